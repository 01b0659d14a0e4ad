/*
 * Receives the outcome of a product query: product details on success, a PayError otherwise.
 */
package com.q1.sdk.pay.server.callback;

import com.q1.sdk.pay.server.data.ProductDetail;
import com.q1.sdk.pay.server.error.PayError;

import java.util.List;

public interface QueryDetailCallback {
    void success(List<ProductDetail> list);

    void failed(PayError error);
}
