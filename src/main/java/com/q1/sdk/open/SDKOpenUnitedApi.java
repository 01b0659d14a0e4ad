/*
 * Static delegation to UnitedApi behind a private constructor, so it is never instantiated. Every
 * method forwards its arguments unchanged, except the three report methods. Those pass the
 * caller's map through UnitedApi.copy first rather than handing it over directly. The map's key
 * and value types are left open as HashMap<?, ?>.
 */
package com.q1.sdk.open;

import com.q1.sdk.united.UnitedApi;
import com.q1.sdk.united.server.callback.ReviewListener;

import java.util.HashMap;

/** Static face of the united module (channel reports and services); see UnitedApi. */
public final class SDKOpenUnitedApi {
    private SDKOpenUnitedApi() {
    }

    public static String getThirdUserInfo() {
        return UnitedApi.getThirdUserInfo();
    }

    public static void enterGameMain() {
        UnitedApi.enterGameMain();
    }

    public static void reviewStart() {
        UnitedApi.reviewStart();
    }

    public static void reviewInit() {
        UnitedApi.reviewInit();
    }

    public static void showCustomerService() {
        UnitedApi.showCustomerService();
    }

    public static void setReviewListener(ReviewListener listener) {
        UnitedApi.setReviewListener(listener);
    }

    public static void sdkReport(String event, HashMap<?, ?> data) {
        UnitedApi.sdkReport(event, UnitedApi.copy(data));
    }

    public static void firebaseReport(String event, HashMap<?, ?> data) {
        UnitedApi.firebaseReport(event, UnitedApi.copy(data));
    }

    public static void appsflyerReport(String event, HashMap<?, ?> data) {
        UnitedApi.appsflyerReport(event, UnitedApi.copy(data));
    }
}
