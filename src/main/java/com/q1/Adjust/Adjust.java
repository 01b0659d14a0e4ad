/*
 * Wraps the ad-attribution calls of SDKOpenAdApi behind static methods that take plain strings,
 * booleans and numbers. The event and third-party-sharing methods turn their string arguments into
 * the SDK's parameter objects before forwarding them. Each of the three query methods registers a
 * caller callback, asks the SDK, caches the answer in a static field and then passes it to the
 * stored callback. Each callback slot keeps only the first non-null callback ever registered, so
 * later callers of the same query are not stored and receive nothing through it.
 */
package com.q1.Adjust;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.ad.server.callback.OnAttributionChangedListener;
import com.q1.sdk.ad.server.callback.OnIsEnabledListener;
import com.q1.sdk.ad.server.callback.OnSdkVersionReadListener;
import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustThirdPartySharing;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.business.open.SDKOpenAdApi;
import com.q1.sdk.cmp.server.data.UmpDma;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adjust {
    public static final String TAG;
    /**
     * Holds the last attribution received, serialized to JSON by requestAdjustAttribution; it
     * stays null until that listener has run.
     */
    private static String adjustAttribution;
    public static IQ1AdjustCallback adjustAttributionCallback;
    /**
     * Holds only the result of the latest checkEnabled reply; setEnabled does not change it, so
     * isEnabled can lag after a toggle until checkEnabled is called again.
     */
    private static boolean adjustEnabled;
    public static IQ1AdjustCallback adjustEnabledCallback;
    /**
     * Starts as the empty string from the static block, so getSdkVersion returns "" until a
     * version reply has arrived.
     */
    private static String adjustSDKVersion;
    public static IQ1AdjustCallback adjustSDKVesionCallback;

    public static void setAdjustAttribution(String attribution) {
        adjustAttribution = attribution;
    }

    public static String getAdjustAttribution() {
        return adjustAttribution;
    }

    public static boolean isEnabled() {
        return adjustEnabled;
    }

    static {
        TAG = "Adjust_class";
        adjustSDKVersion = "";
    }

    /**
     * Parses a flat JSON object into a map, keeping each value as the object JSONObject returns.
     * Empty or null input yields a new empty map rather than null, and so does text that fails to
     * parse, after its stack trace is printed.
     */
    private static HashMap stringToHashMap(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                HashMap map = new HashMap();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next().toString());
                    Object value = jsonObject.get(key);
                    Log.d(TAG, "stringToHashMap() key: " + key + " , value" + value);
                    if (value != null) {
                        map.put(key, value);
                    }
                }
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new HashMap();
    }

    /**
     * Works like stringToHashMap, but every value goes through String.valueOf. For example,
     * {"a":1,"b":"x"} becomes a="1", b="x", and a nested object becomes its JSON text.
     */
    private static Map<String, String> stringToMap(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                HashMap map = new HashMap();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next().toString());
                    map.put(key, String.valueOf(jsonObject.get(key)));
                }
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new HashMap();
    }

    public static void trackEvent(String eventToken, double revenue, String currency, String orderId, String callbackProperties, String partnerProperties, String deduplicationId, String callBackId, String productId, String purchaseToken) {
        // The purchase token is written to the log only as "***" when present; every other
        // argument is logged in full.
        Log.d(TAG, "trackEvent() eventToken: " + eventToken + " , revenue" + revenue + " , currency" + currency + " , orderId" + orderId + " , callbackProperties" + callbackProperties + " , partnerProperties" + partnerProperties + " , deduplicationId" + deduplicationId + " , callBackId" + callBackId + " , productId" + productId + " , purchaseToken" + (TextUtils.isEmpty(purchaseToken) ? "" : "***"));
        BaseParams.AdjustParams adjustParams = new BaseParams.AdjustParams();
        adjustParams.eventToken = eventToken;
        // Zero or negative revenue leaves the field at its default instead of being forwarded, so
        // non-revenue events can pass 0.
        if (revenue > 0.0d) {
            adjustParams.payRevenue = revenue;
        }
        if (!TextUtils.isEmpty(currency)) {
            adjustParams.payCurrency = currency;
        }
        if (!TextUtils.isEmpty(orderId)) {
            adjustParams.orderId = orderId;
        }
        // Each property string must be a JSON object; one that does not parse yields an empty map,
        // not an error.
        if (!TextUtils.isEmpty(callbackProperties)) {
            adjustParams.callBackParams = stringToMap(callbackProperties);
        }
        if (!TextUtils.isEmpty(partnerProperties)) {
            adjustParams.partnerParams = stringToMap(partnerProperties);
        }
        if (!TextUtils.isEmpty(deduplicationId)) {
            adjustParams.deduplicationId = deduplicationId;
        }
        if (!TextUtils.isEmpty(callBackId)) {
            adjustParams.callBackId = callBackId;
        }
        if (!TextUtils.isEmpty(productId)) {
            adjustParams.productId = productId;
        }
        if (!TextUtils.isEmpty(purchaseToken)) {
            adjustParams.purchaseToken = purchaseToken;
        }
        SDKOpenAdApi.track(adjustParams);
    }

    public static void trackAdmobRevenue(double revenue, String currency, String adRevenueNetwork, String adRevenueUnit, String adRevenuePlacement, int adImpressionsCount) {
        BaseParams.AdjustAdParams adjustAdParams = new BaseParams.AdjustAdParams();
        // Unlike trackEvent, this method copies every field unconditionally, including zero
        // revenue and null strings.
        adjustAdParams.source = "admob_sdk";
        adjustAdParams.payRevenue = revenue;
        adjustAdParams.payCurrency = currency;
        adjustAdParams.adImpressionsCount = adImpressionsCount;
        adjustAdParams.adRevenueNetwork = adRevenueNetwork;
        adjustAdParams.adRevenueUnit = adRevenueUnit;
        adjustAdParams.adRevenuePlacement = adRevenuePlacement;
        SDKOpenAdApi.track(adjustAdParams);
    }

    // Both option strings are ';'-separated triples; trailing incomplete triples are ignored.
    public static void trackThirdPartySharing(boolean enabled, String granularOptions, String partnerSharingSettings) {
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(enabled);
        if (granularOptions != null && !granularOptions.isEmpty()) {
            // String.split drops trailing empty strings, so "a;b;c;" gives three parts and one
            // triple. By contrast, "a;b;c;d;e" gives five parts and a count of 1, and the leftover
            // "d;e" is dropped.
            String[] parts = granularOptions.split(";");
            int count = parts.length / 3;
            for (int i = 0; i < count; i++) {
                int base = i * 3;
                Log.d(TAG, "adjust trackThirdPartySharing: " + parts[base] + "," + parts[base + 1] + "," + parts[base + 2]);
                adjustThirdPartySharing.addGranularOption(parts[base], parts[base + 1], parts[base + 2]);
            }
        }
        if (partnerSharingSettings != null && !partnerSharingSettings.isEmpty()) {
            String[] settingParts = partnerSharingSettings.split(";");
            int settingCount = settingParts.length / 3;
            for (int i = 0; i < settingCount; i++) {
                int base = i * 3;
                // Boolean.parseBoolean yields true only for "true" in any letter case; "1" or
                // "yes" becomes false.
                adjustThirdPartySharing.addPartnerSharingSetting(settingParts[base], settingParts[base + 1], Boolean.parseBoolean(settingParts[base + 2]));
            }
        }
        SDKOpenAdApi.trackThirdPartySharing(adjustThirdPartySharing);
    }

    public static void sendDmaToFirebaseSdk(UmpDma umpDma) {
        SDKOpenAdApi.sendDmaToFirebaseSdk(umpDma);
    }

    public static void setPushToken(String token) {
        SDKOpenAdApi.setPushToken(token);
    }

    /**
     * Only forwards the switch to the SDK; adjustEnabled is not updated here.
     */
    public static void setEnabled(boolean enabled) {
        if (enabled) {
            SDKOpenAdApi.enable();
        } else {
            SDKOpenAdApi.disable();
        }
    }

    public static void setOfflineMode(boolean offline) {
        if (offline) {
            SDKOpenAdApi.switchToOfflineMode();
        } else {
            SDKOpenAdApi.switchBackToOnlineMode();
        }
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        // Each call sends a one-entry map, so several parameters need several calls.
        HashMap map = new HashMap();
        map.put(key, value);
        SDKOpenAdApi.addGlobalCallbackParameter(map);
    }

    public static void registerAdjustCallback(IQ1AdjustCallback callback) {
        // Only the first non-null callback is kept; passing another one later leaves the original
        // in place.
        if (callback != null && adjustAttributionCallback == null) {
            adjustAttributionCallback = callback;
        }
    }

    public static void dispatchAdjustAtrributionSuc(String attribution) {
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        IQ1AdjustCallback callback = adjustAttributionCallback;
        if (callback != null) {
            callback.onAttributionChanged(attribution);
        }
    }

    public static void requestAdjustAttribution(IQ1AdjustCallback callback) {
        // The callback is registered before the request, so it is already in place if the listener
        // fires during the request call.
        registerAdjustCallback(callback);
        SDKOpenAdApi.getAdjustAttribution(new OnAttributionChangedListener() {
            @Override // com.q1.sdk.ad.server.callback.OnAttributionChangedListener
            public void onAttributionChanged(AdjustAttribution attribution) {
                String json = GsonUtils.toJson(attribution);
                Log.d(Adjust.TAG, "adjust 获取归因信息: " + json);
                // The JSON is cached first, so getAdjustAttribution already returns it when the
                // callback runs.
                Adjust.setAdjustAttribution(json);
                Adjust.dispatchAdjustAtrributionSuc(json);
            }
        });
    }

    public static void registerAdjustEnabledCallback(IQ1AdjustCallback callback) {
        if (callback != null && adjustEnabledCallback == null) {
            adjustEnabledCallback = callback;
        }
    }

    public static void dispatchAdjustEnabledSuc(boolean enabled) {
        IQ1AdjustCallback callback = adjustEnabledCallback;
        if (callback != null) {
            callback.onIsEnabledRead(enabled);
        }
    }

    public static void checkEnabled(IQ1AdjustCallback callback) {
        registerAdjustEnabledCallback(callback);
        SDKOpenAdApi.isEnabled(new OnIsEnabledListener() {
            @Override // com.q1.sdk.ad.server.callback.OnIsEnabledListener
            public void onIsEnabledRead(boolean enabled) {
                Log.d(Adjust.TAG, "adjust 查看启用状态: " + enabled);
                // The cached flag is updated before dispatch, so isEnabled called inside the
                // callback sees the new value.
                Adjust.adjustEnabled = enabled;
                Adjust.dispatchAdjustEnabledSuc(enabled);
            }
        });
    }

    public static void registerAdjustSDKVersionCallback(IQ1AdjustCallback callback) {
        if (callback != null && adjustSDKVesionCallback == null) {
            adjustSDKVesionCallback = callback;
        }
    }

    public static void dispatchAdjustSDKVersionSuc(String version) {
        IQ1AdjustCallback callback = adjustSDKVesionCallback;
        if (callback != null) {
            callback.onSdkVersionRead(version);
        }
    }

    /**
     * Returns the version cached at the moment the request is made. On a first call this is ""
     * unless the listener has already run by then; the fresh value reaches callers through the
     * callback.
     */
    public static String getSdkVersion(IQ1AdjustCallback callback) {
        registerAdjustSDKVersionCallback(callback);
        SDKOpenAdApi.getAdjustSdkVersion(new OnSdkVersionReadListener() {
            @Override // com.q1.sdk.ad.server.callback.OnSdkVersionReadListener
            public void onSdkVersionRead(String version) {
                Adjust.adjustSDKVersion = version;
                Adjust.dispatchAdjustSDKVersionSuc(version);
                Log.d(Adjust.TAG, "adjust 获取版本号: " + version);
            }
        });
        return adjustSDKVersion;
    }
}
