/*
 * A lazily created singleton that fans one track call out to every platform the ad manager holds.
 */
package com.q1.sdk;

import com.q1.sdk.ad.AdPlatform;
import com.q1.sdk.ad.AdPlatformManager;
import com.q1.sdk.ad.server.data.BaseParams;

/** The ad module: track params go to every ad platform; each takes only its own kind. */
public class SDKAdApi {
    private SDKAdApi() {
    }

    public static SDKAdApi getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SDKAdApi INSTANCE = new SDKAdApi();
    }

    public void track(BaseParams params) {
        for (Object p : AdPlatformManager.getInstance().getAllPlatforms()) {
            // getAllPlatforms yields plain objects, so anything that is not an AdPlatform is
            // skipped rather than cast.
            if (p instanceof AdPlatform) {
                ((AdPlatform) p).track(params);
            }
        }
    }
}
