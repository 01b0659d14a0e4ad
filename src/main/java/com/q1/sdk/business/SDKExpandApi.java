/*
 * Exposes the optional expansion features through a single object: Google Play and RuStore in-app
 * review prompts, plus image upload, review-status and fetch calls. Each method gets the expansion
 * module from FunHandler, asks it for an extension by a PlatformConstants key, casts that
 * extension to the matching extra type and forwards the call. If the module or the extension is
 * null the method returns silently, so in that case no callback is invoked.
 */
package com.q1.sdk.business;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.expand.server.ExpandFunSDKModule;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;
import com.q1.sdk.expand.server.ext.BcUploadExtra;
import com.q1.sdk.expand.server.ext.GoogleExtra;
import com.q1.sdk.expand.server.ext.RustoreExtra;

import java.util.HashMap;

public class SDKExpandApi {

    /**
     * The instance is created on first use through the nested holder class, and JVM class
     * initialization guarantees it is built exactly once, even when several threads call at the
     * same time.
     */
    public static SDKExpandApi getInstance() {
        return SDKExpandApiHandle.SDK_EXPAND_API;
    }

    private static final class SDKExpandApiHandle {
        private static final SDKExpandApi SDK_EXPAND_API = new SDKExpandApi();
    }

    /**
     * 请求rs、google的商店内评价弹窗
     */
    public void requestRustoreRateView() {
        // The module is looked up on every call rather than cached, so it reflects what FunHandler
        // holds at that moment.
        ExpandFunSDKModule expandSdk = FunHandler.getInstance().getExpandSdk();
        if (expandSdk == null) {
            return;
        }

        // The cast below assumes the extension registered under Rustore is a RustoreExtra; any
        // other type would throw ClassCastException.
        DynamicApi rsExtra = expandSdk.findPlatformExt(PlatformConstants.Rustore);
        if (rsExtra == null) {
            return;
        }
        ((RustoreExtra) rsExtra).startRustorePlayReview();
    }
    /**
     * Follows the same lookup-then-cast path as requestRustoreRateView, but keyed on GOOGLE and
     * cast to GoogleExtra, and it returns without any signal when either lookup yields null.
     */
    public void requestRateView() {
        ExpandFunSDKModule expandSdk = FunHandler.getInstance().getExpandSdk();
        if (expandSdk == null) {
            return;
        }
        DynamicApi googleExtra = expandSdk.findPlatformExt(PlatformConstants.GOOGLE);
        if (googleExtra == null) {
            return;
        }
        ((GoogleExtra) googleExtra).startGooglePlayReview();
    }


    /**
     * 上传图片接口
     * @param imagePath 图片路径
     * @param world 区服
     * @param actorId 角色id
     * @param actorName 角色名
     * @param imageLimitMemorySize 图片大小上限(KB)
     * @param imageId 图片id
     * @param isCrop 是否裁剪
     * @param validTime 有效时间
     * @param extData 扩展参数(imageSource、channelSource)
     * @param callback 回调
     */
    public void uploadImage(String imagePath,String world, String actorId, String actorName, int imageLimitMemorySize, String imageId, boolean isCrop, int validTime, HashMap<String, String> extData, IQ1Callback<ImageUploadResult> callback) {
        ExpandFunSDKModule expandSdk = FunHandler.getInstance().getExpandSdk();
        // Combines both null checks into one, so a missing module and a missing BC_UPLOAD
        // extension both end at the early return and the callback is never called.
        DynamicApi bcExtra = expandSdk == null ? null : expandSdk.findPlatformExt(PlatformConstants.BC_UPLOAD);
        if (bcExtra == null) {
            return;
        }

        ((BcUploadExtra) bcExtra).uploadImage(imagePath, world, actorId, actorName, imageLimitMemorySize, imageId, isCrop, validTime, extData, callback);
    }

    /**
     * 获取图片审核状态接口
     * @param uploadId uploadId
     * @param callback 回调
     */
    public void getImageReviewStatus(String uploadId, IQ1Callback<ImageStatusResult> callback) {
        // Uses the same BC_UPLOAD lookup as uploadImage, and passes uploadId and callback through
        // unchanged.
        ExpandFunSDKModule expandSdk = FunHandler.getInstance().getExpandSdk();
        DynamicApi bcExtra = expandSdk == null ? null : expandSdk.findPlatformExt(PlatformConstants.BC_UPLOAD);
        if (bcExtra == null) {
            return;
        }
        ((BcUploadExtra) bcExtra).getImageReviewStatus(uploadId, callback);
    }

    /**
     * 获取图片接口
     * @param callback 回调
     */
    public void getImage(IQ1Callback<String> callback) {
        // Follows the same BC_UPLOAD path, and the callback is typed for a String result.
        ExpandFunSDKModule expandSdk = FunHandler.getInstance().getExpandSdk();
        DynamicApi bcExtra = expandSdk == null ? null : expandSdk.findPlatformExt(PlatformConstants.BC_UPLOAD);
        if (bcExtra == null) {
            return;
        }
        ((BcUploadExtra) bcExtra).getImage(callback);
    }

}
