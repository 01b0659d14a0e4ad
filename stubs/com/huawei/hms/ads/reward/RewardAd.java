// Stand-in for Huawei HMS Ads Kit (com.huawei.hms:ads, Huawei's own repository, not served here): only the members this project calls.
// No ad network: a load succeeds for a non-empty ad unit id (else error 1, invalid request); show plays
// the whole ad at once: opened, rewarded, closed; on an activity that is finishing it fails to show
// (error 3, not in the foreground). Answers come on the main thread.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) { this.adId = adId; }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        final boolean ok = adId != null && !adId.isEmpty();
        MAIN.post(() -> {
            loaded = ok;
            if (ok) listener.onRewardedLoaded(); else listener.onRewardAdFailedToLoad(1);
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        loaded = false;
        final boolean gone = activity == null || activity.isFinishing();
        MAIN.post(() -> {
            if (gone) {
                listener.onRewardAdFailedToShow(3);
                return;
            }
            listener.onRewardAdOpened();
            // This Reward has no name or amount, unlike Ads Kit's Reward, which gives both.
            listener.onRewarded(new Reward() { });
            listener.onRewardAdClosed();
        });
    }

    @Override
    public String toString() { return "RewardAd(" + adId + ")"; }
}
