/*
 * Wraps a snapshot of product details. The constructor copies the given list and turns null into
 * an empty list, so the held list is never null.
 */
package com.q1.sdk.pay.server.data;

import java.util.ArrayList;
import java.util.List;

public class ProductCachedResult {
    private final List<ProductDetail> productInfoList;

    public ProductCachedResult(List<ProductDetail> list) {
        productInfoList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** A mutable copy: callers replace its entries with a live answer. */
    public List<ProductDetail> getProductInfoList() {
        return productInfoList;
    }
}
