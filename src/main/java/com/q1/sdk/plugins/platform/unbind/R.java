package com.q1.sdk.plugins.platform.unbind;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int bc_common_icon_floatball=0x7f0e0010;
        public static int q1_sdk_icon_close=0x7f0e0007;
        private mipmap() {
        }
    }

    public static final class color {
        public static int transparent=0x7f0600c8;
        public static int white=0x7f0600c9;
        public static int color_FF000000=0x7f060118;
        public static int color_4f=0x7f060035;
        public static int color_6fb=0x7f06010f;
        public static int color_ff5=0x7f060130;
        public static int color_f5=0x7f06012e;
        public static int color_ee9610=0x7f060129;
        public static int color_f47=0x7f06012d;
        public static int color_b1=0x7f060119;
        public static int color_9e=0x7f060115;
        public static int color_f2=0x7f06012c;
        public static int color_d4=0x7f060121;
        public static int color_ed4=0x7f060127;
        public static int color_93641b=0x7f060112;
        public static int color_eb3=0x7f060126;
        public static int color_e94=0x7f060124;
        public static int color_d15=0x7f060120;
        public static int color_cf=0x7f06011f;
        public static int color_e91=0x7f060123;
        public static int color_9d=0x7f060114;
        public static int color_5d=0x7f06010e;
        public static int color_5a=0x7f06010d;
        public static int color_55=0x7f06010c;
        public static int color_f8ffc7=0x7f06012f;
        public static int color_50c=0x7f06010b;
        private color() {
        }
    }

    public static final class layout {
        public static int unbind_dialog=0x7f0c00a1;
        public static int fun_demo_activity=0x7f0c0078;

        private layout() {
        }

        public static int base_fun_layout=0x7f0c0062;

        public static int q1_user_float_leave_window = 0x7f0c009b;
    }

    public static final class id {
        public static int iv_close=0x7f090077;
        public static int btn_title=0x7f0901af;

        private id() {
        }

        public static int btn=0x7f09019d;
        public static int btn_list=0x7f0901a6;
        public static int log=0x7f090240;
        public static int log_lis=0x7f090241;
        public static int log_title=0x7f090242;

        public static int fl_leave_window = 0x7f090204;
        public static int tv_facebook = 0x7f0902d6;
        public static int tv_twitter = 0x7f0902f2;
        public static int tv_google = 0x7f0902d7;
        public static int tv_huawei = 0x7f0902d9;
        public static int tv_allfun = 0x7f0902cf;
        public static int tv_userid = 0x7f0902f3;
        public static int tv_uuid = 0x7f0902f4;
        public static int tv_other = 0x7f0902e9;
        public static int iv_leave = 0x7f090227;

        public static int clean_btn = 0x7f0901c0;
        public static int tv_email = 0x7f0902d4;
        public static int float_view = 0x7f090206;
    }

    public static final class string {
        public static int btn_title=0x7f1002d0;
        public static int line_title=0x7f100387;

        private string() {
        }

        public static int log_title=0x7f100388;
    }

    public static final class drawable {
        public static int textview_border=0x7f0801f9;

        private drawable() {
        }
    }
}
