// Stand-in for Huawei HMS Ads Kit (com.huawei.hms:ads, Huawei's own repository, not served here): only the members this project calls.
package com.huawei.hms.ads.reward;

public interface Reward {
}
