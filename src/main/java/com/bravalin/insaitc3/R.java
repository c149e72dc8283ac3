package com.bravalin.insaitc3;

public final class R {
  private R() {
  }

  public static final class array {
    public static final int video_play_rate = 2130903040;

    private array() {
    }
  }

  public static final class attr {
    public static final int fullscreenBackgroundColor = 2130969096;

    public static final int fullscreenTextColor = 2130969097;

    private attr() {
    }
  }

  public static final class color {
    public static final int black = 2131099689;

    public static final int black_overlay = 2131099699;

    public static final int color_20232a_80 = 2131099718;

    public static final int color_212121 = 2131099719;

    public static final int color_515151_50 = 2131099721;

    public static final int color_737780 = 2131099722;

    public static final int color_background = 2131099723;

    public static final int color_d7d7d7 = 2131099724;

    public static final int color_e4341a = 2131099725;

    public static final int color_error = 2131099726;

    public static final int color_green = 2131099727;

    public static final int color_green_60 = 2131099728;

    public static final int color_status_bar = 2131099729;

    public static final int light_blue_600 = 2131099781;

    public static final int light_blue_900 = 2131099782;

    public static final int light_blue_A200 = 2131099783;

    public static final int light_blue_A400 = 2131099784;

    public static final int purple_200 = 2131100462;

    public static final int purple_500 = 2131100463;

    public static final int purple_700 = 2131100464;

    public static final int teal_200 = 2131100478;

    public static final int teal_700 = 2131100479;

    public static final int theme_green = 2131100480;

    public static final int white = 2131100512;

    public static final int white_30 = 2131100522;

    public static final int white_50 = 2131100523;

    public static final int white_80 = 2131100524;

    private color() {
    }
  }

  public static final class dimen {
    public static final int button_height = 2131165266;

    public static final int home_tab_height = 2131165350;

    public static final int item_tag_height = 2131165351;

    public static final int top_tab_height = 2131165977;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int bg_edit = 2131230845;

    public static final int bg_item_tag = 2131230846;

    public static final int bg_radius4_22262c = 2131230848;

    public static final int bg_radius4_background = 2131230849;

    public static final int bg_radius4_black_50 = 2131230850;

    public static final int bg_radius8_white = 2131230851;

    public static final int bg_radius_1a1d22_4 = 2131230852;

    public static final int bg_radius_8_black = 2131230853;

    public static final int bg_radius_8_white = 2131230854;

    public static final int bg_radius_background = 2131230855;

    public static final int bg_radius_e1e4e8 = 2131230856;

    public static final int bg_radius_e4341a = 2131230857;

    public static final int bg_radius_theme = 2131230858;

    public static final int bg_stroke_white_4 = 2131230862;

    public static final int btn_pan_connect = 2131230874;

    public static final int btn_pan_connect_pressed = 2131230875;

    public static final int btn_preview = 2131230876;

    public static final int btn_preview_pressed = 2131230877;

    public static final int home_empty_video = 2131230925;

    public static final int home_img_1 = 2131230926;

    public static final int home_title = 2131230927;

    public static final int ic_add = 2131230928;

    public static final int ic_add_tag = 2131230929;

    public static final int ic_back = 2131230931;

    public static final int ic_clear_btn = 2131230942;

    public static final int ic_clip = 2131230943;

    public static final int ic_clip_left_b = 2131230944;

    public static final int ic_clip_left_w = 2131230945;

    public static final int ic_clip_pause = 2131230946;

    public static final int ic_clip_play = 2131230947;

    public static final int ic_clip_right_b = 2131230948;

    public static final int ic_clip_right_w = 2131230949;

    public static final int ic_clip_setting = 2131230950;

    public static final int ic_close = 2131230952;

    public static final int ic_connect_tip = 2131230954;

    public static final int ic_connect_tip_en = 2131230955;

    public static final int ic_cut_tip = 2131230956;

    public static final int ic_cut_tip_en = 2131230957;

    public static final int ic_cutting_tip = 2131230958;

    public static final int ic_cutting_tip_en = 2131230959;

    public static final int ic_delect_b = 2131230960;

    public static final int ic_delete = 2131230961;

    public static final int ic_delete_min = 2131230962;

    public static final int ic_draw_angle = 2131230963;

    public static final int ic_draw_highlight = 2131230964;

    public static final int ic_draw_last = 2131230965;

    public static final int ic_draw_line = 2131230966;

    public static final int ic_draw_next = 2131230967;

    public static final int ic_draw_reset = 2131230968;

    public static final int ic_draw_size = 2131230969;

    public static final int ic_draw_straight_line = 2131230970;

    public static final int ic_draw_text = 2131230971;

    public static final int ic_edit_tag = 2131230972;

    public static final int ic_event = 2131230973;

    public static final int ic_event_green = 2131230974;

    public static final int ic_event_list = 2131230975;

    public static final int ic_event_voice = 2131230976;

    public static final int ic_event_voice_tag = 2131230977;

    public static final int ic_event_yellow = 2131230978;

    public static final int ic_filter = 2131230979;

    public static final int ic_history = 2131230980;

    public static final int ic_history_delete = 2131230981;

    public static final int ic_home_logo = 2131230982;

    public static final int ic_home_logo_en = 2131230983;

    public static final int ic_home_pen = 2131230984;

    public static final int ic_home_pen_connected = 2131230985;

    public static final int ic_home_record = 2131230986;

    public static final int ic_home_record_en = 2131230987;

    public static final int ic_import = 2131230988;

    public static final int ic_launcher_foreground = 2131230991;

    public static final int ic_login_inset = 2131230992;

    public static final int ic_mask_green = 2131230996;

    public static final int ic_pan_mark = 2131231003;

    public static final int ic_pause = 2131231004;

    public static final int ic_pause_clip = 2131231005;

    public static final int ic_pen = 2131231006;

    public static final int ic_pen_connected = 2131231007;

    public static final int ic_play = 2131231008;

    public static final int ic_play_clip = 2131231009;

    public static final int ic_record_end = 2131231010;

    public static final int ic_record_start = 2131231011;

    public static final int ic_save = 2131231012;

    public static final int ic_search = 2131231013;

    public static final int ic_select_black_n = 2131231015;

    public static final int ic_select_n = 2131231016;

    public static final int ic_select_n_gray = 2131231017;

    public static final int ic_select_s = 2131231018;

    public static final int ic_selected = 2131231019;

    public static final int ic_setting_pen = 2131231020;

    public static final int ic_share = 2131231021;

    public static final int ic_tactical_board = 2131231022;

    public static final int ic_thumb_g = 2131231023;

    public static final int ic_tip_bulb = 2131231024;

    public static final int ic_tip_light = 2131231025;

    public static final int ic_tip_second = 2131231026;

    public static final int ic_video_empty = 2131231027;

    public static final int ic_video_end = 2131231028;

    public static final int ic_video_start = 2131231029;

    public static final int ic_zero_btn = 2131231030;

    public static final int ic_zero_btn_s = 2131231031;

    public static final int ic_zero_time_bg = 2131231032;

    public static final int img_logo = 2131231033;

    public static final int img_logo_m = 2131231034;

    public static final int img_pan = 2131231035;

    public static final int img_tag_pan = 2131231036;

    public static final int seekbar_progress_drawable = 2131231213;

    public static final int sl_btn_cancel = 2131231214;

    public static final int sl_btn_cancel_round = 2131231215;

    public static final int sl_btn_connect = 2131231216;

    public static final int sl_btn_error = 2131231217;

    public static final int sl_btn_gray_round = 2131231218;

    public static final int sl_btn_green = 2131231219;

    public static final int sl_btn_green_4 = 2131231220;

    public static final int sl_btn_green_round = 2131231221;

    public static final int sl_btn_preview = 2131231222;

    public static final int sl_btn_select = 2131231223;

    public static final int sl_btn_select_black = 2131231224;

    public static final int sl_btn_tag = 2131231225;

    public static final int sl_btn_theme = 2131231226;

    public static final int sl_btn_white = 2131231227;

    public static final int sl_font_tab = 2131231228;

    public static final int sl_font_tag = 2131231229;

    public static final int sl_pressed_22262c = 2131231230;

    public static final int sl_pressed_green = 2131231231;

    public static final int sl_pressed_white = 2131231232;

    public static final int sl_tab_home = 2131231233;

    public static final int sl_tab_media = 2131231234;

    public static final int sl_tab_setting = 2131231235;

    public static final int sl_tab_tags = 2131231236;

    public static final int tab_home_n = 2131231237;

    public static final int tab_home_s = 2131231238;

    public static final int tab_setting_n = 2131231239;

    public static final int tab_setting_s = 2131231240;

    public static final int tab_tag_n = 2131231241;

    public static final int tab_tag_s = 2131231242;

    public static final int tab_video_n = 2131231243;

    public static final int tab_video_s = 2131231244;

    private drawable() {
    }
  }

  public static final class id {
    public static final int addCountTv = 2131296332;

    public static final int addEventBtn = 2131296333;

    public static final int addTagBtn = 2131296334;

    public static final int afterWheel = 2131296335;

    public static final int backBtn = 2131296355;

    public static final int backImgV = 2131296356;

    public static final int batteryBar = 2131296361;

    public static final int bottomLayout = 2131296370;

    public static final int btn_cancel = 2131296383;

    public static final int btn_dialog_cancel = 2131296385;

    public static final int btn_dialog_confirm = 2131296386;

    public static final int btn_done = 2131296387;

    public static final int cameraView = 2131296392;

    public static final int cancelBtn = 2131296393;

    public static final int captureBtn = 2131296395;

    public static final int checkBtn = 2131296408;

    public static final int clearBtn = 2131296415;

    public static final int clipBottomLayout = 2131296417;

    public static final int clipBtn = 2131296418;

    public static final int confirmBtn = 2131296429;

    public static final int connectBtn = 2131296431;

    public static final int connectTipView = 2131296432;

    public static final int connectedImgV = 2131296433;

    public static final int containerView = 2131296436;

    public static final int coverImgV = 2131296446;

    public static final int coverImgV_1 = 2131296447;

    public static final int coverImgV_2 = 2131296448;

    public static final int coverImgV_3 = 2131296449;

    public static final int coverImgV_4 = 2131296450;

    public static final int deleteBtn = 2131296466;

    public static final int deviceNameTv = 2131296474;

    public static final int disconnectBtn = 2131296485;

    public static final int durationLayout = 2131296498;

    public static final int durationTv = 2131296499;

    public static final int editTipTv = 2131296507;

    public static final int emptyImgV = 2131296511;

    public static final int emptyView = 2131296512;

    public static final int et_search = 2131296518;

    public static final int eventBtn = 2131296519;

    public static final int eventCountTv = 2131296520;

    public static final int eventListBtn = 2131296521;

    public static final int fileNameTv = 2131296526;

    public static final int filterBtn = 2131296534;

    public static final int filterDurationTv = 2131296535;

    public static final int filterTv_1 = 2131296536;

    public static final int filterTv_2 = 2131296537;

    public static final int filterTv_3 = 2131296538;

    public static final int filterTv_4 = 2131296539;

    public static final int folderNameTv = 2131296549;

    public static final int frontWheel = 2131296555;

    public static final int handleBtn = 2131296569;

    public static final int headerTv = 2131296570;

    public static final int historyHeader = 2131296574;

    public static final int home_image_1 = 2131296577;

    public static final int icon_delete = 2131296585;

    public static final int imageView = 2131296594;

    public static final int imageView2 = 2131296595;

    public static final int imageView4 = 2131296596;

    public static final int importBtn = 2131296607;

    public static final int itemCountTv = 2131296616;

    public static final int item_icon = 2131296617;

    public static final int item_name = 2131296618;

    public static final int lastFrameTv = 2131296639;

    public static final int lastSecondTv = 2131296640;

    public static final int layout_content = 2131296644;

    public static final int layout_setting_about_reserved = 2131296649;

    public static final int lineView = 2131296656;

    public static final int linearLayout = 2131296658;

    public static final int messageTv = 2131296703;

    public static final int moreTv = 2131296714;

    public static final int nameTv = 2131296741;

    public static final int nextFrameTv = 2131296752;

    public static final int nextSecondTv = 2131296753;

    public static final int nilTipTv = 2131296754;

    public static final int operateLayout = 2131296766;

    public static final int pager = 2131296771;

    public static final int panIcon = 2131296772;

    public static final int panInfoLayout = 2131296773;

    public static final int penImgV = 2131296784;

    public static final int playBtn = 2131296790;

    public static final int playRateTv = 2131296791;

    public static final int playerView = 2131296792;

    public static final int previewBtn = 2131296797;

    public static final int previewView = 2131296798;

    public static final int recyclerView = 2131296827;

    public static final int resetBtn = 2131296829;

    public static final int rv_search = 2131296847;

    public static final int saveBtn = 2131296848;

    public static final int searchBtn = 2131296860;

    public static final int sectionTimeTv = 2131296885;

    public static final int seekBar = 2131296886;

    public static final int selectAll = 2131296887;

    public static final int selectBtn = 2131296888;

    public static final int selectImgV = 2131296889;

    public static final int selectTypeImgV = 2131296890;

    public static final int shareBtn = 2131296896;

    public static final int sizeTv = 2131296904;

    public static final int storageTv = 2131296936;

    public static final int swipeLayout = 2131296943;

    public static final int tabLayout = 2131296947;

    public static final int tacticalBtn = 2131296949;

    public static final int tagBtn = 2131296950;

    public static final int tagEt = 2131296951;

    public static final int textView = 2131296972;

    public static final int textView2 = 2131296973;

    public static final int textView3 = 2131296974;

    public static final int textView4 = 2131296975;

    public static final int thumbView = 2131296989;

    public static final int timeTv = 2131296991;

    public static final int tipLayout = 2131296992;

    public static final int titleTv = 2131296996;

    public static final int toEndBtn = 2131297000;

    public static final int toStartBtn = 2131297001;

    public static final int topBar = 2131297006;

    public static final int topHandleBtn = 2131297007;

    public static final int tv_about_agreement = 2131297025;

    public static final int tv_about_privacy_policy = 2131297026;

    public static final int tv_activity_title = 2131297027;

    public static final int tv_dialog_message = 2131297038;

    public static final int tv_dialog_subtitle = 2131297039;

    public static final int tv_dialog_title = 2131297040;

    public static final int versionTv = 2131297073;

    public static final int view1 = 2131297079;

    public static final int view2 = 2131297080;

    public static final int view3 = 2131297081;

    public static final int viewPager2 = 2131297083;

    public static final int zeroBtn = 2131297142;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_main = 2131492911;

    public static final int activity_media_clip = 2131492912;

    public static final int activity_media_filter = 2131492913;

    public static final int activity_media_filter_result = 2131492914;

    public static final int activity_media_replay = 2131492915;

    public static final int activity_media_search = 2131492916;

    public static final int activity_privaty_web = 2131492917;

    public static final int activity_recorder = 2131492918;

    public static final int activity_recording = 2131492919;

    public static final int activity_splash = 2131492920;

    public static final int activity_video_file_group = 2131492921;

    public static final int dialog_capture = 2131492940;

    public static final int dialog_collection_tag = 2131492941;

    public static final int dialog_confirm = 2131492942;

    public static final int dialog_edit = 2131492943;

    public static final int dialog_event_list = 2131492944;

    public static final int dialog_pen_connect = 2131492954;

    public static final int dialog_privacy = 2131492955;

    public static final int fragment_home = 2131492958;

    public static final int fragment_media = 2131492959;

    public static final int fragment_setting = 2131492960;

    public static final int fragment_setting_about = 2131492961;

    public static final int fragment_setting_capture = 2131492962;

    public static final int fragment_setting_device = 2131492963;

    public static final int fragment_tags = 2131492964;

    public static final int header_media_folder = 2131492965;

    public static final int header_search_history = 2131492966;

    public static final int home_item_layout = 2131492967;

    public static final int item_event_list = 2131492968;

    public static final int item_filter_result = 2131492969;

    public static final int item_media_folder = 2131492970;

    public static final int item_search_history = 2131492972;

    public static final int item_section_media = 2131492973;

    public static final int item_tag = 2131492974;

    public static final int item_tag_select = 2131492975;

    public static final int item_video_file_group = 2131492976;

    public static final int setting_tab_layout = 2131493068;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131689473;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int app_name = 2131886108;

    public static final int btn_more = 2131886120;

    public static final int cancel = 2131886130;

    public static final int clip_after = 2131886135;

    public static final int clip_duration = 2131886136;

    public static final int clip_front = 2131886137;

    public static final int clip_tip = 2131886138;

    public static final int clip_title = 2131886139;

    public static final int confirm = 2131886142;

    public static final int connect = 2131886143;

    public static final int delete = 2131886145;

    public static final int delete_popup_message = 2131886146;

    public static final int dialog_private_message = 2131886147;

    public static final int dialog_private_subtitle = 2131886148;

    public static final int dialog_private_title = 2131886149;

    public static final int disconnect = 2131886150;

    public static final int done = 2131886151;

    public static final int edit = 2131886152;

    public static final int finish = 2131886158;

    public static final int msg_storage = 2131886202;

    public static final int pan_title_connect = 2131886269;

    public static final int popup_msg_record_end = 2131886275;

    public static final int popup_msg_record_end_without_pan = 2131886276;

    public static final int popup_msg_recording = 2131886277;

    public static final int popup_title_record_end = 2131886278;

    public static final int popup_title_recording = 2131886279;

    public static final int reset = 2131886357;

    public static final int save = 2131886358;

    public static final int search_hint = 2131886359;

    public static final int search_history_clear = 2131886360;

    public static final int search_history_title = 2131886361;

    public static final int select = 2131886366;

    public static final int select_all = 2131886367;

    public static final int setting_about_reserved = 2131886369;

    public static final int setting_tab_1 = 2131886370;

    public static final int setting_tab_2 = 2131886371;

    public static final int setting_tab_3 = 2131886372;

    public static final int tags_btn_add = 2131886377;

    public static final int tags_dialog_title = 2131886378;

    public static final int tags_new = 2131886379;

    public static final int tags_null = 2131886380;

    public static final int tags_tip_edit = 2131886381;

    public static final int tags_title_add = 2131886382;

    public static final int tip_cut = 2131886384;

    public static final int title_agreement = 2131886385;

    public static final int title_and = 2131886386;

    public static final int title_folder_name = 2131886387;

    public static final int title_home = 2131886388;

    public static final int title_item_select = 2131886389;

    public static final int title_media = 2131886390;

    public static final int title_media_clip = 2131886391;

    public static final int title_private_policy = 2131886392;

    public static final int title_rename = 2131886393;

    public static final int title_second = 2131886394;

    public static final int title_settings = 2131886395;

    public static final int title_size_gb = 2131886397;

    public static final int title_size_mb = 2131886398;

    public static final int title_storage = 2131886399;

    public static final int title_tag_filter_result = 2131886400;

    public static final int title_tag_filters = 2131886401;

    public static final int title_tags = 2131886402;

    public static final int video_replay_last = 2131886413;

    public static final int video_replay_last_second = 2131886414;

    public static final int video_replay_next = 2131886415;

    public static final int video_replay_next_second = 2131886416;

    public static final int video_title_add_tag = 2131886417;

    public static final int video_title_collection = 2131886418;

    public static final int video_title_main = 2131886419;

    public static final int video_title_near = 2131886420;

    public static final int video_title_tactical = 2131886421;

    private string() {
    }
  }

  public static final class style {
    public static final int Black_Text = 2131951901;

    public static final int CancelButtonStyle = 2131951903;

    public static final int ClearButtonStyle = 2131951907;

    public static final int ConfirmButtonStyle = 2131951909;

    public static final int CustomButtonStyle = 2131951910;

    public static final int CustomSeekbarStyle = 2131951911;

    public static final int HomeCard = 2131951920;

    public static final int HomeCard_Show_All = 2131951921;

    public static final int HourButtonStyle = 2131951922;

    public static final int Marquee_Text = 2131951923;

    public static final int Medium_Title = 2131951944;

    public static final int MyDialog = 2131951945;

    public static final int MyEditText = 2131951946;

    public static final int MyTabText = 2131951947;

    public static final int SlideAnimation = 2131952046;

    public static final int ThemeOverlay_InsaitC3_FullscreenContainer = 2131952282;

    public static final int Theme_InsaitC3 = 2131952195;

    public static final int Theme_InsaitC3_NoActionBar = 2131952196;

    public static final int Theme_InsaitC3_NoActionBar_SplashBar = 2131952197;

    public static final int TopBarBtnStyle = 2131952384;

    public static final int TopBarImgBtnStyle = 2131952385;

    public static final int TopBarTitleStyle = 2131952386;

    public static final int Widget_Theme_InsaitC3_ButtonBar_Fullscreen = 2131952763;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FullscreenAttrs = {
      2130969096, 2130969097
    };

    public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;

    public static final int FullscreenAttrs_fullscreenTextColor = 1;

    private styleable() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 2132082688;

    public static final int data_extraction_rules = 2132082689;

    public static final int file_paths = 2132082690;

    private xml() {
    }
  }
}
