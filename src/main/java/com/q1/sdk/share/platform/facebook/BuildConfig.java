package com.q1.sdk.share.platform.facebook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.q1.sdk.share.platform.facebook";
  public static final String BUILD_TYPE = "release";
  public static final String moduleVersion = "3.22.0";
  public static final String thirdDesc = "facebook分享库版本:17.0.2";
  public static final String[] thirdVersion = "com.facebook.android:facebook-share:17.0.2".split(",");
}
