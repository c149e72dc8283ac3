package com.bravalin.insaitlib;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int bg_radius12_white = 2131230847;
        public static final int bg_radius_e1e4e8 = 2131230856;
        public static final int bg_radius_white_8 = 2131230859;
        public static final int bg_red_tip = 2131230860;
        public static final int bg_stroke_e1e4e8_r = 2131230861;
        public static final int bg_tip = 2131230863;
        public static final int ic_battery = 2131230932;
        public static final int ic_battery_b = 2131230933;
        public static final int ic_circle_s = 2131230940;
        public static final int ic_close_gray = 2131230953;
        public static final int ic_launcher_background = 2131230990;
        public static final int ic_launcher_foreground = 2131230991;
        public static final int ic_notice_s = 2131231001;
        public static final int ic_ok = 2131231002;
        public static final int sl_btn_theme = 2131231226;

        private drawable() {
        }
    }

    public static final class color {
        public static final int black = 2131099689;
        public static final int white = 2131100512;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886108;
        public static final int button_cancel = 2131886121;
        public static final int button_ok = 2131886122;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseDialogTheme = 2131951900;
        public static final int CommonDialogTheme = 2131951908;
        public static final int MyDialog = 2131951945;
        public static final int Theme_InsaitC3 = 2131952195;

        private style() {
        }
    }

    public static final class layout {
        public static final int activity_base = 2131492909;
        public static final int activity_base_web = 2131492910;
        public static final int custom_toast = 2131492924;
        public static final int dialog_loading = 2131492952;
        public static final int dialog_message = 2131492953;
        public static final int view_battery = 2131493081;
        public static final int view_popupwindow_tips = 2131493082;

        private layout() {
        }
    }

    public static final class anim {
        public static final int slide_left_in = 2130772031;
        public static final int slide_left_out = 2130772032;
        public static final int slide_right_in = 2130772033;
        public static final int slide_right_out = 2130772034;

        private anim() {
        }
    }

    public static final class id {
        public static final int bar_battery_value = 2131296358;
        public static final int btn_dialog_cancel = 2131296385;
        public static final int btn_dialog_confirm = 2131296386;
        public static final int closeImgV = 2131296422;
        public static final int frameLayout = 2131296554;
        public static final int img_battery = 2131296603;
        public static final int img_dialog_logo = 2131296604;
        public static final int img_ignore_type = 2131296605;
        public static final int iv_image = 2131296628;
        public static final int layout_ignore = 2131296646;
        public static final int linearLayout11 = 2131296659;
        public static final int progressBar = 2131296801;
        public static final int rl_tips = 2131296838;
        public static final int tipTv = 2131296993;
        public static final int tvContent = 2131297023;
        public static final int tv_dialog_message = 2131297038;
        public static final int tv_dialog_title = 2131297040;
        public static final int tv_ignore = 2131297045;
        public static final int tv_pop_tip_content = 2131297049;

        private id() {
        }
    }
}
