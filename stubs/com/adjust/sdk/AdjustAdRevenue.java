// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
package com.adjust.sdk;

/**
 * Keeps each value its setters receive, with no checks on them, so toString shows exactly what the
 * project passed.
 */
public class AdjustAdRevenue {
    final String source;
    Double revenue;
    String currency, network, unit, placement;
    Integer impressions;

    public AdjustAdRevenue(String source) { this.source = source; }

    public void setRevenue(Double revenue, String currency) { this.revenue = revenue; this.currency = currency; }
    public void setAdImpressionsCount(Integer count) { impressions = count; }
    public void setAdRevenueNetwork(String v) { network = v; }
    public void setAdRevenueUnit(String v) { unit = v; }
    public void setAdRevenuePlacement(String v) { placement = v; }

    @Override
    public String toString() {
        return "{source=" + source + ", revenue=" + revenue + " " + currency + ", impressions=" + impressions
                + ", network=" + network + ", unit=" + unit + ", placement=" + placement + "}";
    }
}
