package com.q1.sdk.push.platform.firebase;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.q1.sdk.push.platform.firebase";
    public static final String BUILD_TYPE = "release";

    public static final String moduleVersion = "3.22.0"; public static final String thirdDesc = "firebase推送库版本:25.0.1"; public static final String[] thirdVersion = {"com.google.firebase:firebase-messaging:25.0.1", };

}
