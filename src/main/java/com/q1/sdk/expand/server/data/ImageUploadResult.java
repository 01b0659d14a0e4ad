/*
 * With no accessors, these private fields are reachable only reflectively, as serialization does.
 */
package com.q1.sdk.expand.server.data;

/** Result of an image scan submit; handed to the game as JSON. */
public class ImageUploadResult {
    private String imageId;
    private String url;
    private int status;
}
