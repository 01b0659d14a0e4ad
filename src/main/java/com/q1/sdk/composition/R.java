package com.q1.sdk.composition;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int default_notification_color = 2131099739;
    }

    public static final class string {
        private string() {}

        public static int q1_channel_type = 2131755550;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2131951617;
    }
}
