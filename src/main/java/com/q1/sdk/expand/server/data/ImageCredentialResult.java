/*
 * Carries the server reply to an image credential request: a numeric code, a message, and a nested
 * bean with temporary storage keys plus the endpoint, region, bucket and directory an upload
 * should target. Both classes have getters only, with no setters or constructors, so their fields
 * can only be filled reflectively, as a JSON parser does. Fields missing from a reply stay 0 or
 * null.
 */
package com.q1.sdk.expand.server.data;

/** Answer of the image credential request: STS keys and the OSS place to upload to. */
public class ImageCredentialResult {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String endPoint;
        private String region;
        private String bucket;
        private String directory;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getRegion() {
            return region;
        }

        public String getBucket() {
            return bucket;
        }

        public String getDirectory() {
            return directory;
        }
    }
}
