/*
 * Only status is exposed; imageId and url have no getters here.
 */
package com.q1.sdk.expand.server.data;

/** Review status of an image: status 0..6 = UpLoadConstants Unaudited..Expired. */
public class ImageStatusResult {
    private String imageId;
    private int status;
    private String url;

    public int getStatus() {
        return status;
    }
}
