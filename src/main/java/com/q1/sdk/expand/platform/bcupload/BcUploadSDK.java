/*
 * Lets a host game pick an image from the camera or the album and then either upload it,
 * optionally after cropping, or just receive its local path, and also query an uploaded image's
 * review status. The public uploadImage and getImage store the caller's callback and, when no path
 * is given, show an ImageBottomDialog whose request codes decide which branch of onActivityResult
 * handles the returned picture. Uploads go through the two private uploadImage overloads, and
 * during a crop the file waits in uploadUri until Crop.REQUEST_CROP comes back. A single
 * imageBottomDialog reference, cleared on dismiss, blocks a second concurrent dialog, and each
 * kind of operation keeps only its latest callback. Errors end in three helpers that show a toast
 * and call the matching callback, and upload outcomes are also tracked as uploadResult events.
 */
package com.q1.sdk.expand.platform.bcupload;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.crop.Crop;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.common.utils.TextManager;
import com.q1.sdk.common.utils.ToastUtils;
import com.q1.sdk.expand.ExpandPlatform;
import com.q1.sdk.expand.platform.bcupload.imageUpload.ImageBottomDialog;
import com.q1.sdk.expand.platform.bcupload.imageUpload.UploadRequest;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.ImageStatusEntity;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.UploadEntity;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageSpUtils;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageUtil;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;
import com.q1.sdk.expand.server.ext.BcUploadExtra;
import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

import java.io.File;
import java.util.HashMap;

/**
 * Implements the BcUploadExtra entry points; the ExpandPlatform lifecycle hooks below are all
 * empty, so every action starts from those calls or from onActivityResult.
 */
public class BcUploadSDK extends ExpandPlatform implements BcUploadExtra {
    /**
     * Non-null from dialog creation until its OnDismissListener runs; both public entry points
     * check it to refuse a second dialog while one exists.
     */
    private ImageBottomDialog imageBottomDialog;
    /**
     * Each of these three callback fields keeps only the latest caller: a new call replaces the
     * previous callback, and the getters substitute a no-op when a field is null.
     */
    private IQ1Callback<ImageUploadResult> imageUploadCallback;
    private IQ1Callback<ImageStatusResult> imageStatusCallback;
    private IQ1Callback<String> getImageCallback;

    @Override
    public void appInit(CommonConfig commonConfig, Application application) {

    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void requestApi(ExpandData expandData, ExpandCallback expandCallback) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * RESULT_CANCELED also passes this guard, so a cancelled camera or album screen still runs the
     * checks below and ends in an error callback when the path or data is missing; only the crop
     * branch handles cancel on its own. Other result codes and unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // Each picker branch first dismisses the dialog, and its dismiss listener clears
                // imageBottomDialog, so a new request can start even if this one fails below.
                case ImageUtil.TAKE_PHOTO://相机拍摄，上传
                    dismissImageDialog();
                    String cameraPhoto = "";
                    // Camera output is always read back from ImageUtil.imageUri; only the third
                    // getFile argument changes, 1 when ImageUtil.isAndroidQ is true and 2
                    // otherwise.
                    if (ImageUtil.isAndroidQ) {
                        cameraPhoto = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 1);
                    } else {
                        cameraPhoto = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 2);
                    }
                    SDKLogger.d("camera image url:" + cameraPhoto);
                    if (TextUtils.isEmpty(cameraPhoto)) {
                        String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_upload_image_fail);
                        // Error reports carry the request code as upload_type, here
                        // ImageUtil.TAKE_PHOTO, so the tracked event shows which picker failed.
                        uploadErrorCallback(ImageUtil.TAKE_PHOTO, errorText, UpLoadConstants.RESULT_ERROR, "相机返回，但是url为空");
                        return;
                    }

                    // The third argument becomes the crop source: the saved imageUri when
                    // isAndroidQ is true, otherwise a file Uri built from
                    // ImageUtil.mCameraImagePath; the path string itself is only checked and
                    // turned into uploadUri.
                    if (ImageUtil.isAndroidQ) {
                        uploadImage(ImageUtil.TAKE_PHOTO, cameraPhoto, ImageUtil.imageUri);
                    } else {
                        uploadImage(ImageUtil.TAKE_PHOTO, cameraPhoto, Uri.fromFile(new File(ImageUtil.mCameraImagePath)));
                    }
                    break;
                case ImageUtil.CHOOSE_PHOTO://相册选择，上传
                    dismissImageDialog();
                    // With no Intent there is no picked item to read, for instance when the album
                    // returns RESULT_CANCELED without data.
                    if (data == null) {
                        String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_upload_image_fail);
                        uploadErrorCallback(ImageUtil.CHOOSE_PHOTO, errorText, UpLoadConstants.RESULT_ERROR, "相册返回，但是data为空");
                        return;
                    }
                    // Album picks always use getFile mode 1 on the returned Uri, whatever
                    // isAndroidQ says, and that same Uri becomes the crop source.
                    String albumPhoto = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), data.getData(), 1);
                    SDKLogger.d("album image url:" + albumPhoto);
                    if (TextUtils.isEmpty(albumPhoto)) {
                        String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_upload_image_fail);
                        uploadErrorCallback(ImageUtil.CHOOSE_PHOTO, errorText, UpLoadConstants.RESULT_ERROR, "相册返回，但是url为空");
                        return;
                    }
                    uploadImage(ImageUtil.CHOOSE_PHOTO, albumPhoto, data.getData());
                    break;
                // The GET_ request codes come only from dialogs opened by getImage; these branches
                // return the resolved path and never upload, crop or track an event.
                case ImageUtil.GET_TAKE_PHOTO://相机拍摄照片，获取路径后回调回去
                    dismissImageDialog();
                    String cameraImage = "";
                    if (ImageUtil.isAndroidQ) {
                        cameraImage = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 1);
                    } else {
                        cameraImage = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 2);
                    }
                    SDKLogger.w(UpLoadConstants.UPLOAD_TAG + "camera image url:" + cameraImage);
                    if (TextUtils.isEmpty(cameraImage)) {
                        // Unlike the upload branches, this text is read from the main activity's
                        // resources rather than TextManager, and the error goes through
                        // imageErrorCallback to the getImage caller.
                        String errorText = Q1ContextWrapper.getMainActivity().getString(com.q1.sdk.common.R.string.q1_get_image_fail);
                        imageErrorCallback(errorText, UpLoadConstants.RESULT_ERROR, "相机返回，但是url为空");
                        return;
                    }
                    // The local path string is the success value; nothing is uploaded, and the
                    // caller decides what to do with the file.
                    getImageCallback.onSuccess(cameraImage);
                    break;
                case ImageUtil.GET_CHOOSE_PHOTO://相册选择照片，获取路径后回调回去
                    dismissImageDialog();
                    if (data == null) {
                        String errorText = Q1ContextWrapper.getMainActivity().getString(com.q1.sdk.common.R.string.q1_get_image_fail);
                        imageErrorCallback(errorText, UpLoadConstants.RESULT_ERROR, "相册返回，但是data为空");
                        return;
                    }
                    String albumImage = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), data.getData(), 1);
                    SDKLogger.w(UpLoadConstants.UPLOAD_TAG + "album image url:" + albumImage);
                    if (TextUtils.isEmpty(albumImage)) {
                        String errorText = Q1ContextWrapper.getMainActivity().getString(com.q1.sdk.common.R.string.q1_get_image_fail);
                        imageErrorCallback(errorText, UpLoadConstants.RESULT_ERROR, "相册返回，但是url为空");
                        return;
                    }
                    getImageCallback.onSuccess(albumImage);
                    break;
                // No dismiss here: the dialog was already dismissed when the picker result
                // arrived, before ImageUtil.cropPhoto was started.
                case Crop.REQUEST_CROP://裁剪，上传
                    if (resultCode == Activity.RESULT_CANCELED) {
                        String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_upload_image_cancel);
                        // A cancelled crop is reported with RESULT_CANCEL (101) and the cancel
                        // text instead of RESULT_ERROR (100), and nothing is uploaded.
                        uploadErrorCallback(Crop.REQUEST_CROP, errorText, UpLoadConstants.RESULT_CANCEL, "取消裁剪");
                        return;
                    }
                    // Uploads uploadUri, the file Uri stored before cropping and handed to
                    // ImageUtil.cropPhoto as its second argument.
                    uploadImage(Crop.REQUEST_CROP, uploadUri);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the file Uri from the start of a crop until Crop.REQUEST_CROP returns; because there
     * is only one field, only the most recent pending crop can be uploaded.
     */
    private Uri uploadUri;

    /**
     * 根据是否裁剪，先进行裁剪或直接上传
     *
     * @param type 上传类型
     * @param url  裁剪之前的文件路径
     * @param uri  裁剪之前的Uri
     */
    private void uploadImage(int type, String url, Uri uri) {
        // onActivityResult already rejects empty paths, so this mainly adds the file-existence
        // test; both early returns only log, with no toast and no callback.
        if (TextUtils.isEmpty(url)) {
            SDKLogger.w("url is null");
            return;
        }
        File uploadFile = new File(url);
        if (!uploadFile.exists()) {
            SDKLogger.w("图片上传错误，文件不存在");
            return;
        }

        // Set before the crop decision so that the crop branch of onActivityResult can find the
        // file later.
        uploadUri = Uri.fromFile(uploadFile);
        //裁剪
        if (ImageSpUtils.isCrop()) {
            ImageUtil.cropPhoto(uri, uploadUri);
        } else {
            uploadImage(type, uploadUri);
        }
    }

    /**
     * 上传图片的具体的执行方法
     *
     * @param type 上传的类型
     * @param uri  上传的uri
     */
    private void uploadImage(int type, final Uri uri) {
        // Receives null from the public uploadImage when ImageUtil.getUri yields null for the
        // given path; this is the one error path here that uses code -1 rather than a
        // UpLoadConstants value.
        if (uri == null) {
            SDKLogger.e("BcUploadSDK:uploadImage uri为空");
            String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_upload_image_fail);
            uploadErrorCallback(type, errorText, -1, "BcUploadSDK:uploadImage uri为空");
            dismissImageDialog();
            return;
        }
        try {

            // Server parameters come from the values cached by
            // ImageSpUtils.saveSelectImageParameter; an empty saved image id is sent as "0", so
            // imageId "" becomes "0" while "42" is sent unchanged.
            UploadRequest.uploadImage(MetaUtils.appId(), MetaUtils.pid() + "", ImageSpUtils
                            .getWorld(), ImageSpUtils.getActorId(), ImageSpUtils.getActorName(),
                    TextUtils.isEmpty(ImageSpUtils.getImageId()) ? "0" :
                            ImageSpUtils
                                    .getImageId(),
                    ImageSpUtils.getValidTime(), ImageSpUtils.getImageSource(),
                    ImageSpUtils.getChannelSource(), uri,
                    new IQ1Callback<UploadEntity>() {
                        @Override
                        public void onSuccess(UploadEntity uploadEntity) {
                            SDKLogger.d("upload result onSuccess:" + GsonUtils
                                    .toJson(uploadEntity));

                            // Dismissed before the entity is inspected, so the dialog closes on
                            // every server reply.
                            dismissImageDialog();
                            // Code 0 is the only success: it shows a toast, tracks uploadResult
                            // with result "1" and code 0, hands the entity's result to the upload
                            // callback, and returns before the failure path.
                            if (null != uploadEntity) {
                                //判断是否成功
                                if (uploadEntity.getCode() == 0) {
                                    //回调
                                    String sucText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_upload_image_suc);
                                    ToastUtils.showTips(sucText);

                                    SDKReporterUtils.track(EventEnums.uploadResult, ParamsHelper
                                            .createParams()
                                            .put("upload_type", type + "")
                                            .put("result", "1")
                                            .put("code", 0)
                                            .put("message", "suc")
                                            .put("tip", sucText).build(), BcUploadSDK.this.getTag());
                                    getImageUploadCallback().onSuccess(uploadEntity.getResult());
                                    return;
                                }
                                //失败
                                String failText = TextManager.getTextByResId(com.q1.sdk.common.R.string
                                        .q1_upload_image_fail);

                                // Any non-zero code counts as failure; the callback message is the
                                // whole entity as JSON, while the user sees only the generic
                                // failure text.
                                uploadErrorCallback(type, failText, uploadEntity.getCode(), GsonUtils
                                        .toJson(uploadEntity));
                            }

                        }

                        @Override
                        public void onError(int code, String msg) {
                            SDKLogger.d("upload result onFailure:" + msg);

                            //不然就是失败
                            if (TextUtils.isEmpty(msg)) {
                                msg = TextManager.getTextByResId(com.q1.sdk.common.R.string
                                        .q1_upload_image_fail);
                            }

                            SDKLogger.d("upload onFailure " + msg);
                            String failText = TextManager.getTextByResId(com.q1.sdk.common.R.string
                                    .q1_upload_image_fail);
                            uploadErrorCallback(type, failText, code, msg);

                            dismissImageDialog();

                        }
                    });

            //清除缓存
            ImageSpUtils.clearImageId();
            ImageSpUtils.clearValidTime();
        } catch (Exception e) {
            e.getStackTrace();
        }

    }


    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.BC_UPLOAD;
    }

    /**
     * @param imagePath     图片路径，为空时弹出选择框
     * @param world         服务器名字
     * @param actorId       角色id
     * @param actorName     角色名字
     * @param imageLimitMemorySize 图片大小上限(KB)
     * @param imageId       图片id
     * @param isCrop        是否裁剪
     * @param validTime     过期时间
     * @param extData       扩展字段
     * @param callback      上传结果
     */
    @Override
    public void uploadImage(String imagePath, String world, String actorId, String actorName,
                            int imageLimitMemorySize, String imageId, boolean isCrop, int validTime, HashMap<String, String> extData,
                            IQ1Callback<ImageUploadResult> callback) {

        /*
         * 设置上传结果回调
         * */
        setImageUploadCallback(callback);

        /*
         * 保存上传时用户选择的参数
         * */
        ImageSpUtils.saveSelectImageParameter(world, actorId, actorName, imageLimitMemorySize, imageId, isCrop, validTime, extData);
        // A caller-supplied path skips the dialog and calls the two-argument uploadImage directly,
        // so no crop happens even when isCrop is true; its events use upload type 0.
        if (!TextUtils.isEmpty(imagePath)) {
            uploadImage(0, ImageUtil.getUri(Q1ContextWrapper.getTopActivity(), imagePath));
        } else {
            // Dialog work is posted to the MAIN thread pool, and the duplicate check below runs
            // inside that task as well.
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                @Override
                public void run() {
                    // This check tests isShowing, while getImage refuses any non-null dialog. The
                    // callback was already replaced above, so the refusal goes to the new caller,
                    // and the first caller's pending result is also delivered to the new callback.
                    if (imageBottomDialog != null && imageBottomDialog.isShowing()) {
                        SDKLogger.d("当前正在进行，请勿重复调用");

                        String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_upload_image_fail);
                        uploadErrorCallback(0, errorText, UpLoadConstants.RESULT_ERROR, "当前正在进行，请勿重复调用");
                        return;
                    }
                    // Passing TAKE_PHOTO and CHOOSE_PHOTO as request codes routes the picked image
                    // into the upload branches of onActivityResult.
                    imageBottomDialog = new ImageBottomDialog(Q1ContextWrapper
                            .getTopActivity(), ImageUtil.TAKE_PHOTO, ImageUtil.CHOOSE_PHOTO,
                            new IQ1Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    // Dialog errors are reported with upload type 0 and the
                                    // dialog's code; the dialog's message becomes the toast text,
                                    // while the callback receives the fixed description.
                                    uploadErrorCallback(0, msg, code, "弹窗操作取消或者无权限导致中断");
                                }
                            });
                    // Clearing the field on dismiss re-enables both entry points once the dialog
                    // closes, whether through a choice, a cancel or dismissImageDialog.
                    imageBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            imageBottomDialog = null;
                        }
                    });
                    imageBottomDialog.show();
                }
            });
        }

    }

    @Override
    public void getImageReviewStatus(String imageName, final IQ1Callback<ImageStatusResult>
            callback) {
        // Replaces any earlier status callback, so overlapping queries all report to the latest
        // caller.
        setImageStatusCallback(callback);
        UploadRequest.getImageReviewStatus(MetaUtils.appId(), imageName,
                new ResponseCallback<ImageStatusEntity>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ImageStatusEntity
                                                  imageStatusEntity) {
                        SDKLogger.d("getImageReviewStatus onSuccess " + GsonUtils
                                .toJson(imageStatusEntity));
                        //判断是否成功
                        if (null != imageStatusEntity) {
                            // Code 0 with a result counts as success: a status from 0 to 6 picks
                            // the toast text (status 2 shows q1_review_status_suc_2), and a status
                            // outside that range keeps the review-failure text but is still passed
                            // to onSuccess.
                            if (imageStatusEntity.getCode() == 0) {
                                String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string
                                        .q1_review_status_fail);
                                if (imageStatusEntity.getResult() != null) {
                                    switch (imageStatusEntity.getResult().getStatus()) {
                                        case UpLoadConstants.Unaudited:
                                            errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_0);
                                            break;
                                        case UpLoadConstants.Audited:
                                            errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_1);
                                            break;
                                        case UpLoadConstants.Machine_review_passed:
                                            errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_2);
                                            break;
                                        case UpLoadConstants.Review_failed:
                                            errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_3);
                                            break;
                                        case UpLoadConstants.Machine_review_failed:
                                            errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_4);
                                            break;
                                        case UpLoadConstants.Deleted:
                                            errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_5);
                                            break;
                                        case UpLoadConstants.Expired:
                                            errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_6);
                                            break;
                                    }
                                    ToastUtils.showTips(errorText);

                                    //回调
                                    getImageStatusCallback().onSuccess(imageStatusEntity
                                            .getResult());
                                    return;
                                }
                                //数据为空
                                String errorBody = TextManager.getTextByResId(com.q1.sdk.common.R.string.q1_review_status_suc_null);
                                // Code 0 without a result means the image was not found:
                                // RESULT_NO_IMAGE (104), with the same text used as both the toast
                                // and the callback message.
                                statusErrorCallback(errorBody, UpLoadConstants.RESULT_NO_IMAGE, errorBody);
                                return;
                            }
                            //失败
                            String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string
                                    .q1_review_status_fail);
                            // A non-zero code is passed on with the entity JSON as the message.
                            statusErrorCallback(errorText, imageStatusEntity.getCode(), GsonUtils
                                    .toJson(imageStatusEntity));

                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        SDKLogger.d("getImageReviewStatus onFailure " + e.getMessage());
                        String errorText = TextManager.getTextByResId(com.q1.sdk.common.R.string
                                .q1_review_status_fail);
                        // Transport failures pass the ResponseCallback code and the exception's
                        // message to the status callback.
                        statusErrorCallback(errorText, code, e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void getImage(IQ1Callback<String> callback) {

        // Posted to the MAIN thread pool, like the dialog in uploadImage.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                // Refuses while any dialog reference exists, not only while it is showing. The
                // callback is set only after this check, so the earlier caller keeps receiving the
                // result and this caller gets the error.
                if (imageBottomDialog != null) {
                    SDKLogger.d(UpLoadConstants.UPLOAD_TAG + "当前正在进行，请勿重复调用");

                    String errorText = Q1ContextWrapper.getMainActivity().getString(com.q1.sdk.common.R.string.q1_get_image_fail);
                    ToastUtils.showTips(errorText);
                    callback.onError(UpLoadConstants.RESULT_ERROR, "当前正在进行，请勿重复调用");

                    return;
                }
                setGetImageCallback(callback);
                // GET_TAKE_PHOTO and GET_CHOOSE_PHOTO route results to the path-only branches; the
                // dialog's errors go straight to the caller's callback, with no tracked event and
                // no toast from this class.
                imageBottomDialog = new ImageBottomDialog(Q1ContextWrapper.getTopActivity(), ImageUtil.GET_TAKE_PHOTO,
                        ImageUtil.GET_CHOOSE_PHOTO, getImageCallback());
                imageBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        imageBottomDialog = null;
                    }
                });
                imageBottomDialog.show();
            }
        });


    }

    /**
     * Dismissing fires the listener that nulls imageBottomDialog; when no dialog exists this does
     * nothing.
     */
    private void dismissImageDialog() {
        if (imageBottomDialog != null) {
            imageBottomDialog.dismiss();
        }
    }

    /**
     * Returns a fresh do-nothing callback when none is set, so result and error paths can call it
     * without null checks, and a caller that never set one simply receives nothing.
     */
    public IQ1Callback<ImageUploadResult> getImageUploadCallback() {
        return imageUploadCallback == null ? new IQ1Callback<ImageUploadResult>() {
            @Override
            public void onSuccess(ImageUploadResult imageUploadResult) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        } : imageUploadCallback;
    }

    public void setImageUploadCallback(IQ1Callback<ImageUploadResult> imageUploadCallback) {
        this.imageUploadCallback = imageUploadCallback;
    }

    /**
     * Same no-op fallback for review-status results.
     */
    public IQ1Callback<ImageStatusResult> getImageStatusCallback() {
        return imageStatusCallback == null ? new IQ1Callback<ImageStatusResult>() {
            @Override
            public void onSuccess(ImageStatusResult result) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        } : imageStatusCallback;
    }

    public void setImageStatusCallback(IQ1Callback<ImageStatusResult> imageStatusCallback) {
        this.imageStatusCallback = imageStatusCallback;
    }

    /**
     * Same no-op fallback for getImage results and errors.
     */
    public IQ1Callback<String> getImageCallback() {
        return getImageCallback == null ? new IQ1Callback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        } : getImageCallback;
    }

    public void setGetImageCallback(IQ1Callback<String> getImageCallback) {
        this.getImageCallback = getImageCallback;
    }


    /**
     * 上传错误的上报与回调
     *
     * @param type 上传的类型
     * @param msg  错误的信息
     */
    private void uploadErrorCallback(int type, String toastText, int code, String msg) {

        /*报错的话上报*/
        SDKReporterUtils.track(EventEnums.uploadResult, ParamsHelper
                .createParams()
                .put("upload_type", type + "")
                .put("result", "0")
                .put("code", code)
                .put("message", msg)
                .put("tip", toastText).build(), BcUploadSDK.this.getTag());
        // After the uploadResult event with result "0" is tracked, the user sees toastText, while
        // the callback gets the code with msg, which is often a diagnostic text or JSON rather
        // than what was shown.
        ToastUtils.showTips(toastText);
        getImageUploadCallback().onError(code, msg);
    }

    /**
     * 审核状态查询的错误回调
     *
     * @param msg 错误的信息
     */
    private void statusErrorCallback(String toastText, int code, String msg) {
        // Status errors are shown as a toast and passed to the callback but, unlike upload errors,
        // are not tracked as events.
        ToastUtils.showTips(toastText);
        getImageStatusCallback().onError(code, msg);

    }

    /**
     * 获取图片的错误回调
     *
     * @param msg 错误的信息
     */
    private void imageErrorCallback(String toastText, int code, String msg) {
        // The same applies to getImage errors: a toast plus the callback, with no tracked event.
        ToastUtils.showTips(toastText);
        getImageCallback().onError(code, msg);
    }


}
