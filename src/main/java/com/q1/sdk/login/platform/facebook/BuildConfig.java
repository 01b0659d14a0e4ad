package com.q1.sdk.login.platform.facebook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.q1.sdk.login.platform.facebook";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String[] thirdVersion = {"com.facebook.android:facebook-login:17.0.2",};
  public static final String thirdDesc = "facebook登陆库版本:17.0.2";
  public static final String moduleVersion = "3.22.0";
}
