/*
 * Holds the code, message and ImageUploadResult returned when an image is submitted for a scan.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.entity;

import com.q1.sdk.expand.server.data.ImageUploadResult;

/** Answer of the image scan submit; code 0 = success. */
public class UploadEntity {
    private int code;
    private String msg;
    private ImageUploadResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ImageUploadResult getResult() {
        return result;
    }
}
