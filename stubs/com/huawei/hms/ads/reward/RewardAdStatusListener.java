// Stand-in for Huawei HMS Ads Kit (com.huawei.hms:ads, Huawei's own repository, not served here): only the members this project calls.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {
    public void onRewardAdOpened() { }

    public void onRewardAdFailedToShow(int errorCode) { }

    public void onRewardAdClosed() { }

    public void onRewarded(Reward reward) { }
}
