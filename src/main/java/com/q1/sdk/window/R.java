package com.q1.sdk.window;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int translate_dialog_in = 2130771995;
        public static int translate_dialog_out = 2130771996;
    }

    public static final class attr {
        private attr() {}

        public static int loading_color = 2130968757;
        public static int loading_speed = 2130968758;
        public static int loading_width = 2130968759;
        public static int shadow_position = 2130968800;
    }

    public static final class color {
        private color() {}

        public static int color_4f = 2131099701;
        public static int color_net_tip = 2131099720;
        public static int switch_thumb = 2131099838;
        public static int switch_track = 2131099845;
    }

    public static final class drawable {
        private drawable() {}

        public static int drawable_blue_btn = 2131230827;
        public static int drawable_border_layout = 2131230828;
        public static int drawable_custom_thumb = 2131230829;
        public static int drawable_custom_track = 2131230830;
        public static int drawable_gray_btn = 2131230831;
        public static int drawable_round_corner = 2131230832;
        public static int drawable_tip = 2131230833;
        public static int drawable_white = 2131230834;
        public static int drawable_white_btn = 2131230835;
    }

    public static final class id {
        private id() {}

        public static int btn_agree = 2131296324;
        public static int btn_agree_bc_pr03 = 2131296325;
        public static int btn_cancel_bc_ep02 = 2131296327;
        public static int btn_config_prower_pr01 = 2131296328;
        public static int btn_confirm_bc_nw02 = 2131296329;
        public static int btn_ok_bc_ep03 = 2131296331;
        public static int btn_refuse = 2131296332;
        public static int btn_refuse_bc_pr02 = 2131296333;
        public static int btn_restart = 2131296335;
        public static int btn_update_apk = 2131296337;
        public static int iv_back = 2131296374;
        public static int iv_close = 2131296375;
        public static int iv_reflash = 2131296376;
        public static int iv_web = 2131296377;
        public static int ll_title_view = 2131296383;
        public static int ll_top = 2131296384;
        public static int ly = 2131296435;
        public static int ly_bottom = 2131296436;
        public static int ly_center = 2131296437;
        public static int q1_loading = 2131296453;
        public static int rl_bar = 2131296457;
        public static int rl_loading = 2131296458;
        public static int sv_manage = 2131296487;
        public static int sw_marketing_ads = 2131296488;
        public static int sw_marketing_mp = 2131296489;
        public static int sw_measurement_ads = 2131296490;
        public static int sw_measurement_analytics = 2131296491;
        public static int sw_measurement_mp = 2131296492;
        public static int tip_update_apk = 2131296518;
        public static int title_view = 2131296522;
        public static int tv_close_tip_bc_nw03 = 2131296525;
        public static int tv_content = 2131296526;
        public static int tv_hint = 2131296528;
        public static int tv_manage_des = 2131296529;
        public static int tv_manage_description = 2131296530;
        public static int tv_marketing = 2131296531;
        public static int tv_marketing_ads = 2131296532;
        public static int tv_marketing_ads_description = 2131296533;
        public static int tv_marketing_mp = 2131296534;
        public static int tv_marketing_mp_description = 2131296535;
        public static int tv_measurement = 2131296536;
        public static int tv_measurement_ads = 2131296537;
        public static int tv_measurement_ads_description = 2131296538;
        public static int tv_measurement_analytics = 2131296539;
        public static int tv_measurement_analytics_description = 2131296540;
        public static int tv_measurement_mp = 2131296541;
        public static int tv_measurement_mp_description = 2131296542;
        public static int tv_protocol = 2131296543;
        public static int tv_tip = 2131296544;
        public static int tv_title = 2131296545;
        public static int view_loading = 2131296551;
        public static int web_content = 2131296557;
    }

    public static final class layout {
        private layout() {}

        public static int dialog_cmp_eu = 2131492893;
        public static int dialog_cmp_eu_manage = 2131492894;
        public static int dialog_cmp_eu_manage_des = 2131492895;
        public static int dialog_hint = 2131492896;
        public static int dialog_loading = 2131492897;
        public static int dialog_network_tip = 2131492898;
        public static int dialog_privacy_confirmation = 2131492899;
        public static int dialog_privacy_policy = 2131492900;
        public static int dialog_update_confirm = 2131492901;
        public static int layout_title = 2131492902;
        public static int layout_title_view = 2131492903;
        public static int q1_sdk_activity_web = 2131492923;
        public static int q1_sdk_dialog_config_tip = 2131492924;
        public static int q1_sdk_dialog_update_apk = 2131492925;
        public static int q1_sdk_h5_webview = 2131492926;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int bc_common_bg_dialogbg = 2131623938;
        public static int bc_common_icon_back = 2131623939;
        public static int bc_common_icon_close = 2131623940;
        public static int q1_sdk_icon_back_left = 2131623942;
        public static int q1_sdk_icon_close_white = 2131623944;
        public static int q1_sdk_icon_facebook_login = 2131623945;
        public static int q1_sdk_icon_google_login = 2131623946;
        public static int q1_sdk_icon_guest_login = 2131623947;
        public static int q1_sdk_icon_refresh = 2131623948;
    }

    public static final class string {
        private string() {}

        public static int q1_close_tips = 2131755552;
        public static int q1_go_setting = 2131755560;
        public static int q1_loading = 2131755567;
        public static int q1_not_online_tip = 2131755569;
        public static int q1_update_confirm = 2131755584;
        public static int q1_update_content = 2131755585;
        public static int q1_update_refuse = 2131755586;
        public static int q1_webview_loading = 2131755590;
    }

    public static final class style {
        private style() {}

        public static int BackImageView = 2131820549;
        public static int BottomDialog_Animation = 2131820707;
        public static int CenterStyle = 2131820708;
        public static int ContainerTip_Landscape = 2131820709;
        public static int ContainerTip_Portrait = 2131820710;
        public static int Container_Landscape = 2131820711;
        public static int Container_Portrait = 2131820712;
        public static int CustomSwitchStyle = 2131820713;
        public static int DialogTheme = 2131820714;
        public static int MarginLeftRight = 2131820717;
        public static int MarginLeftRight_Portrait = 2131820718;
        public static int NetworkTip_Landscape = 2131820719;
        public static int UserCenterDialogTheme = 2131820844;
        public static int WelcomeDialogTheme = 2131820845;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] RotateLoading = new int[] {
            2130968757,
            2130968758,
            2130968759,
            2130968800
        };
        public static int RotateLoading_loading_color = 0;
        public static int RotateLoading_loading_speed = 1;
        public static int RotateLoading_loading_width = 2;
        public static int RotateLoading_shadow_position = 3;
    }
}
