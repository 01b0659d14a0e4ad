package com.soldeza.umi;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int popup = 2131492920;

        private layout() {
        }
    }

    public static final class id {
        public static int popup = 2131296450;

        private id() {
        }
    }
}
