/*
 * Adds two EU consent steps to the policy callback: starting the ads SDK and passing consent
 * signals.
 */
package com.q1.sdk.cmp.server.callback;

import com.q1.sdk.cmp.server.data.UmpDma;

/** Answers of the EU (Google UMP) consent. */
public interface GoogleCmpListenter extends CMPListener {
    void initializeMobileAdsSdk();

    void sendDmaData(UmpDma dma);
}
