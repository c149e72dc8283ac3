package com.bravalin.record;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int expression_hidden_anim = 2130771998;
        public static final int expression_show_anim = 2130771999;
        public static final int focusview_show = 2130772000;
        public static final int top_enter = 2130772035;
        public static final int top_exit = 2130772036;

        private anim() {
        }
    }

    public static final class attr {
        public static final int focus_fail_id = 2130969077;
        public static final int focus_focusing_id = 2130969078;
        public static final int focus_success_id = 2130969079;
        public static final int max_select = 2130969350;
        public static final int mhl_HeightDimen = 2130969356;
        public static final int mhl_HeightRatio = 2130969357;
        public static final int tag_gravity = 2130969646;

        private attr() {
        }
    }

    public static final class color {
        public static final int FAE000 = 2131099648;
        public static final int black = 2131099689;
        public static final int black10 = 2131099690;
        public static final int black20 = 2131099691;
        public static final int black30 = 2131099692;
        public static final int black40 = 2131099693;
        public static final int black50 = 2131099694;
        public static final int black60 = 2131099695;
        public static final int black70 = 2131099696;
        public static final int black80 = 2131099697;
        public static final int black90 = 2131099698;
        public static final int blue = 2131099700;
        public static final int colorAccent = 2131099715;
        public static final int colorPrimary = 2131099716;
        public static final int colorPrimaryDark = 2131099717;
        public static final int color_454545 = 2131099720;
        public static final int global_text_color = 2131099776;
        public static final int gray = 2131099777;
        public static final int green = 2131099778;
        public static final int middle_gray = 2131100353;
        public static final int purple_200 = 2131100462;
        public static final int purple_500 = 2131100463;
        public static final int purple_700 = 2131100464;
        public static final int red = 2131100465;
        public static final int teal_200 = 2131100478;
        public static final int teal_700 = 2131100479;
        public static final int transparent = 2131100483;
        public static final int white = 2131100512;
        public static final int white10 = 2131100513;
        public static final int white20 = 2131100514;
        public static final int white30 = 2131100515;
        public static final int white40 = 2131100516;
        public static final int white50 = 2131100517;
        public static final int white60 = 2131100518;
        public static final int white70 = 2131100519;
        public static final int white80 = 2131100520;
        public static final int white90 = 2131100521;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dp10 = 2131165330;
        public static final int dp2 = 2131165331;
        public static final int dp20 = 2131165332;
        public static final int dp40 = 2131165333;
        public static final int dp48 = 2131165334;
        public static final int dp5 = 2131165335;
        public static final int dp9 = 2131165336;
        public static final int jz_start_button_w_h_normal = 2131165355;
        public static final int rl_challenge_padding_left = 2131165966;
        public static final int rl_challenge_padding_right = 2131165967;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int aini = 2131230840;
        public static final int back_white_no_shadow = 2131230843;
        public static final int baituole = 2131230844;
        public static final int bigicon_adjust = 2131230864;
        public static final int bigicon_backwhite = 2131230865;
        public static final int bigicon_center = 2131230866;
        public static final int bigicon_timeout_small = 2131230867;
        public static final int btn_black50_r15_bg = 2131230868;
        public static final int btn_edit_next_bg = 2131230873;
        public static final int bufuhanzhe = 2131230882;
        public static final int buyue = 2131230883;
        public static final int camera_play = 2131230884;
        public static final int camera_select_normal = 2131230885;
        public static final int camera_select_selected = 2131230886;
        public static final int color_010101_radius_15_bg = 2131230887;
        public static final int color_050505_radiu_10_bg = 2131230888;
        public static final int color_333333_radius_14_bg = 2131230889;
        public static final int color_aa000000_radius_50_bg = 2131230890;
        public static final int color_cc000000_radius_6_bg = 2131230891;
        public static final int color_efefef_radius_100_bg = 2131230892;
        public static final int color_fc4253_radius_7_bg = 2131230893;
        public static final int dengliao = 2131230894;
        public static final int douwo = 2131230900;
        public static final int emoji_00 = 2131230901;
        public static final int emoji_01 = 2131230902;
        public static final int emoji_02 = 2131230903;
        public static final int emoji_03 = 2131230904;
        public static final int emoji_04 = 2131230905;
        public static final int emoji_05 = 2131230906;
        public static final int emoji_06 = 2131230907;
        public static final int emoji_07 = 2131230908;
        public static final int emoji_08 = 2131230909;
        public static final int emoji_09 = 2131230910;
        public static final int emoji_10 = 2131230911;
        public static final int emoji_11 = 2131230912;
        public static final int emoji_12 = 2131230913;
        public static final int emoji_13 = 2131230914;
        public static final int emoji_14 = 2131230915;
        public static final int emoji_15 = 2131230916;
        public static final int emoji_16 = 2131230917;
        public static final int emoji_17 = 2131230918;
        public static final int emoji_18 = 2131230919;
        public static final int emoji_19 = 2131230920;
        public static final int emoji_20 = 2131230921;
        public static final int filter_item_bg = 2131230922;
        public static final int find_bottom = 2131230923;
        public static final int gandepiaoliang = 2131230924;
        public static final int ic_launcher_background = 2131230990;
        public static final int ic_launcher_foreground = 2131230991;
        public static final int index_play = 2131231037;
        public static final int index_timeout = 2131231038;
        public static final int jz_add_volume = 2131231039;
        public static final int jz_back_tiny_normal = 2131231040;
        public static final int jz_back_tiny_pressed = 2131231041;
        public static final int jz_backward_icon = 2131231042;
        public static final int jz_battery_level_10 = 2131231043;
        public static final int jz_battery_level_100 = 2131231044;
        public static final int jz_battery_level_30 = 2131231045;
        public static final int jz_battery_level_50 = 2131231046;
        public static final int jz_battery_level_70 = 2131231047;
        public static final int jz_battery_level_90 = 2131231048;
        public static final int jz_bottom_progress = 2131231049;
        public static final int jz_bottom_seek_progress = 2131231050;
        public static final int jz_bottom_seek_thumb = 2131231051;
        public static final int jz_brightness_video = 2131231052;
        public static final int jz_click_back_tiny_selector = 2131231053;
        public static final int jz_click_error_selector = 2131231054;
        public static final int jz_click_pause_selector = 2131231055;
        public static final int jz_click_play_selector = 2131231056;
        public static final int jz_click_replay_selector = 2131231057;
        public static final int jz_click_share_selector = 2131231058;
        public static final int jz_close_volume = 2131231059;
        public static final int jz_dialog_progress = 2131231060;
        public static final int jz_enlarge = 2131231061;
        public static final int jz_error_normal = 2131231062;
        public static final int jz_error_pressed = 2131231063;
        public static final int jz_forward_icon = 2131231064;
        public static final int jz_loading = 2131231065;
        public static final int jz_loading_bg = 2131231066;
        public static final int jz_restart_normal = 2131231067;
        public static final int jz_restart_pressed = 2131231068;
        public static final int jz_seek_thumb_normal = 2131231069;
        public static final int jz_seek_thumb_pressed = 2131231070;
        public static final int jz_share_normal = 2131231071;
        public static final int jz_share_pressed = 2131231072;
        public static final int jz_shrink = 2131231073;
        public static final int katong = 2131231074;
        public static final int loading1 = 2131231075;
        public static final int loading_video_progress = 2131231076;
        public static final int mudengkoudai = 2131231135;
        public static final int nizabushagntian = 2131231137;
        public static final int nizaidouwo = 2131231138;
        public static final int tv_circle_white10_bg = 2131231248;
        public static final int video_player_tv_bg_gray = 2131231271;
        public static final int vw_ic_arrow_down = 2131231272;
        public static final int vw_ic_back = 2131231273;
        public static final int vw_ic_camera = 2131231274;
        public static final int vw_ic_checked = 2131231275;
        public static final int vw_ic_record_audio = 2131231276;
        public static final int vw_ic_uncheck = 2131231277;
        public static final int vw_selector_cbx = 2131231278;
        public static final int welcome = 2131231279;
        public static final int xiase = 2131231280;
        public static final int zan = 2131231281;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back = 2131296354;
        public static final int back_tiny = 2131296357;
        public static final int battery_level = 2131296362;
        public static final int battery_time_layout = 2131296363;
        public static final int bigicon_play = 2131296367;
        public static final int bottom_progress = 2131296374;
        public static final int bottom_seek_progress = 2131296375;
        public static final int brightness_progressbar = 2131296380;
        public static final int cbx = 2131296398;
        public static final int center = 2131296399;
        public static final int clarity = 2131296414;
        public static final int current = 2131296452;
        public static final int decode = 2131296461;
        public static final int decode_failed = 2131296462;
        public static final int decode_succeeded = 2131296463;
        public static final int duration_image_tip = 2131296500;
        public static final int duration_progressbar = 2131296501;
        public static final int fullscreen = 2131296558;
        public static final int id_circle_menu_item_center = 2131296587;
        public static final int id_circle_menu_item_image = 2131296588;
        public static final int id_circle_menu_item_text = 2131296589;
        public static final int image_key = 2131296597;
        public static final int isChecked = 2131296614;
        public static final int item_thumb_iv = 2131296619;
        public static final int iv_camera = 2131296625;
        public static final int iv_edit_bar_left = 2131296626;
        public static final int iv_edit_bar_right = 2131296627;
        public static final int iv_thumbnail = 2131296633;
        public static final int jz_fullscreen_id = 2131296636;
        public static final int jz_tiny_id = 2131296637;
        public static final int layout_bottom = 2131296643;
        public static final int layout_duration = 2131296645;
        public static final int layout_top = 2131296650;
        public static final int left = 2131296651;
        public static final int ll_play_video = 2131296663;
        public static final int loading = 2131296669;
        public static final int mhl_folder = 2131296704;
        public static final int pasterview = 2131296780;
        public static final int quit = 2131296821;
        public static final int rbId = 2131296824;
        public static final int restart_preview = 2131296830;
        public static final int retry_text = 2131296831;
        public static final int return_scan_result = 2131296832;
        public static final int right = 2131296834;
        public static final int rv_folder = 2131296846;
        public static final int shadow = 2131296895;
        public static final int start = 2131296925;
        public static final int start_layout = 2131296929;
        public static final int surface_container = 2131296942;
        public static final int thumb = 2131296988;
        public static final int title = 2131296994;
        public static final int total = 2131297011;
        public static final int tv_brightness = 2131297029;
        public static final int tv_current = 2131297033;
        public static final int tv_currentTime = 2131297034;
        public static final int tv_duration = 2131297041;
        public static final int tv_end_time = 2131297042;
        public static final int tv_folder_title = 2131297044;
        public static final int tv_start_time = 2131297053;
        public static final int tv_totalTime = 2131297056;
        public static final int tv_volume = 2131297058;
        public static final int txt_duration = 2131297059;
        public static final int video_current_time = 2131297075;
        public static final int video_item = 2131297076;
        public static final int video_quality_wrapper_area = 2131297078;
        public static final int volume_image_tip = 2131297094;
        public static final int volume_progressbar = 2131297095;

        private id() {
        }
    }

    public static final class layout {
        public static final int edit_bar_layout = 2131492956;
        public static final int edit_bar_two_layout = 2131492957;
        public static final int item_paster = 2131492971;
        public static final int jz_dialog_brightness = 2131492977;
        public static final int jz_dialog_progress = 2131492978;
        public static final int jz_dialog_volume = 2131492979;
        public static final int jz_layout_base = 2131492980;
        public static final int jz_layout_clarity = 2131492981;
        public static final int jz_layout_clarity_item = 2131492982;
        public static final int jz_layout_standard = 2131492983;
        public static final int ll_play_video_view = 2131492984;
        public static final int rl_current_layout = 2131493064;
        public static final int thumb_item = 2131493070;
        public static final int vw_layout_folder_list = 2131493083;
        public static final int vw_layout_item_folder_list = 2131493084;
        public static final int vw_layout_item_video_pick = 2131493085;

        private layout() {
        }
    }

    public static final class raw {
        public static final int aini = 2131820544;
        public static final int amaro = 2131820545;
        public static final int antique = 2131820546;
        public static final int baituole = 2131820547;
        public static final int beauty = 2131820548;
        public static final int blackcat = 2131820549;
        public static final int brannan = 2131820550;
        public static final int brooklyn = 2131820551;
        public static final int bufuhanzhe = 2131820552;
        public static final int burangwo = 2131820553;
        public static final int buyue = 2131820554;
        public static final int buyuebuyue = 2131820555;
        public static final int calm = 2131820556;
        public static final int cool = 2131820557;
        public static final int crayon = 2131820558;
        public static final int default_fragment = 2131820559;
        public static final int default_vertex = 2131820560;
        public static final int dengliao = 2131820561;
        public static final int earlybird = 2131820562;
        public static final int emerald = 2131820563;
        public static final int evergreen = 2131820564;
        public static final int freud = 2131820565;
        public static final int gandepiaoliang = 2131820566;
        public static final int healthy = 2131820567;
        public static final int hefe = 2131820568;
        public static final int hudson = 2131820569;
        public static final int inkwell = 2131820570;
        public static final int kevin_new = 2131820571;
        public static final int latte = 2131820572;
        public static final int loading = 2131820573;
        public static final int lomo = 2131820574;
        public static final int loudsoftaac = 2131820575;
        public static final int loudsoftfaac = 2131820576;
        public static final int loudsoftitunes = 2131820577;
        public static final int loudsoftmp3 = 2131820578;
        public static final int loudsoftogg = 2131820579;
        public static final int loudsoftwav = 2131820580;
        public static final int n1977 = 2131820581;
        public static final int nashville = 2131820582;
        public static final int nizabushagntian = 2131820583;
        public static final int nizabushangtian = 2131820584;
        public static final int nizaidouwo = 2131820585;
        public static final int nostalgia = 2131820586;
        public static final int pixar = 2131820587;
        public static final int rise = 2131820589;
        public static final int romance = 2131820590;
        public static final int sakura = 2131820591;
        public static final int sierra = 2131820592;
        public static final int sinesweepflac = 2131820593;
        public static final int sinesweepm4a = 2131820594;
        public static final int sinesweepmp3lame = 2131820595;
        public static final int sinesweepmp3smpb = 2131820596;
        public static final int sinesweepogg = 2131820597;
        public static final int sinesweepraw = 2131820598;
        public static final int sinesweepwav = 2131820599;
        public static final int sketch = 2131820600;
        public static final int skinwhiten = 2131820601;
        public static final int suger_tablets = 2131820602;
        public static final int sunrise = 2131820603;
        public static final int sunset = 2131820604;
        public static final int sutro = 2131820605;
        public static final int sweets = 2131820606;
        public static final int tender = 2131820607;
        public static final int toaster2_filter_shader = 2131820608;
        public static final int valencia = 2131820609;
        public static final int video_176x144_3gp_h263_300kbps_12fps_aac_stereo_128kbps_22050hz = 2131820610;
        public static final int video_176x144_3gp_h263_300kbps_12fps_aac_stereo_24kbps_22050hz = 2131820611;
        public static final int video_480x360_mp4_h264_1000kbps_25fps_aac_stereo_128kbps_44100hz = 2131820612;
        public static final int video_480x360_mp4_h264_1000kbps_30fps_aac_stereo_128kbps_44100hz = 2131820613;
        public static final int video_480x360_mp4_h264_1350kbps_25fps_aac_stereo_128kbps_44100hz = 2131820614;
        public static final int video_480x360_mp4_h264_1350kbps_30fps_aac_stereo_128kbps_44100hz = 2131820615;
        public static final int video_480x360_mp4_h264_1350kbps_30fps_aac_stereo_128kbps_44100hz_dash = 2131820616;
        public static final int video_480x360_mp4_h264_1350kbps_30fps_aac_stereo_128kbps_44100hz_fragmented = 2131820617;
        public static final int video_480x360_mp4_h264_1350kbps_30fps_aac_stereo_192kbps_44100hz = 2131820618;
        public static final int video_480x360_mp4_h264_500kbps_25fps_aac_stereo_128kbps_44100hz = 2131820619;
        public static final int video_480x360_mp4_h264_500kbps_25fps_aac_stereo_128kbps_44100hz_id3v2 = 2131820620;
        public static final int video_480x360_mp4_h264_500kbps_30fps_aac_stereo_128kbps_44100hz = 2131820621;
        public static final int walden = 2131820622;
        public static final int warm = 2131820623;
        public static final int whitecat = 2131820624;
        public static final int xiase = 2131820625;
        public static final int xiasebaobao = 2131820626;
        public static final int xproii_filter_shader = 2131820627;
        public static final int zan = 2131820628;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886108;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951626;
        public static final int BottomDialog = 2131951902;
        public static final int MyTheme = 2131951948;
        public static final int Theme_InsaitC3 = 2131952195;
        public static final int TopSelectAnimationShow = 2131952387;
        public static final int common_text_view = 2131952765;
        public static final int expression_dialog_anim_style = 2131952766;
        public static final int global_text_view_style = 2131952767;
        public static final int jz_popup_toast_anim = 2131952768;
        public static final int jz_style_dialog_progress = 2131952769;
        public static final int sel_beauty_level_tv_style = 2131952770;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FocusImageView = new int[]{2130969077, 2130969078, 2130969079};
        public static final int FocusImageView_focus_fail_id = 0;
        public static final int FocusImageView_focus_focusing_id = 1;
        public static final int FocusImageView_focus_success_id = 2;
        public static final int[] MaxHeightLayout = new int[]{2130969356, 2130969357};
        public static final int MaxHeightLayout_mhl_HeightDimen = 0;
        public static final int MaxHeightLayout_mhl_HeightRatio = 1;
        public static final int[] TagFlowLayout = new int[]{2130969350, 2130969646};
        public static final int TagFlowLayout_max_select = 0;
        public static final int TagFlowLayout_tag_gravity = 1;

        private styleable() {
        }
    }
}
