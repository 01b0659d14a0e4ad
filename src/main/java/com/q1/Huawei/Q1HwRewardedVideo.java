/*
 * Wraps Huawei HMS rewarded video ads for Unity, reporting load and show events to the Unity
 * object "Ads" through its OnRewardedAdCallback method as a JSON string. Construction checks by
 * reflection whether the HMS ads classes exist and, only if they do, stores the instance and
 * activity in static fields that getInstance and the other methods rely on. The expected order is
 * construct, createRewardAd with a unit id, loadRewardAd, then rewardAdShow once the ad is loaded.
 * Callback tags mark the event: 1 loaded, 2 load failed, 3 opened, 4 show failed, 5 closed, 6
 * rewarded, with the error field holding the HMS error code or 0.
 */
package com.q1.Huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1HwRewardedVideo {

    /**
     * Static flag set by init; while false, getInstance, createRewardAd, loadRewardAd and
     * rewardAdShow return null or do nothing.
     */
    private static boolean	          needHuaWei    = false;
    private static Q1HwRewardedVideo  instance      = null;
    private static Activity           curActivity   = null;

    /**
     * initialize
     */
    public Q1HwRewardedVideo(Activity activity){
        init(activity);
    }

    private void init(Activity activity){
        try {
            // Loading HwAds by name tests whether the HMS ads library is packaged; a
            // ClassNotFoundException means it is absent, and the instance and activity are then
            // not registered.
            Class.forName("com.huawei.hms.ads.HwAds");
            needHuaWei = true;

            Log.d("Q1HwRewardedVideo    ", "init");
        }catch (ClassNotFoundException cls){
            needHuaWei = false;
        }

        if(!needHuaWei) {
            return;
        }

        instance = this;
        curActivity = activity;
    }

    /**
     * Returns the instance registered by the most recent constructor call made with HMS present,
     * or null when no such call has run.
     */
    public static Q1HwRewardedVideo getInstance(Activity activity){
        if(!needHuaWei){
            return null;
        }
        return instance;
    }

    public  RewardAd createRewardAd(String unitId){
        if(!needHuaWei | curActivity == null){
            return null;
        }
        return new RewardAd(curActivity, unitId);
    }

    public void loadRewardAd(final RewardAd rewardAd){
        if(!needHuaWei){
            return;
        }

        if (rewardAd == null) {
            Log.d("Unity huaWei_ads  ", "rewardAd is nil!");
            return;
        }

        RewardAdLoadListener listener = new RewardAdLoadListener() {

            @Override
            public void onRewardedLoaded() {
                Log.d("Unity huaWei_ads  ", "onRewardedLoaded!");
                UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback", GetJsonStr(1, 0 ,rewardAd));
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.d("Unity huaWei_ads  ", "onRewardAdFailedToLoad errorCode is :" + errorCode);
                UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback", GetJsonStr(2, errorCode, rewardAd));
            }
        };

        // Loading is asynchronous; the listener later sends tag 1 on success or tag 2 with the
        // error code.
        rewardAd.loadAd(new AdParam.Builder().build(), listener);
    }

    public void rewardAdShow(final RewardAd rewardAd){
        if(!needHuaWei | curActivity == null){
            return;
        }

        // Showing an ad that has not finished loading is skipped with only a log line, so Unity
        // gets no callback in that case.
        if(rewardAd.isLoaded()){
            RewardAdStatusListener statusListener = new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    // Called to reward ad opens.
                    Log.d("Unity huaWei_ads  ", "onRewardAdOpened");
                    UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback", GetJsonStr(3, 0, rewardAd));
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    // Called to ad fails to show.
                    Log.d("Unity huaWei_ads  ", "onRewardAdFailedToShow errorCode is :" + errorCode);
                    UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback", GetJsonStr(4, errorCode, rewardAd));
                }

                @Override
                public void onRewardAdClosed() {
                    // Called when ad is closed.
                    Log.d("Unity huaWei_ads  ", "onRewardAdClosed");
                    UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback", GetJsonStr(5, 0, rewardAd));
                }

                @Override
                public void onRewarded(Reward reward){
                    // Called when a user has completed watching an ad and got a reward.
                    Log.d("Unity huaWei_ads  ", "Watch video show finished, add ");
                    UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback", GetJsonStr(6, 0, rewardAd));
                }
            };

            // The status listener sends tag 3 on open, 4 with the error code on a failed show, 5
            // on close and 6 when the reward is earned.
            rewardAd.show(curActivity,statusListener);
        }
        else{
            Log.d("Unity huaWei_ads  ", "rewardAd is not loaded");
        }
    }

    public boolean IsLoaded(RewardAd rewardAd){
        return rewardAd.isLoaded();
    }

    /**
     * Builds the callback payload; for example a load failure with code 3 gives tag 2 and error 3,
     * and the rewardedAd entry holds the ad object itself.
     */
    private  String GetJsonStr(int tag,int error,RewardAd rewardAd){
        JSONObject json = new JSONObject();
        try {
            json.putOpt("tag", tag);
            json.putOpt("error", error);
            json.putOpt("rewardedAd", rewardAd);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json.toString();
    }
}
