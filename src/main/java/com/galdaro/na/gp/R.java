package com.galdaro.na.gp;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int Q1_BC_ADJUST_APP_TOKEN = 2131755013;
        public static int Q1_BC_ADJUST_BACKTO_THINKING = 2131755014;
        public static int Q1_BC_ADJUST_ENVIRONMENT = 2131755015;
        public static int Q1_BC_ADJUST_INSTALL_STATE = 2131755016;
        public static int Q1_BC_ADJUST_META_APP_ID = 2131755644;
        public static int Q1_BC_ADJUST_OPEN_OAID = 2131755645;
        public static int Q1_BC_ADJUST_UUID_CALLBACK = 2131755017;
        public static int Q1_BC_ADJUST_WAIT_CMP = 2131755647;
        public static int Q1_BC_AIHELP_APP_APPID = 2131755018;
        public static int Q1_BC_AIHELP_APP_DOMAIN = 2131755019;
        public static int Q1_BC_AIHELP_APP_KEY = 2131755020;
        public static int Q1_BC_AIHELP_APP_USER_MAINLAND = 2131755021;
        public static int Q1_BC_APPSFLYER_DEV_KEY = 2131755653;
        public static int Q1_BC_FACEBOOKCONTENTPROVIDER_AUTHORITIES = 2131755022;
        public static int Q1_BC_FACEBOOK_APP_ID = 2131755023;
        public static int Q1_BC_FACEBOOK_CLIENT_TOKEN = 2131755024;
        public static int Q1_BC_FACEBOOK_FRIEND = 2131755657;
        public static int Q1_BC_FACEBOOK_LOGIN_PROTOCOL_SCHMEM = 2131755025;
        public static int Q1_BC_FIREBASE_CLEAN_PUSH = 2131755659;
        public static int Q1_BC_FIREBASE_WAIT_CMP = 2131755660;
        public static int Q1_BC_GOOGLE_ADMOB_WAIT_CMP = 2131755661;
        public static int Q1_BC_GOOGLE_PLAY_CLIENT_ID = 2131755026;
        public static int Q1_BC_GOOGLE_POINTS_PRODUCT_END = 2131755027;
        public static int Q1_BC_GOOGLE_THIRD_PAY_TYPE = 2131755664;
        public static int Q1_BC_OPEN_GOOGLE_THIRD_PAY = 2131755665;
        public static int Q1_BC_Q1_PRIVACY_POLICY = 2131755028;
        public static int Q1_BC_THINKING_APPID = 2131755032;
        public static int Q1_BC_THINKING_DISTINCTED_SETTING = 2131755033;
        public static int Q1_BC_THINKING_URL = 2131755034;
        public static int Q1_BC_TIKTOK_APP_ID = 2131755671;
        public static int Q1_BC_TIKTOK_ID = 2131755672;
        public static int Q1_BC_TWITTER_CLIENT_ID = 2131755673;
        public static int Q1_BC_TWITTER_CONSUMER_KEY = 2131755674;
        public static int Q1_BC_TWITTER_CONSUMER_SECRET = 2131755675;
        public static int Q1_BC_USER_PROTOCOL = 2131755035;
        public static int Q1_DNS_TYPE = 2131755036;
        public static int Q1_GOOGLE_AD_APPLICATION_ID = 2131755679;
        public static int default_web_client_id = 2131755163;
        public static int gcm_defaultSenderId = 2131755169;
        public static int google_api_key = 2131755170;
        public static int google_app_id = 2131755171;
        public static int google_crash_reporting_api_key = 2131755172;
        public static int google_storage_bucket = 2131755201;
        public static int login_response_success = 2131755311;
        public static int net_work_error_message = 2131755381;
        public static int permissions_request_message = 2131755544;
        public static int project_id = 2131755546;
        public static int q1_channel_type = 2131755550;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623953;
        public static int ic_launcher_round = 2131623954;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2131951618;
        public static int data_extraction_rules = 2131951620;
    }
}
