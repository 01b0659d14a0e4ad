/*
 * Static entry points for the expand features: rating dialogs, image upload, image review status
 * and image fetch. Each forwards its arguments unchanged, in the same order, to the SDKExpandApi
 * singleton and returns nothing itself. Where a callback is passed, the result comes back through
 * it rather than as a return value.
 */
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
        // Takes no arguments and no callback, so this call reports no outcome to the caller.
        SDKExpandApi.getInstance().requestRustoreRateView();
    }


    public static void requestRateView(){
        SDKExpandApi.getInstance().requestRateView();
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
        // All ten arguments pass through in order; the ImageUploadResult is delivered only through
        // callback.
        SDKExpandApi.getInstance().uploadImage(imagePath, world, actorId, actorName, imageLimitMemorySize, imageId, isCrop, validTime, extData, callback);
    }

    public static void getImageReviewStatus(String imgId, IQ1Callback<ImageStatusResult> callback) {
        // The review status for imgId is delivered only through callback.
        SDKExpandApi.getInstance().getImageReviewStatus(imgId, callback);
    }


    public static void getImage(IQ1Callback<String> call) {
        // The image arrives as a String through call.
        SDKExpandApi.getInstance().getImage(call);
    }


}
