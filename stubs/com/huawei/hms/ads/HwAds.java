// Stand-in for Huawei HMS Ads Kit (com.huawei.hms:ads, Huawei's own repository, not served here): only the members this project calls.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
        System.out.println("[hms-ads] init");
    }
}
