/*
 * Contract for image work on a platform found through the DynamicApi lookup. Every operation is
 * asynchronous and answers only through its IQ1Callback, never through a return value.
 */
package com.q1.sdk.expand.server.ext;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;

import java.util.HashMap;

/** Image upload, review status and image picking (the BcUpload platform). */
public interface BcUploadExtra extends DynamicApi {
    /**
     * One call carries the image path, actor and world identity, size and crop options, validity
     * time and extra data.
     */
    void uploadImage(String imagePath, String world, String actorId, String actorName, int imageLimitMemorySize,
                     String imageId, boolean isCrop, int validTime, HashMap<String, String> extData,
                     IQ1Callback<ImageUploadResult> callback);

    void getImageReviewStatus(String imageName, IQ1Callback<ImageStatusResult> callback);

    void getImage(IQ1Callback<String> callback);
}
