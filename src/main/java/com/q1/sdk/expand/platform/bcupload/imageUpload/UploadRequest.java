/*
 * Uploads images and queries their review status through signed HTTP calls. The first uploadImage
 * overload sends a file path straight to an upload endpoint. The second overload chains three
 * steps: getCredential fetches temporary OSS credentials, then uploadOSS does a multipart upload
 * of the Uri, then submitImageScan sends the stored object's location for scanning. Each step
 * starts only from the previous step's success callback, and each failure branch ends the chain
 * with onError. Each sign header hashes request fields with a key that depends on debug mode.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.parser.JsonParserAdapter;
import com.q1.common.util.HMACSHA256Helper;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.OkHttpUtils;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.RequestKeys;
import com.q1.sdk.common.helper.HttpParamsHelper;
import com.q1.sdk.common.net.Router;
import com.q1.sdk.expand.platform.bcupload.imageUpload.callback.DefaultUploadCallback;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.ImageStatusEntity;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.UploadEntity;
import com.q1.sdk.expand.server.data.ImageCredentialResult;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UploadRequest extends Q1Object.Q1OtherObject {
    /**
     * The platform tag plus a space, prefixed to the first uploadImage overload's log lines.
     */
    private static final String TAG = PlatformConstants.BC_UPLOAD.getPlatformTag() + " ";

    /**
     * Sends a signed GET for one image's review state; the JSON reply is parsed into
     * ImageStatusEntity and handed to the caller's callback.
     */
    public static void getImageReviewStatus(String gameId, String imageId, ResponseCallback<ImageStatusEntity> responseCallback) {
        Map<String, String> header = new HashMap<String, String>();
        final String signKey = getSignKey();
        final String time = TimeUtils.getNowTimeStamp();
        // The sign covers only the timestamp followed by the key, not gameId or imageId.
        header.put("sign", HMACSHA256Helper.getSHA256StrJava(time + signKey));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", gameId);
        params.put("imageId", imageId);
        // The same time string that was signed goes into the params, so the sent timestamp matches
        // the signed one.
        params.put(RequestKeys.TIME, time);
        String url = Router.makeUrl(Router.Cmd.GET_IMAGE_REVIEW_STATUS);
        OkHttpUtils.get()
                .url(url)
                .headers(header)
                .params(params).build().setAdapter(new JsonParserAdapter<ImageStatusEntity>(ImageStatusEntity.class))
                .execute(responseCallback);
    }


    /**
     * Uploads a local file path directly through HttpUtils.upload; the endpoint depends on whether
     * imageId is set.
     */
    public static void uploadImage(final String gameId, final String channelId,
                                   final String worldId, final String actorId, final String actorName, final String imageId,
                                   String filePath, final DefaultUploadCallback<UploadEntity> uploadCallback) {
        Map<String, Object> header = new HashMap<String, Object>();
        final String signKey = getSignKey();
        // The concatenation order is gameId, worldId, actorId, actorName, channelId, key, with the
        // raw actorName rather than the encoded one. A null field is written as the text "null".
        final String signParams = gameId + worldId + actorId + actorName + channelId + signKey;
        final String sign = HMACSHA256Helper.getSHA256StrJava(signParams);
        header.put("sign", sign);

        String actorNameEncode = actorName;
        // If encoding throws, for example a NullPointerException on a null actorName, the catch
        // keeps the unencoded value, so the request still goes out.
        try {
            actorNameEncode = URLEncoder.encode(actorName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", gameId);
        params.put("worldId", worldId);
        params.put("actorId", actorId);
        params.put("actorName", actorNameEncode);
        params.put("channelId", channelId);

        SDKLogger.d(TAG + "sign:" + sign);
        SDKLogger.d(TAG + "path:" + filePath);

        String url = Router.getNormalHost(Router.Cmd.UPLOAD_IMAGE) + Router.Cmd.UPLOAD_IMAGE.getPath();
        // For example, imageId "abc" switches to UPLOAD_IMAGE_BY_ID and adds the imageId param,
        // while a null or empty imageId keeps the plain UPLOAD_IMAGE endpoint.
        if (!TextUtils.isEmpty(imageId)) {
            params.put("imageId", imageId);
            url = Router.getNormalHost(Router.Cmd.UPLOAD_IMAGE_BY_ID) + Router.Cmd.UPLOAD_IMAGE_BY_ID.getPath();
        }
        // The callback is given the final URL before the upload starts, after the imageId choice
        // above.
        uploadCallback.setUrl(url);

        SDKLogger.d(TAG + "url:" + url);

        HttpUtils.upload(url, filePath, header, params, uploadCallback);
    }

    /**
     * Starts the credential, OSS upload and scan chain; the result arrives only on
     * uploadEntityIQ1Callback, which must not be null because every step calls it without a check.
     */
    public static void uploadImage(String gameId, String channelId, String worldId, String actorId, String actorName,
                                   String imageId, int validTime, String imageSource, String channelSource,
                                   Uri fileUri, IQ1Callback<UploadEntity> uploadEntityIQ1Callback) {
        getCredential(gameId, channelId, worldId, actorId, actorName, imageId, validTime, imageSource, channelSource, fileUri, uploadEntityIQ1Callback);
    }

    /**
     * Requests temporary OSS credentials with the same sign formula as the direct upload. On
     * success the remaining arguments are carried through unchanged into uploadOSS.
     */
    private static void getCredential(String gameId, String channelId, String worldId, String actorId, String actorName,
                                      String imageId, int validTime, String imageSource, String channelSource,
                                      Uri fileUri, IQ1Callback<UploadEntity> uploadEntityIQ1Callback) {
        String url = Router.makeUrl(Router.Cmd.GET_IMAGE_CREDENTIAL);
        Map<String, String> headerMap = new HashMap<String, String>();
        // The sign again uses the raw actorName, while the params below carry the URL-encoded one.
        headerMap.put("sign", HMACSHA256Helper.getSHA256StrJava(gameId + worldId + actorId + actorName + channelId + getSignKey()));
        String encodeActorName = actorName;
        try {
            encodeActorName = URLEncoder.encode(actorName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("gameId", gameId);
        paramsMap.put("worldId", worldId);
        paramsMap.put("actorId", actorId);
        paramsMap.put("actorName", encodeActorName);
        paramsMap.put("channelId", channelId);

        OkHttpUtils.get()
                .url(url)
                .headers(headerMap).params(paramsMap).build()
                .setAdapter(new JsonParserAdapter<ImageCredentialResult>(ImageCredentialResult.class)).execute(new ResponseCallback<ImageCredentialResult>() {
                    @Override
                    public void onSuccess(ImageCredentialResult imageCredentialResult) {
                        SDKLogger.d("imageCredentialResult " + imageCredentialResult.getCode());
                        // Any nonzero code stops the chain here and passes the server's code and
                        // message on unchanged.
                        if (imageCredentialResult.getCode() != 0) {
                            uploadEntityIQ1Callback.onError(imageCredentialResult.getCode(), imageCredentialResult.getMsg());
                            return;
                        }

                        // A zero code with a null result still reaches uploadOSS, which reports -1
                        // "ossData is null".
                        uploadOSS(imageCredentialResult.getResult(), gameId, channelId, worldId, actorId, actorName,
                                imageId, validTime, imageSource, channelSource, fileUri, uploadEntityIQ1Callback);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e) {
                        // The transport error code and the throwable's message go to the caller.
                        uploadEntityIQ1Callback.onError(errorCode, e.getMessage());
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Builds an OSS client from the STS fields and multipart-uploads the Uri under a path made
     * from the credential directory, the validity folder, the current UTC+8 time and imageId.
     */
    private static void uploadOSS(ImageCredentialResult.ResultBean ossData, String gameId, String channelId,
                                  String worldId, String actorId, String actorName, String imageId, int validTime,
                                  final String imageSource, final String channelSource, Uri fileUri,
                                  final IQ1Callback<UploadEntity> uploadEntityIQ1Callback) {

        // Guards against a credential reply that had code 0 but no result body.
        if (ossData == null) {
            uploadEntityIQ1Callback.onError(-1, "ossData is null");
            return;
        }

        String accessKey = ossData.getAccessKeyId();
        String accessKeySecret = ossData.getAccessKeySecret();
        String securityToken = ossData.getSecurityToken();
        String endPoint = ossData.getEndPoint();
        String regionId = ossData.getRegion();
        String bucketName = ossData.getBucket();
        final String directory = ossData.getDirectory();


        // validTime 0 gives "/image/"; 7 gives "/expire_7_image/". No range check, so -3 gives
        // "/expire_-3_image/".
        String validDir = validTime == 0 ? "/image/" : "/expire_" + validTime + "_image/";

        // Example: directory "d", validTime 7, imageId "abc" gives
        // "d/expire_7_image/yyyy/MM/dd/HH/mm/SSS/abc.jpg". The last segment is milliseconds within
        // the second; seconds are not part of the path.
        final String pathName = directory + validDir + getCurrentFormattedTime() + "/" + imageId + ".jpg";

        // 使用STS凭证初始化OSSClient
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        //V4签名
        conf.setSignVersion(SignVersion.V4);
        /**
         * 新建OSSClient
         */
        OSSClient oss = new OSSClient(Q1ContextWrapper.getContext(), endPoint, credentialProvider);
        // The region from the credential reply is applied to the client before the request is
        // built.
        oss.setRegion(regionId);
        /**
         * 分片上传请求实例
         */
        MultipartUploadRequest request = new MultipartUploadRequest(bucketName, pathName, fileUri);
        /**
         * 分片上传，并等待任务完成
         */
        OSSAsyncTask<CompleteMultipartUploadResult> task = oss.asyncMultipartUpload(request,
                new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                    @Override
                    public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                        // The stored object's location becomes the url sent for scanning.
                        submitImageScan(gameId, channelId, worldId, actorId, actorName, imageId, imageSource, channelSource, result.getLocation(), uploadEntityIQ1Callback);
                    }

                    @Override
                    public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                        // The code is always -1. The service exception's message is preferred,
                        // then the client exception's, then an empty string.
                        uploadEntityIQ1Callback.onError(-1, serviceException != null ? serviceException.getMessage() : clientException != null ? clientException.getMessage() : "");
                    }
                });
        // Blocks the calling thread until the multipart task finishes.
        task.waitUntilFinished();
    }


    /**
     * Reports the uploaded object's location with the actor and source fields; the parsed
     * UploadEntity from the reply is the chain's final success result.
     */
    private static void submitImageScan(String gameId, String channelId, String worldId, String actorId,
                                        String actorName, String imageId, final String imageSource, final String channelSource,
                                        String imageAddr, final IQ1Callback<UploadEntity> uploadEntityIQ1Callback) {
        Map<String, String> headMap = new HashMap<String, String>();
        // Recomputed with the same field order as the credential request, so both requests carry
        // the same sign for the same actor.
        headMap.put("sign", HMACSHA256Helper.getSHA256StrJava(gameId + worldId + actorId + actorName + channelId + getSignKey()));

        String encodeActorName = actorName;
        try {
            encodeActorName = URLEncoder.encode(actorName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("gameId", gameId);
        paramsMap.put("worldId", worldId);
        paramsMap.put("actorId", actorId);
        paramsMap.put("actorName", encodeActorName);
        paramsMap.put("channelId", channelId);
        paramsMap.put("ImageId", imageId);
        paramsMap.put("imageSource", imageSource);
        paramsMap.put("channelSource", channelSource);
        paramsMap.put("url", imageAddr);

        // All params, including url, are put into the query string by wrapperUrl; no JSON body is
        // set on this postJson request.
        String url = HttpParamsHelper.wrapperUrl(Router.Cmd.SUBMIT_IMAGE_SCAN, paramsMap);
        OkHttpUtils.postJson().url(url)
                .headers(headMap)
                .build().setAdapter(new JsonParserAdapter<UploadEntity>(UploadEntity.class)).execute(new ResponseCallback<UploadEntity>() {
                    @Override
                    public void onSuccess(UploadEntity uploadEntity) {
                        // Only at this point does the chain report success; OSS success alone does
                        // not.
                        uploadEntityIQ1Callback.onSuccess(uploadEntity);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e) {
                        uploadEntityIQ1Callback.onError(errorCode, e.getMessage());
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Formats the current instant in a fixed UTC+8 zone, not the device zone. For example, an
     * instant at 16:30 UTC gives hour segment "00" of the next day.
     */
    private static String getCurrentFormattedTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm/SSS", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(new Date());
    }


    /**
     * 上传图片签名密钥
     *
     * @return
     */

    private static String getSignKey() {
        // Chooses between two constant keys with CommonConfig.isDebug(); the chosen key is always
        // the last part of each signed string.
        boolean isDebug = CommonConfig.isDebug();
        if (isDebug) {
            return "DEBUG_SIGN_KEY_PLACEHOLDER";
        } else {
            return "RELEASE_SIGN_KEY_PLACEHOLDER";
        }
    }
}
