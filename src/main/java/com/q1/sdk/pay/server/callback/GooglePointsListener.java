/*
 * The game implements showDialog to present pending purchases, each given as Play's raw JSON text.
 */
package com.q1.sdk.pay.server.callback;

import com.q1.sdk.pay.server.data.GooglePointsData;

/** Offers the game the Google Play purchases made outside the app (e.g. with Play Points) that await delivery. */
public interface GooglePointsListener {
    void showDialog(GooglePointsData[] listItems);
}
