package com.q1.sdk.pay.server.data;

import com.q1.sdk.common.constants.PlatformConstants;

import java.util.ArrayList;
import java.util.List;

public class ProductsDetailResult {
    private final PlatformConstants platform;
    private final List<ProductDetail> productDetails;

    public ProductsDetailResult(PlatformConstants platform, List<ProductDetail> list) {
        this.platform = platform;
        productDetails = list == null ? new ArrayList<>() : list;
    }
}
