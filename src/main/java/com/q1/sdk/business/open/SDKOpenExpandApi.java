/*
 * Public payment-free expand API that mirrors the autotest SDKOpenExpandApi method for method.
 * Each call is forwarded by fully qualified name, since both classes share the simple name. No
 * logic lives here, so behaviour, including results delivered through callbacks, is that of the
 * autotest class and the SDKExpandApi singleton behind it.
 */
package com.q1.sdk.business.open;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;

import java.util.HashMap;

public class SDKOpenExpandApi {

    // 评价弹窗
    public static void requestRustoreRateView(){
        com.q1.sdk.business.autotest.SDKOpenExpandApi.requestRustoreRateView();
    }


    public static void requestRateView(){
        com.q1.sdk.business.autotest.SDKOpenExpandApi.requestRateView();
    }
    /**
     * 图片上传
     * @param imagePath
     * @param world
     * @param actorId
     * @param actorName
     * @param imageLimitMemorySize
     * @param imageId
     * @param isCrop
     * @param validTime
     * @param extData
     * @param callback
     */
    public static void uploadImage(String imagePath, String world, String actorId, String actorName, int imageLimitMemorySize, String imageId, boolean isCrop, int validTime, HashMap<String, String> extData, IQ1Callback<ImageUploadResult> callback){
        // Argument order must match the autotest signature exactly, because several adjacent
        // parameters share the type String and a swap would still compile.
        com.q1.sdk.business.autotest.SDKOpenExpandApi.uploadImage(imagePath, world, actorId, actorName, imageLimitMemorySize, imageId, isCrop, validTime, extData, callback);
    }

    public static void getImageReviewStatus(String imgId, IQ1Callback<ImageStatusResult> callback) {
        com.q1.sdk.business.autotest.SDKOpenExpandApi.getImageReviewStatus(imgId, callback);
    }


    public static void getImage(IQ1Callback<String> call){
        com.q1.sdk.business.autotest.SDKOpenExpandApi.getImage(call);
    }


}
