package com.game.sdkshell;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int blue_theme_accent = 0x7f010000;
        public static final int privacy_btn_agree_bg = 0x7f010001;
        public static final int privacy_btn_disagree_bg = 0x7f010002;
        public static final int privacy_text_color = 0x7f010003;
        public static final int staticSplashScreenBackgroundColor = 0x7f010004;
        private color() {
        }
    }

    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int app_icon_round = 0x7f020001;
        public static final int qk_game_load01 = 0x7f020002;
        public static final int qk_game_load02 = 0x7f020003;
        public static final int qk_game_load03 = 0x7f020004;
        public static final int qk_game_load04 = 0x7f020005;
        public static final int qk_game_load05 = 0x7f020006;
        public static final int qk_game_load06 = 0x7f020007;
        public static final int qk_game_load07 = 0x7f020008;
        public static final int qk_game_load08 = 0x7f020009;
        public static final int qk_game_loadbg = 0x7f02000a;
        public static final int qk_game_loading = 0x7f02000b;
        private drawable() {
        }
    }

    public static final class id {
        public static final int back_button = 0x7f030000;
        public static final int privacy_btnAgree = 0x7f030001;
        public static final int privacy_btnDisagree = 0x7f030002;
        public static final int privacy_webView = 0x7f030003;
        public static final int privacy_webview_activity = 0x7f030004;
        public static final int qk_img_loading = 0x7f030005;
        public static final int title_textview = 0x7f030006;
        public static final int tv_content1 = 0x7f030007;
        public static final int unitySurfaceView = 0x7f030008;
        private id() {
        }
    }

    public static final class layout {
        public static final int activity_privacy_wb_dialog = 0x7f040000;
        public static final int activity_privacy_web_view = 0x7f040001;
        public static final int dialog_privacy_layout = 0x7f040002;
        public static final int qk_game_view_loading = 0x7f040003;
        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_icon = 0x7f050000;
        public static final int app_icon_round = 0x7f050001;
        private mipmap() {
        }
    }

    public static final class string {
        public static final int FreeformWindowOrientation_landscape = 0x7f060000;
        public static final int FreeformWindowOrientation_portrait = 0x7f060001;
        public static final int FreeformWindowSize_maximize = 0x7f060002;
        public static final int FreeformWindowSize_phone = 0x7f060003;
        public static final int FreeformWindowSize_tablet = 0x7f060004;
        public static final int app_name = 0x7f060005;
        public static final int game_view_content_description = 0x7f060006;
        public static final int hasCreateTime = 0x7f060007;
        public static final int hasServename = 0x7f060008;
        public static final int isShowYinsi = 0x7f060009;
        public static final int privacy_back = 0x7f06000a;
        public static final int privacy_btn_agree = 0x7f06000b;
        public static final int privacy_btn_disagree = 0x7f06000c;
        public static final int privacy_content = 0x7f06000d;
        public static final int privacy_url = 0x7f06000e;
        public static final int product_code = 0x7f06000f;
        public static final int product_key = 0x7f060010;
        public static final int yonghu_privacy_url = 0x7f060011;
        public static final int zy_app_orientation = 0x7f060012;
        public static final int zy_callback_url = 0x7f060013;
        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 0x7f070000;
        public static final int PrivacyDialogTheme_Blue = 0x7f070001;
        public static final int SplashTheme = 0x7f070002;
        public static final int UnityThemeSelector = 0x7f070003;
        public static final int UnityThemeSelector_Translucent = 0x7f070004;
        public static final int qk_game_style_loading = 0x7f070005;
        private style() {
        }
    }
}
