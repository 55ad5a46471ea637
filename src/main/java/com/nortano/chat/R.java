package com.nortano.chat;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 0x7f040000;
        private string() {}
    }

    public static final class color {
        public static int bg = 0x7f010002;
        public static int surface = 0x7f010006;
        public static int surface_high = 0x7f010007;
        public static int accent = 0x7f010000;
        public static int brand = 0x7f010003;
        public static int text = 0x7f010008;
        public static int text_dim = 0x7f010009;
        public static int text_faint = 0x7f01000a;
        public static int ok = 0x7f010005;
        public static int warn = 0x7f01000b;
        public static int bad = 0x7f010001;
        public static int brand_dark = 0x7f010004;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f020000;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f030000;
        public static int ic_launcher_round = 0x7f030002;
        public static int ic_launcher_foreground = 0x7f030001;
        private mipmap() {}
    }

}
