package com.q1.sdk.expand.platform.bcupload;

public final class R {
    private R() {
    }
    public static final class id {
        public static int tv_album = 2131296974;
        public static int tv_camera = 2131296976;
        public static int tv_cancel = 2131296977;
        private id() {
        }
    }
    public static final class layout {
        public static int image_dialog = 2131492985;
        private layout() {
        }
    }
    public static final class xml {
        public static int q1_permission_file_paths = 2131951622;
        private xml() {
        }
    }

}
