package com.q1.sdk.login.platform.facebook;

public final class R {
  private R() {}

  public static final class string {
    public static int Q1_BC_FACEBOOK_APP_ID=0x7f10000f;

    public static int Q1_BC_FACEBOOK_CLIENT_TOKEN=0x7f100010;

    public static int Q1_BC_FACEBOOK_FRIEND=0x7f100289;

    public static int Q1_BC_FACEBOOK_LOGIN_PROTOCOL_SCHMEM=0x7f100011;

    private string() {}
  }
}
