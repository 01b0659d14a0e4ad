package com.q1.sdk.login.platform.google;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.q1.sdk.login.platform.google";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String[] thirdVersion = {"androidx.credentials:credentials:1.5.0","androidx.credentials:credentials-play-services-auth:1.5.0","com.google.android.libraries.identity.googleid:googleid:1.1.1",};
  public static final String thirdDesc = "google登陆库版本:1.5.0";
  public static final String moduleVersion = "3.22.0";
}
