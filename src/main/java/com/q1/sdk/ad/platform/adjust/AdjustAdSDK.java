/*
 * Wraps the Adjust SDK for the ad function. appInit starts Adjust only when the config carries
 * Adjust data, and wires attribution and deferred deep links to that data's listener. track turns
 * the two Adjust param kinds into events or ad-revenue records. The remaining public methods pass
 * straight through to Adjust, and for DMA consent also to Firebase Analytics. Adjust attribution
 * objects are turned into this SDK's AdjustAttribution by a Gson round trip.
 */
package com.q1.sdk.ad.platform.adjust;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.q1.sdk.ad.AdPlatform;
import com.q1.sdk.ad.server.callback.OnAttributionChangedListener;
import com.q1.sdk.ad.server.callback.OnIsEnabledListener;
import com.q1.sdk.ad.server.callback.OnSdkVersionReadListener;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustConfigData;
import com.q1.sdk.ad.server.data.AdjustThirdPartySharing;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;

import java.util.EnumMap;
import java.util.Map;

/** The Adjust platform: init from AdjustConfigData and the app token resource, events, ad revenue, consent. */
public class AdjustAdSDK extends AdPlatform {
    private static final String TAG = "AdjustAdSDK";

    @Override
    public void appInit(CommonConfig config, Application app) {
        super.appInit(config, app);
        // Any link in the chain from config to function config to ad data to Adjust entry may be
        // null, and a null at any point stops init below.
        FunctionConfig fc = config == null ? null : config.getFunctionConfig(FunctionConstants.AD);
        AdFunConfig ad = fc == null ? null : fc.getFunData();
        final AdjustConfigData data = ad == null ? null : ad.getConfig(PlatformConstants.Adjust);
        if (data == null) {
            Log.w(TAG, "no Adjust config; Adjust not started");
            // Returning here leaves Adjust.initSdk uncalled, while track and the other methods
            // still call Adjust directly.
            return;
        }
        // The app token and environment come from string resources, not from AdjustConfigData.
        AdjustConfig cfg = new AdjustConfig(app, app.getString(R.string.Q1_BC_ADJUST_APP_TOKEN),
                app.getString(R.string.Q1_BC_ADJUST_ENVIRONMENT));
        // The mapping is by enum name, so data.logLevel must have a name that Adjust's LogLevel
        // also has, or valueOf throws IllegalArgumentException.
        cfg.setLogLevel(LogLevel.valueOf(data.logLevel.name()));
        // These flags only switch features on; a false value leaves Adjust's own default in place.
        if (data.costDataInAttribution) cfg.enableCostDataInAttribution();
        if (data.sendInBackground) cfg.enableSendingInBackground();
        if (data.preinstallTrackingEnabled) cfg.enablePreinstallTracking();
        if (data.coppaCompliance) cfg.enableCoppaCompliance();
        if (data.playStoreKidsCompliance) cfg.enablePlayStoreKidsCompliance();
        if (data.listener != null) {
            // The listener receives the attribution already converted; a null Adjust attribution
            // arrives as null.
            cfg.setOnAttributionChangedListener(a -> data.listener.onAttributionChanged(convert(a)));
            cfg.setOnDeferredDeeplinkResponseListener(uri -> {
                // The listener sees the URI first, and its launchReceivedDeeplink answer tells
                // Adjust whether to open it.
                data.listener.getDeeplinkData(uri);
                return data.listener.launchReceivedDeeplink(uri);
            });
        }
        Adjust.initSdk(cfg);
    }

    static AdjustAttribution convert(com.adjust.sdk.AdjustAttribution a) {
        // Serializes Adjust's object and reads it back into the local type, so only fields with
        // matching names carry over.
        Gson gson = new Gson();
        return a == null ? null : gson.fromJson(gson.toJson(a), AdjustAttribution.class);
    }

    @Override
    public void track(BaseParams params) {
        // Any other params type, including null, matches neither branch and is ignored.
        if (params instanceof BaseParams.AdjustParams) {
            BaseParams.AdjustParams p = (BaseParams.AdjustParams) params;
            AdjustEvent e = new AdjustEvent(p.eventToken);
            // Revenue is attached only when it is above zero; an event with 0 or a negative amount
            // is sent without revenue or currency.
            if (p.payRevenue > 0) e.setRevenue(p.payRevenue, p.payCurrency);
            // Example: a deduplicationId of "" and an orderId of "A17" give A17; if both are empty
            // or null, no deduplication id is set.
            String dedup = !TextUtils.isEmpty(p.deduplicationId) ? p.deduplicationId : p.orderId;
            if (!TextUtils.isEmpty(dedup)) e.setDeduplicationId(dedup);
            // Null fields are left unset, while empty strings are still passed on.
            if (p.callBackId != null) e.setCallbackId(p.callBackId);
            if (p.productId != null) e.setProductId(p.productId);
            if (p.purchaseToken != null) e.setPurchaseToken(p.purchaseToken);
            // Every entry in the callback and partner maps becomes one parameter on the event.
            if (p.callBackParams != null) for (Map.Entry<String, String> en : p.callBackParams.entrySet()) e.addCallbackParameter(en.getKey(), en.getValue());
            if (p.partnerParams != null) for (Map.Entry<String, String> en : p.partnerParams.entrySet()) e.addPartnerParameter(en.getKey(), en.getValue());
            Adjust.trackEvent(e);
        } else if (params instanceof BaseParams.AdjustAdParams) {
            BaseParams.AdjustAdParams p = (BaseParams.AdjustAdParams) params;
            AdjustAdRevenue r = new AdjustAdRevenue(p.source);
            // Ad-revenue fields are set without checks, so null or zero values reach Adjust
            // unchanged.
            r.setRevenue(p.payRevenue, p.payCurrency);
            r.setAdImpressionsCount(p.adImpressionsCount);
            r.setAdRevenueNetwork(p.adRevenueNetwork);
            r.setAdRevenueUnit(p.adRevenueUnit);
            r.setAdRevenuePlacement(p.adRevenuePlacement);
            Adjust.trackAdRevenue(r);
        }
    }

    public void trackThirdPartySharing(AdjustThirdPartySharing s) {
        com.adjust.sdk.AdjustThirdPartySharing a = new com.adjust.sdk.AdjustThirdPartySharing(s.enabled);
        // Each granular option is three strings, taken in order as partner name, key and value; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        for (String[] o : s.granularOptions) a.addGranularOption(o[0], o[1], o[2]);
        // Each partner setting must hold two Strings and a Boolean, or the casts throw
        // ClassCastException.
        for (Object[] o : s.partnerSharingSettings) a.addPartnerSharingSetting((String) o[0], (String) o[1], (Boolean) o[2]);
        Adjust.trackThirdPartySharing(a);
    }

    /** DMA signals go to Adjust (google_dma options) and to Firebase Analytics consent. */
    public void sendDmaToFirebaseSdk(UmpDma dma) {
        if (dma == null) return;
        // A null enabled flag sends only the options, without switching sharing on or off.
        com.adjust.sdk.AdjustThirdPartySharing a = new com.adjust.sdk.AdjustThirdPartySharing(null);
        // Each field is sent as its decimal text; for example, an eea of 1 becomes "1".
        a.addGranularOption("google_dma", "eea", String.valueOf(dma.eea));
        a.addGranularOption("google_dma", "ad_personalization", String.valueOf(dma.ad_personalization));
        a.addGranularOption("google_dma", "ad_user_data", String.valueOf(dma.ad_user_data));
        Adjust.trackThirdPartySharing(a);
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> c = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // ad_storage and analytics_storage go only to Firebase, and eea goes only to Adjust.
        c.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status(dma.ad_storage));
        c.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status(dma.analytics_storage));
        c.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status(dma.ad_user_data));
        c.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status(dma.ad_personalization));
        FirebaseAnalytics.getInstance(context()).setConsent(c);
    }

    private static FirebaseAnalytics.ConsentStatus status(int v) {
        // Only 0 means denied; any other value, such as 1 or -1, is treated as granted.
        return v == 0 ? FirebaseAnalytics.ConsentStatus.DENIED : FirebaseAnalytics.ConsentStatus.GRANTED;
    }

    public void setPushToken(String token) {
        Adjust.setPushToken(token, context());
    }

    public void setEnabled(boolean enabled) {
        if (enabled) Adjust.enable(); else Adjust.disable();
    }

    public void setOfflineMode(boolean offline) {
        if (offline) Adjust.switchToOfflineMode(); else Adjust.switchBackToOnlineMode();
    }

    public void addGlobalCallbackParameter(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) Adjust.addGlobalCallbackParameter(e.getKey(), e.getValue());
    }

    public void getAttribution(OnAttributionChangedListener l) {
        // The listener gets the converted attribution, or null when Adjust has none.
        Adjust.getAttribution(a -> l.onAttributionChanged(convert(a)));
    }

    public void isEnabled(OnIsEnabledListener l) {
        Adjust.isEnabled(context(), l::onIsEnabledRead);
    }

    public void getSdkVersion(OnSdkVersionReadListener l) {
        Adjust.getSdkVersion(l::onSdkVersionRead);
    }

    /**
     * Only resume and pause are forwarded to Adjust; the other lifecycle calls keep the base class
     * behaviour.
     */
    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }
}
