package com.lanvono.app;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static  int black = 2131034145;
        public static  int purple_200 = 2131034214;
        public static  int purple_500 = 2131034215;
        public static  int purple_700 = 2131034216;
        public static  int teal_200 = 2131034229;
        public static  int teal_700 = 2131034230;
        public static  int white = 2131034233;
    }
    public static final class drawable {
        private drawable() {}
        public static  int app_splash_1 = 2131165267;
        public static  int ic_launcher_background = 2131165374;
        public static  int ic_launcher_foreground = 2131165375;
        public static  int icon = 2131165376;
        public static  int push = 2131165398;
        public static  int splash = 2131165414;
    }
    public static final class mipmap {
        private mipmap() {}
        public static  int ic_launcher = 2131558409;
        public static  int ic_launcher_round = 2131558410;
    }
    public static final class string {
        private string() {}
        public static  int app_name = 2131689500;
    }
    public static final class style {
        private style() {}
        public static  int Theme_91READING = 2131755273;
    }
    public static final class xml {
        private xml() {}
        public static  int backup_rules = 2131886080;
        public static  int data_extraction_rules = 2131886081;
    }
}
