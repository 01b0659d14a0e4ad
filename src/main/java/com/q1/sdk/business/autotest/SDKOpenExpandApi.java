package com.q1.sdk.business.autotest;

import com.q1.sdk.business.SDKExpandApi;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;

import java.util.HashMap;

/**
 *
 * autotest专用展示所有sdk方法
 * com.q1.sdk.business.autotest.XXXX
 */
public class SDKOpenExpandApi {
    // 评价弹窗
    public static void requestRustoreRateView(){
        // Every method here forwards its arguments unchanged to the SDKExpandApi singleton. Unlike
        // the pay class, nothing is recorded to ApiTestingData.
        SDKExpandApi.getInstance().requestRustoreRateView();
    }


    public static void requestRateView(){
        SDKExpandApi.getInstance().requestRateView();
    }

    /**
     * 图片上传
     * @param pid
     * @param sign
     * @param file
     * @param tag
     * @param type
     * @param cc
     * @param message
     * @param lang
     * @param info
     * @param callback
     */
    public static void uploadImage(String pid, String sign, String file, String tag, int type, String cc, boolean message, int lang, HashMap<String, String> info, IQ1Callback<ImageUploadResult> callback){
        // Nothing is checked at this layer, so null or empty values reach SDKExpandApi exactly as
        // given, in the same order.
        SDKExpandApi.getInstance().uploadImage(pid, sign, file, tag, type, cc, message, lang, info, callback);
    }

    public static void getImageReviewStatus(String imgId, IQ1Callback<ImageStatusResult> callback) {
        SDKExpandApi.getInstance().getImageReviewStatus(imgId, callback);
    }


    public static void getImage(IQ1Callback<String> call) {
        SDKExpandApi.getInstance().getImage(call);
    }


}
