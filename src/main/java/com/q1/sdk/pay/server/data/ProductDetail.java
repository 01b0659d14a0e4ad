/*
 * Describes one store product with its localized texts and price. The class itself has only
 * getters, so instances are filled through the nested Builder.
 */
package com.q1.sdk.pay.server.data;

public class ProductDetail {
    private String productId;
    private String localizedTitle;
    private String localizedDescription;
    private String currencyCode;
    private String countryCode;
    private long amount;
    private String localePrice;
    private String name;
    private String productType;

    public String getProductId() {
        return productId;
    }

    /** Never null. */
    public String getLocalePrice() {
        // Missing price text comes back as empty text, so callers can display it without a null
        // check.
        return localePrice == null ? "" : localePrice;
    }

    /** Price in micros (0.99 = 990000). */
    public long getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /** Play's V4 product details carry no country, so this stays null. */
    public String getCountryCode() {
        return countryCode;
    }

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public String getName() {
        return name;
    }

    public String getProductType() {
        return productType;
    }

    public static class Builder {
        /**
         * The builder fills one instance in place, and build returns that same instance. A setter
         * called after build therefore changes the product already handed out, so use each builder
         * for one product only.
         */
        private final ProductDetail d = new ProductDetail();

        public Builder productId(String v) {
            d.productId = v;
            return this;
        }

        public Builder localizedTitle(String v) {
            d.localizedTitle = v;
            return this;
        }

        public Builder localizedDescription(String v) {
            d.localizedDescription = v;
            return this;
        }

        public Builder currencyCode(String v) {
            d.currencyCode = v;
            return this;
        }

        public Builder amount(long v) {
            d.amount = v;
            return this;
        }

        public Builder localePrice(String v) {
            d.localePrice = v;
            return this;
        }

        public Builder name(String v) {
            d.name = v;
            return this;
        }

        public Builder productType(String v) {
            d.productType = v;
            return this;
        }

        public ProductDetail build() {
            return d;
        }
    }
}
