/*
 * Image upload callback: onSuccess gets the image id, onError a code and message.
 */
package com.q1.sdk.callback;

public interface IQ1UploadImageCallback {
    void onSuccess(String imgId);

    void onError(int code, String msg);


}
