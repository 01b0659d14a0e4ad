package com.q1.sdk.manifest;

public final class R {
  private R() {}

  public static final class string {
    public static int Q1_BC_ADJUST_APP_TOKEN=0x7f100005;

    public static int Q1_BC_ADJUST_BACKTO_THINKING=0x7f100006;

    public static int Q1_BC_ADJUST_ENVIRONMENT=0x7f100007;

    public static int Q1_BC_ADJUST_INSTALL_STATE=0x7f100008;

    public static int Q1_BC_ADJUST_UUID_CALLBACK=0x7f100009;

    public static int Q1_BC_AIHELP_APP_APPID=0x7f10000a;

    public static int Q1_BC_AIHELP_APP_DOMAIN=0x7f10000b;

    public static int Q1_BC_AIHELP_APP_KEY=0x7f10000c;

    public static int Q1_BC_AIHELP_APP_USER_MAINLAND=0x7f10000d;

    public static int Q1_BC_FACEBOOKCONTENTPROVIDER_AUTHORITIES=0x7f10000e;

    public static int Q1_BC_FACEBOOK_APP_ID=0x7f10000f;

    public static int Q1_BC_FACEBOOK_CLIENT_TOKEN=0x7f100010;

    public static int Q1_BC_FACEBOOK_LOGIN_PROTOCOL_SCHMEM=0x7f100011;

    public static int Q1_BC_GOOGLE_PLAY_CLIENT_ID=0x7f100012;

    public static int Q1_BC_GOOGLE_POINTS_PRODUCT_END=0x7f100013;

    public static int Q1_BC_Q1_PRIVACY_POLICY=0x7f100014;

    public static int Q1_BC_RUSTORE_PAY_APP_ID=0x7f100015;

    public static int Q1_BC_RUSTORE_PAY_SCHEME=0x7f100016;

    public static int Q1_BC_RUSTORE_PAY_TYPE=0x7f100017;

    public static int Q1_BC_THINKING_APPID=0x7f100018;

    public static int Q1_BC_THINKING_URL=0x7f10001a;

    public static int Q1_BC_USER_PROTOCOL=0x7f10001b;

    private string() {}
  }
}
