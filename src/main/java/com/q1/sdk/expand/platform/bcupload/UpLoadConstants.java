/*
 * Constants for the upload module: a log tag, review-status values 0–6 that getImageReviewStatus
 * maps to toast texts, and error result codes 100–104 passed to callbacks.
 */
package com.q1.sdk.expand.platform.bcupload;

public interface UpLoadConstants {

    String UPLOAD_TAG = "UPLOAD_TAG";

    int Unaudited = 0;
    int Audited = 1;
    int Machine_review_passed = 2;
    int Review_failed = 3;
    int Machine_review_failed = 4;
    int Deleted = 5;
    int Expired = 6;

    int RESULT_ERROR = 100;
    int RESULT_CANCEL = 101;
    int RESULT_NO_SD_PERMISSION = 102;
    int RESULT_NO_CAMERA_PERMISSION = 103;
    int RESULT_NO_IMAGE = 104;
}
