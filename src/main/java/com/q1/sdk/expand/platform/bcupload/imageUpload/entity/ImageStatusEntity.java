/*
 * Holds the code, message and ImageStatusResult of an image review status reply; only the code and
 * the result have getters.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.entity;

import com.q1.sdk.expand.server.data.ImageStatusResult;

/** Answer of the image review status request. */
public class ImageStatusEntity {
    private int code;
    private String msg;
    private ImageStatusResult result;

    public int getCode() {
        return code;
    }

    public ImageStatusResult getResult() {
        return result;
    }
}
