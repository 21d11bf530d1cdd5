/*
 * Gives each name a distinct int constant, as static finals in one class. The values run from
 * 0x7f090000 to 0x7f090a09, one apart, in the order of the names compared character by character
 * with case counted. Digits sort first, then uppercase letters, then the underscore, then
 * lowercase letters, so the all-caps and capitalised names come first. The class keeps no state
 * and needs no calls. Every field is a compile-time constant, so Java copies its value into any
 * class that uses it. A changed value reaches those classes only when they are recompiled.
 */
package la.xinghui.hailuo;

/**
 * Being final, the class cannot be subclassed, and its private constructor means it is never
 * instantiated. Only its static constants are used. Since the values are constant expressions,
 * they can serve as switch case labels.
 */
public final class R$id {
  /**
   * The first value in the sequence. Each later field is one more than the field before it, so the
   * last one, zoomOutPage, at 0x7f090a09, is 2569 above this one and the class holds 2570 values.
   */
  public static final int ALT = 0x7f090000;

  public static final int BLOCK = 0x7f090001;

  /**
   * Java names are case-sensitive, so BOTH and the lowercase both further down (0x7f09010f) are
   * two separate constants. Writing one where the other is meant still compiles, but it yields a
   * different value.
   */
  public static final int BOTH = 0x7f090002;

  /**
   * BOTTOM and the lowercase bottom (0x7f090110) are different constants with different values,
   * even though they differ only in case.
   */
  public static final int BOTTOM = 0x7f090003;

  public static final int BOTTOM_CENTER = 0x7f090004;

  public static final int Bitmap = 0x7f090005;

  /**
   * CENTER here and center further down (0x7f09016c) are two constants. Swapping them changes the
   * value used without any compile error.
   */
  public static final int CENTER = 0x7f090006;

  public static final int CORNER_RECTANGLE = 0x7f090007;

  public static final int CTRL = 0x7f090008;

  /**
   * Circle sorts among the capitalised names because 'C' comes before every lowercase letter. The
   * lowercase circle (0x7f0901b5) is a separate constant.
   */
  public static final int Circle = 0x7f090009;

  public static final int DRAWABLE_RESOURCE = 0x7f09000a;

  public static final int FUNCTION = 0x7f09000b;

  /**
   * LEFT and left (0x7f090442) hold different values. Their case decides which one a reference
   * resolves to.
   */
  public static final int LEFT = 0x7f09000c;

  public static final int LEFT_RIGHT = 0x7f09000d;

  public static final int META = 0x7f09000e;

  /**
   * NONE and none (0x7f09058b) are two constants. The lowercase one sits far down the file because
   * lowercase names sort after all uppercase ones.
   */
  public static final int NONE = 0x7f09000f;

  /**
   * NORMAL and normal (0x7f09058c) differ only in case and have different values. Note that none
   * and normal are next to each other in the lowercase part too.
   */
  public static final int NORMAL = 0x7f090010;

  public static final int NO_DEBUG = 0x7f090011;

  public static final int OriginalText = 0x7f090012;

  /**
   * RIGHT and right (0x7f090726) are separate values. Code that compares against one will not
   * match the other.
   */
  public static final int RIGHT = 0x7f090013;

  /**
   * SELECT and select (0x7f090821) are distinct constants, one apart by case only.
   */
  public static final int SELECT = 0x7f090014;

  public static final int SHIFT = 0x7f090015;

  public static final int SHOW_ALL = 0x7f090016;

  public static final int SHOW_PATH = 0x7f090017;

  public static final int SHOW_PROGRESS = 0x7f090018;

  public static final int SYM = 0x7f090019;

  public static final int StyleDefault = 0x7f09001a;

  public static final int StyleOneself = 0x7f09001b;

  public static final int StyleUnderLine = 0x7f09001c;

  public static final int TL_BR = 0x7f09001d;

  /**
   * TOP and top (0x7f09090d) are two constants with different values.
   */
  public static final int TOP = 0x7f09001e;

  public static final int TOP_BOTTOM = 0x7f09001f;

  /**
   * TRIANGLE and the lowercase triangle (0x7f090930) are separate constants. triangle is also
   * distinct from triangle_view, which follows it at 0x7f090931.
   */
  public static final int TRIANGLE = 0x7f090020;

  public static final int TR_BL = 0x7f090021;

  /**
   * Text is the last name that starts with an uppercase letter, at 0x7f090022. It is a separate
   * constant from the lowercase text (0x7f0908c8).
   */
  public static final int Text = 0x7f090022;

  /**
   * The first name starting with a lowercase letter. It follows Text directly, so its value is
   * 0x7f090022 + 1 = 0x7f090023.
   */
  public static final int a_page_indicator = 0x7f090023;

  public static final int a_ppt_sync_dis_icon = 0x7f090024;

  public static final int a_ppt_synn_desc_tv = 0x7f090025;

  public static final int a_ppt_view_pager = 0x7f090026;

  public static final int about_us_desc = 0x7f090027;

  public static final int about_us_view = 0x7f090028;

  public static final int accelerate = 0x7f090029;

  public static final int accessibility_action_clickable_span = 0x7f09002a;

  /**
   * The numbered series sorts as text, not by its numbers. After _0 (0x7f09002b) and _1
   * (0x7f09002c) come _10 through _19, and only then _2.
   */
  public static final int accessibility_custom_action_0 = 0x7f09002b;

  public static final int accessibility_custom_action_1 = 0x7f09002c;

  public static final int accessibility_custom_action_10 = 0x7f09002d;

  public static final int accessibility_custom_action_11 = 0x7f09002e;

  public static final int accessibility_custom_action_12 = 0x7f09002f;

  public static final int accessibility_custom_action_13 = 0x7f090030;

  public static final int accessibility_custom_action_14 = 0x7f090031;

  public static final int accessibility_custom_action_15 = 0x7f090032;

  public static final int accessibility_custom_action_16 = 0x7f090033;

  public static final int accessibility_custom_action_17 = 0x7f090034;

  public static final int accessibility_custom_action_18 = 0x7f090035;

  public static final int accessibility_custom_action_19 = 0x7f090036;

  /**
   * The result of that text ordering: _19 is 0x7f090036 and _2 is the next value, 0x7f090037. The
   * series number cannot be worked out from the value by adding it to _0.
   */
  public static final int accessibility_custom_action_2 = 0x7f090037;

  public static final int accessibility_custom_action_20 = 0x7f090038;

  public static final int accessibility_custom_action_21 = 0x7f090039;

  public static final int accessibility_custom_action_22 = 0x7f09003a;

  public static final int accessibility_custom_action_23 = 0x7f09003b;

  public static final int accessibility_custom_action_24 = 0x7f09003c;

  public static final int accessibility_custom_action_25 = 0x7f09003d;

  public static final int accessibility_custom_action_26 = 0x7f09003e;

  public static final int accessibility_custom_action_27 = 0x7f09003f;

  public static final int accessibility_custom_action_28 = 0x7f090040;

  public static final int accessibility_custom_action_29 = 0x7f090041;

  public static final int accessibility_custom_action_3 = 0x7f090042;

  public static final int accessibility_custom_action_30 = 0x7f090043;

  public static final int accessibility_custom_action_31 = 0x7f090044;

  public static final int accessibility_custom_action_4 = 0x7f090045;

  public static final int accessibility_custom_action_5 = 0x7f090046;

  public static final int accessibility_custom_action_6 = 0x7f090047;

  public static final int accessibility_custom_action_7 = 0x7f090048;

  public static final int accessibility_custom_action_8 = 0x7f090049;

  public static final int accessibility_custom_action_9 = 0x7f09004a;

  public static final int accordion = 0x7f09004b;

  public static final int account_setting_view = 0x7f09004c;

  public static final int achievement_icon = 0x7f09004d;

  public static final int achievement_label = 0x7f09004e;

  public static final int acti_action_content_tv = 0x7f09004f;

  public static final int action = 0x7f090050;

  /**
   * Shows the ordering after a shared prefix: action (0x7f090050) comes first, then action0
   * (digit, 0x7f090051), actionBtn (uppercase, 0x7f090052) and action_bar (underscore,
   * 0x7f090053). Each follows the character-code order digit < uppercase < '_' < lowercase.
   */
  public static final int action0 = 0x7f090051;

  public static final int actionBtn = 0x7f090052;

  public static final int action_bar = 0x7f090053;

  public static final int action_bar_activity_content = 0x7f090054;

  public static final int action_bar_container = 0x7f090055;

  public static final int action_bar_root = 0x7f090056;

  public static final int action_bar_spinner = 0x7f090057;

  public static final int action_bar_subtitle = 0x7f090058;

  public static final int action_bar_title = 0x7f090059;

  public static final int action_btn = 0x7f09005a;

  public static final int action_btn_tv = 0x7f09005b;

  public static final int action_container = 0x7f09005c;

  public static final int action_content_tv = 0x7f09005d;

  public static final int action_context_bar = 0x7f09005e;

  public static final int action_divider = 0x7f09005f;

  public static final int action_go_to = 0x7f090060;

  public static final int action_image = 0x7f090061;

  public static final int action_item_desc_tv = 0x7f090062;

  public static final int action_item_tv = 0x7f090063;

  public static final int action_menu_divider = 0x7f090064;

  public static final int action_menu_presenter = 0x7f090065;

  public static final int action_mode_bar = 0x7f090066;

  public static final int action_mode_bar_stub = 0x7f090067;

  public static final int action_mode_close_button = 0x7f090068;

  public static final int action_one = 0x7f090069;

  public static final int action_sheet_desc_tv = 0x7f09006a;

  public static final int action_sheet_title_tv = 0x7f09006b;

  public static final int action_text = 0x7f09006c;

  public static final int action_transition1 = 0x7f09006d;

  public static final int action_transition2 = 0x7f09006e;

  public static final int action_tv = 0x7f09006f;

  public static final int action_two = 0x7f090070;

  public static final int actions = 0x7f090071;

  public static final int activity_chooser_view_content = 0x7f090072;

  public static final int add = 0x7f090073;

  public static final int addFriendBtn = 0x7f090074;

  public static final int add_emoji_view = 0x7f090075;

  public static final int add_friend_btn = 0x7f090076;

  public static final int add_friend_content = 0x7f090077;

  public static final int add_link_btn = 0x7f090078;

  public static final int add_link_label = 0x7f090079;

  public static final int add_link_title = 0x7f09007a;

  public static final int add_link_title_divider = 0x7f09007b;

  public static final int add_link_url = 0x7f09007c;

  public static final int add_link_url_divider = 0x7f09007d;

  public static final int add_link_view = 0x7f09007e;

  public static final int add_more_btn = 0x7f09007f;

  public static final int add_new_question_btn = 0x7f090080;

  public static final int add_post_view = 0x7f090081;

  public static final int add_study_plan_tv = 0x7f090082;

  public static final int agree_btn = 0x7f090083;

  public static final int agree_call_btn = 0x7f090084;

  public static final int agreement_tv = 0x7f090085;

  public static final int ait_btn = 0x7f090086;

  public static final int albumLayout = 0x7f090087;

  public static final int album_author_info = 0x7f090088;

  public static final int album_bg = 0x7f090089;

  public static final int album_img = 0x7f09008a;

  public static final int album_txt_tv = 0x7f09008b;

  public static final int alertTitle = 0x7f09008c;

  public static final int aligned = 0x7f09008d;

  public static final int all = 0x7f09008e;

  public static final int all_lecture_vp = 0x7f09008f;

  public static final int all_like_me = 0x7f090090;

  public static final int all_loading_view = 0x7f090091;

  public static final int allow_playback_desc_tv = 0x7f090092;

  public static final int allow_playback_group = 0x7f090093;

  public static final int allow_playback_title_tv = 0x7f090094;

  public static final int allow_sel_divider_view = 0x7f090095;

  public static final int allow_sel_playback_group = 0x7f090096;

  public static final int allow_sel_playback_icon = 0x7f090097;

  public static final int allow_sel_playback_sel_icon = 0x7f090098;

  public static final int allow_sel_playback_tv = 0x7f090099;

  public static final int allow_unsel_playback_desc_tv = 0x7f09009a;

  public static final int allow_unsel_playback_group = 0x7f09009b;

  public static final int allow_unsel_playback_icon = 0x7f09009c;

  public static final int allow_unsel_playback_tv = 0x7f09009d;

  public static final int allsize_textview = 0x7f09009e;

  public static final int alpha = 0x7f09009f;

  public static final int alpv_new_msg_tips_view = 0x7f0900a0;

  public static final int always = 0x7f0900a1;

  public static final int animateToEnd = 0x7f0900a2;

  public static final int animateToStart = 0x7f0900a3;

  public static final int animation_gift = 0x7f0900a4;

  public static final int animation_person_rl = 0x7f0900a5;

  public static final int annonyBtn = 0x7f0900a6;

  public static final int annonymous_option_sel = 0x7f0900a7;

  public static final int annoymous_icon = 0x7f0900a8;

  public static final int annoymous_tv = 0x7f0900a9;

  public static final int answer_content_listview = 0x7f0900aa;

  public static final int answer_content_tv = 0x7f0900ab;

  public static final int answer_icon_start = 0x7f0900ac;

  public static final int answer_input_bar = 0x7f0900ad;

  public static final int answer_layout_status = 0x7f0900ae;

  public static final int answer_progressbar = 0x7f0900af;

  public static final int answer_tv_error = 0x7f0900b0;

  public static final int answer_tv_status = 0x7f0900b1;

  public static final int answer_user_avatar = 0x7f0900b2;

  public static final int answer_user_identity_tv = 0x7f0900b3;

  public static final int answer_user_tv = 0x7f0900b4;

  public static final int answered_ind_tv = 0x7f0900b5;

  public static final int answers_rv = 0x7f0900b6;

  public static final int app_bar = 0x7f0900b7;

  public static final int app_desc = 0x7f0900b8;

  public static final int app_icon = 0x7f0900b9;

  public static final int app_name = 0x7f0900ba;

  public static final int apply_rtc_btn = 0x7f0900bb;

  public static final int appsize_textview = 0x7f0900bc;

  public static final int article_img = 0x7f0900bd;

  public static final int article_recyclerview = 0x7f0900be;

  public static final int asConfigured = 0x7f0900bf;

  public static final int asb_progress = 0x7f0900c0;

  public static final int ask_prodcut_tips_tv = 0x7f0900c1;

  public static final int ask_product_img = 0x7f0900c2;

  public static final int ask_product_price = 0x7f0900c3;

  public static final int ask_product_title = 0x7f0900c4;

  public static final int ask_product_viewstub = 0x7f0900c5;

  public static final int async = 0x7f0900c6;

  public static final int aud_like_count_gl = 0x7f0900c7;

  public static final int aud_like_count_tv = 0x7f0900c8;

  public static final int aud_like_group = 0x7f0900c9;

  public static final int aud_more_click_view = 0x7f0900ca;

  public static final int aud_more_view = 0x7f0900cb;

  public static final int aud_ppt_click_view = 0x7f0900cc;

  public static final int aud_ppt_view = 0x7f0900cd;

  public static final int aud_question_group = 0x7f0900ce;

  public static final int audience_play_loading = 0x7f0900cf;

  public static final int audience_start_play = 0x7f0900d0;

  public static final int audio_controller_view = 0x7f0900d1;

  public static final int audio_desc_tv = 0x7f0900d2;

  public static final int audio_download_btn = 0x7f0900d3;

  public static final int audio_empty_group = 0x7f0900d4;

  public static final int audio_frame_view = 0x7f0900d5;

  public static final int audio_group = 0x7f0900d6;

  public static final int audio_img = 0x7f0900d7;

  public static final int audio_like_btn = 0x7f0900d8;

  public static final int audio_like_tv = 0x7f0900d9;

  public static final int audio_loading_pb = 0x7f0900da;

  public static final int audio_setting_btn = 0x7f0900db;

  public static final int audio_setting_tv = 0x7f0900dc;

  public static final int audio_size_tv = 0x7f0900dd;

  public static final int audio_speed_btn = 0x7f0900de;

  public static final int audio_style_title_tv = 0x7f0900df;

  public static final int audio_timer_btn = 0x7f0900e0;

  public static final int audio_title_tv = 0x7f0900e1;

  public static final int audio_wave_top_barrier = 0x7f0900e2;

  public static final int author_tv = 0x7f0900e3;

  public static final int auto = 0x7f0900e4;

  public static final int autoComplete = 0x7f0900e5;

  public static final int autoCompleteToEnd = 0x7f0900e6;

  public static final int autoCompleteToStart = 0x7f0900e7;

  public static final int avatar_view = 0x7f0900e8;

  public static final int avatars_rv = 0x7f0900e9;

  public static final int b_loading_img = 0x7f0900ea;

  public static final int b_loading_txt = 0x7f0900eb;

  /**
   * The prefix back ends up at the start of four neighbours: back (0x7f0900ec), backBtn, backImg,
   * backIv and then back_btn (0x7f0900f0). Uppercase letters come before the underscore in this
   * ordering.
   */
  public static final int back = 0x7f0900ec;

  public static final int backBtn = 0x7f0900ed;

  public static final int backImg = 0x7f0900ee;

  public static final int backIv = 0x7f0900ef;

  public static final int back_btn = 0x7f0900f0;

  public static final int backward_15s_btn = 0x7f0900f1;

  public static final int backward_15s_img = 0x7f0900f2;

  public static final int banner = 0x7f0900f3;

  public static final int banner_arc_view = 0x7f0900f4;

  public static final int banner_item_tv = 0x7f0900f5;

  public static final int bar = 0x7f0900f6;

  public static final int barrage_view_holder = 0x7f0900f7;

  public static final int barrier = 0x7f0900f8;

  public static final int base_popup_content_root = 0x7f0900f9;

  public static final int baseline = 0x7f0900fa;

  public static final int basic_info_tv = 0x7f0900fb;

  public static final int batch_download_tv = 0x7f0900fc;

  public static final int beginOnFirstDraw = 0x7f0900fd;

  public static final int beginning = 0x7f0900fe;

  public static final int bi_cur_time_view = 0x7f0900ff;

  public static final int bi_divider_view = 0x7f090100;

  public static final int bi_total_time_view = 0x7f090101;

  public static final int big_input_edit_tv = 0x7f090102;

  public static final int big_pic = 0x7f090103;

  public static final int bind_wechat_view = 0x7f090104;

  public static final int blocking = 0x7f090105;

  public static final int blue_add_icon = 0x7f090106;

  public static final int blue_indicator_view = 0x7f090107;

  public static final int board_content_rv = 0x7f090108;

  public static final int board_label_tv = 0x7f090109;

  public static final int board_link_tv = 0x7f09010a;

  public static final int board_msg_header_divider = 0x7f09010b;

  public static final int board_title_tv = 0x7f09010c;

  public static final int bookr_logo = 0x7f09010d;

  public static final int borderview = 0x7f09010e;

  public static final int both = 0x7f09010f;

  public static final int bottom = 0x7f090110;

  public static final int bottomLayout = 0x7f090111;

  public static final int bottomLine = 0x7f090112;

  public static final int bottom_bar = 0x7f090113;

  public static final int bottom_bar_tv = 0x7f090114;

  public static final int bottom_barrier = 0x7f090115;

  public static final int bottom_check_icon = 0x7f090116;

  public static final int bottom_close_icon = 0x7f090117;

  public static final int bottom_container = 0x7f090118;

  public static final int bottom_divider_view = 0x7f090119;

  public static final int bottom_emoji_img = 0x7f09011a;

  public static final int bottom_frame = 0x7f09011b;

  public static final int bottom_left_view = 0x7f09011c;

  public static final int bottom_like_view = 0x7f09011d;

  public static final int bottom_line_view = 0x7f09011e;

  public static final int bottom_progress = 0x7f09011f;

  public static final int bottom_right_view = 0x7f090120;

  public static final int bottom_share_view = 0x7f090121;

  public static final int bounce = 0x7f090122;

  public static final int branch_org_name = 0x7f090123;

  public static final int brief_tv = 0x7f090124;

  public static final int bsd_cancel_btn = 0x7f090125;

  public static final int bst_desc_tv = 0x7f090126;

  public static final int bst_sure_btn = 0x7f090127;

  public static final int bst_title_tv = 0x7f090128;

  public static final int bst_user_video_view = 0x7f090129;

  public static final int bst_video_switch_view = 0x7f09012a;

  public static final int bt_bg_view = 0x7f09012b;

  public static final int bt_start = 0x7f09012c;

  public static final int btd_sure_btn = 0x7f09012d;

  public static final int btd_tips_content_tv = 0x7f09012e;

  public static final int btd_title_tv = 0x7f09012f;

  public static final int btnCancel = 0x7f090130;

  public static final int btnSubmit = 0x7f090131;

  public static final int btn_back = 0x7f090132;

  public static final int btn_close = 0x7f090133;

  public static final int btn_del = 0x7f090134;

  public static final int btn_dir = 0x7f090135;

  public static final int btn_divider = 0x7f090136;

  public static final int btn_ok = 0x7f090137;

  public static final int btn_open_contact = 0x7f090138;

  public static final int btn_opers = 0x7f090139;

  public static final int btn_preview = 0x7f09013a;

  public static final int btn_tv = 0x7f09013b;

  public static final int butt = 0x7f09013c;

  public static final int buttonPanel = 0x7f09013d;

  public static final int button_close = 0x7f09013e;

  public static final int button_play_last = 0x7f09013f;

  public static final int button_play_next = 0x7f090140;

  public static final int button_play_toggle = 0x7f090141;

  public static final int c_loading_img = 0x7f090142;

  public static final int c_loading_txt = 0x7f090143;

  public static final int c_rate_btn = 0x7f090144;

  public static final int c_reclyer_view = 0x7f090145;

  public static final int cache_indicator = 0x7f090146;

  public static final int call_in_time_tv = 0x7f090147;

  public static final int call_in_tips = 0x7f090148;

  public static final int call_int_user_avatar = 0x7f090149;

  public static final int call_int_user_tv = 0x7f09014a;

  public static final int call_phone_btn = 0x7f09014b;

  public static final int camera = 0x7f09014c;

  public static final int camera_icon_tv = 0x7f09014d;

  public static final int cancelBtn = 0x7f09014e;

  public static final int cancel_action = 0x7f09014f;

  public static final int cancel_bg = 0x7f090150;

  public static final int cancel_btn = 0x7f090151;

  public static final int cancel_imageview = 0x7f090152;

  public static final int cancel_txt = 0x7f090153;

  public static final int card_actions = 0x7f090154;

  public static final int card_area_bg = 0x7f090155;

  public static final int card_area_group = 0x7f090156;

  public static final int card_changed_tips_view = 0x7f090157;

  public static final int card_divider_1 = 0x7f090158;

  public static final int card_divider_2 = 0x7f090159;

  public static final int card_img = 0x7f09015a;

  public static final int card_img_area_tv = 0x7f09015b;

  public static final int card_msg = 0x7f09015c;

  public static final int card_scroll_view = 0x7f09015d;

  public static final int category_divider_view = 0x7f09015e;

  public static final int category_icon = 0x7f09015f;

  public static final int category_item_rv = 0x7f090160;

  public static final int category_item_view = 0x7f090161;

  public static final int category_name = 0x7f090162;

  public static final int category_rv = 0x7f090163;

  public static final int category_tv = 0x7f090164;

  public static final int caution_tv = 0x7f090165;

  public static final int cb_anonymous = 0x7f090166;

  public static final int cb_check = 0x7f090167;

  public static final int cb_isAnonymous = 0x7f090168;

  public static final int cb_origin = 0x7f090169;

  public static final int cb_visible = 0x7f09016a;

  public static final int cd_demo_in_computer_view = 0x7f09016b;

  public static final int center = 0x7f09016c;

  public static final int centerCrop = 0x7f09016d;

  public static final int centerInside = 0x7f09016e;

  public static final int center_divider_view = 0x7f09016f;

  public static final int center_horizontal = 0x7f090170;

  public static final int center_vertical = 0x7f090171;

  public static final int center_vertical_line = 0x7f090172;

  public static final int chain = 0x7f090173;

  public static final int chains = 0x7f090174;

  public static final int chapter_count_tv = 0x7f090175;

  public static final int chat = 0x7f090176;

  public static final int chatBottomLeftLayout = 0x7f090177;

  public static final int chat_back_btn = 0x7f090178;

  public static final int chat_contrainer = 0x7f090179;

  public static final int chat_convs_icon = 0x7f09017a;

  public static final int chat_gift_tv = 0x7f09017b;

  public static final int chat_input_btn = 0x7f09017c;

  public static final int chat_item_audio_duration_view = 0x7f09017d;

  public static final int chat_item_buble_layout = 0x7f09017e;

  public static final int chat_lecture_tips_tv = 0x7f09017f;

  public static final int chat_left_container = 0x7f090180;

  public static final int chat_left_item_audio_duration_view = 0x7f090181;

  public static final int chat_left_item_buble_layout = 0x7f090182;

  public static final int chat_left_item_image_view = 0x7f090183;

  public static final int chat_left_iv_avatar = 0x7f090184;

  public static final int chat_left_layout_content = 0x7f090185;

  public static final int chat_left_layout_status = 0x7f090186;

  public static final int chat_left_progressbar = 0x7f090187;

  public static final int chat_left_question_text_tv_content = 0x7f090188;

  public static final int chat_left_text_tv_content = 0x7f090189;

  public static final int chat_left_tv_error = 0x7f09018a;

  public static final int chat_left_tv_name = 0x7f09018b;

  public static final int chat_left_tv_status = 0x7f09018c;

  public static final int chat_left_tv_time = 0x7f09018d;

  public static final int chat_post_question_tv = 0x7f09018e;

  public static final int chat_reply_content_tv = 0x7f09018f;

  public static final int chat_reply_question_tv = 0x7f090190;

  public static final int chat_reply_text_tv_content = 0x7f090191;

  public static final int chat_right_item_audio_duration_view = 0x7f090192;

  public static final int chat_right_item_buble_layout = 0x7f090193;

  public static final int chat_right_item_image_view = 0x7f090194;

  public static final int chat_right_iv_avatar = 0x7f090195;

  public static final int chat_right_layout_content = 0x7f090196;

  public static final int chat_right_layout_status = 0x7f090197;

  public static final int chat_right_progressbar = 0x7f090198;

  public static final int chat_right_text_tv_content = 0x7f090199;

  public static final int chat_right_tv_error = 0x7f09019a;

  public static final int chat_right_tv_name = 0x7f09019b;

  public static final int chat_right_tv_status = 0x7f09019c;

  public static final int chat_right_tv_time = 0x7f09019d;

  public static final int chat_text_content_tv = 0x7f09019e;

  public static final int chat_tips_tv = 0x7f09019f;

  public static final int chat_title_view = 0x7f0901a0;

  public static final int checkView = 0x7f0901a1;

  public static final int check_in_btn = 0x7f0901a2;

  public static final int check_in_time = 0x7f0901a3;

  public static final int check_version_view = 0x7f0901a4;

  public static final int checkbox = 0x7f0901a5;

  public static final int checked = 0x7f0901a6;

  public static final int checkin_view = 0x7f0901a7;

  public static final int child_item_tv = 0x7f0901a8;

  public static final int child_point_rv = 0x7f0901a9;

  public static final int choose_audio_group = 0x7f0901aa;

  public static final int choose_image = 0x7f0901ab;

  public static final int choose_min_count_tag_tips = 0x7f0901ac;

  public static final int choose_need_reg_group = 0x7f0901ad;

  public static final int choose_no_limit_group = 0x7f0901ae;

  public static final int choose_send_ppt_btn = 0x7f0901af;

  public static final int choose_video_group = 0x7f0901b0;

  public static final int choosed_card_img = 0x7f0901b1;

  public static final int chronometer = 0x7f0901b2;

  public static final int cicle_comment_tv = 0x7f0901b3;

  public static final int cicle_reclyer_view = 0x7f0901b4;

  public static final int circle = 0x7f0901b5;

  public static final int circle_expire_view = 0x7f0901b6;

  public static final int circle_extra_desc_tv = 0x7f0901b7;

  public static final int circle_header_bg = 0x7f0901b8;

  public static final int circle_members_view = 0x7f0901b9;

  public static final int circle_name_view = 0x7f0901ba;

  public static final int circle_poster = 0x7f0901bb;

  public static final int circle_question_view = 0x7f0901bc;

  public static final int circle_search_view = 0x7f0901bd;

  public static final int circle_spot_view = 0x7f0901be;

  public static final int circular_pb = 0x7f0901bf;

  public static final int city_rv = 0x7f0901c0;

  public static final int cl_has_study_plan = 0x7f0901c1;

  public static final int cl_no_study_plan = 0x7f0901c2;

  public static final int cl_remind_view = 0x7f0901c3;

  public static final int clear_cache_view = 0x7f0901c4;

  public static final int clear_history = 0x7f0901c5;

  public static final int clear_pwd_btn = 0x7f0901c6;

  public static final int clip_horizontal = 0x7f0901c7;

  public static final int clip_vertical = 0x7f0901c8;

  public static final int close_add_link_icon = 0x7f0901c9;

  public static final int close_btn = 0x7f0901ca;

  public static final int close_camera = 0x7f0901cb;

  public static final int close_icon = 0x7f0901cc;

  public static final int close_img = 0x7f0901cd;

  public static final int close_img_view = 0x7f0901ce;

  public static final int close_view = 0x7f0901cf;

  public static final int close_voice_record = 0x7f0901d0;

  public static final int cloud_store_desc_tv = 0x7f0901d1;

  public static final int cloud_store_divider = 0x7f0901d2;

  public static final int cloud_store_label = 0x7f0901d3;

  public static final int cloud_store_ll = 0x7f0901d4;

  public static final int cloud_store_name_tv = 0x7f0901d5;

  public static final int clould_forword_icon = 0x7f0901d6;

  public static final int clould_poster_iv = 0x7f0901d7;

  public static final int code_edit_text = 0x7f0901d8;

  public static final int code_title_view = 0x7f0901d9;

  public static final int collapseActionView = 0x7f0901da;

  public static final int collapse_clickView = 0x7f0901db;

  public static final int collapse_img = 0x7f0901dc;

  public static final int college_members_desc = 0x7f0901dd;

  public static final int college_name_tv = 0x7f0901de;

  public static final int college_tips_view = 0x7f0901df;

  public static final int college_title_view = 0x7f0901e0;

  public static final int color = 0x7f0901e1;

  public static final int commentBtn = 0x7f0901e2;

  public static final int comment_answers_item_img = 0x7f0901e3;

  public static final int comment_answers_item_txt_msg = 0x7f0901e4;

  public static final int comment_btn = 0x7f0901e5;

  public static final int comment_content = 0x7f0901e6;

  public static final int comment_count_tv = 0x7f0901e7;

  public static final int comment_divider = 0x7f0901e8;

  public static final int comment_edit_btn = 0x7f0901e9;

  public static final int comment_edit_icon = 0x7f0901ea;

  public static final int comment_edit_label = 0x7f0901eb;

  public static final int comment_link_tv = 0x7f0901ec;

  public static final int comment_rv = 0x7f0901ed;

  public static final int comment_space = 0x7f0901ee;

  public static final int comment_time = 0x7f0901ef;

  public static final int comment_title_tv = 0x7f0901f0;

  public static final int comment_tv_1 = 0x7f0901f1;

  public static final int comment_tv_2 = 0x7f0901f2;

  public static final int comments_barrier = 0x7f0901f3;

  public static final int comments_rv = 0x7f0901f4;

  public static final int commment_bottom_view = 0x7f0901f5;

  public static final int commment_data_list_view = 0x7f0901f6;

  public static final int commmon_content_right_barrier = 0x7f0901f7;

  public static final int common_content_tv = 0x7f0901f8;

  public static final int common_friend_txt = 0x7f0901f9;

  public static final int common_group = 0x7f0901fa;

  public static final int common_hint_tv = 0x7f0901fb;

  public static final int common_reclyer_view = 0x7f0901fc;

  public static final int common_status_tv = 0x7f0901fd;

  public static final int complete_btn = 0x7f0901fe;

  public static final int complete_container = 0x7f0901ff;

  public static final int confirm_gift_view = 0x7f090200;

  public static final int contact_from = 0x7f090201;

  public static final int contact_helper_icon = 0x7f090202;

  public static final int contact_phone_tv = 0x7f090203;

  public static final int contact_secretary_tv = 0x7f090204;

  public static final int contact_tips_tv = 0x7f090205;

  public static final int container = 0x7f090206;

  public static final int content = 0x7f090207;

  public static final int contentPanel = 0x7f090208;

  public static final int contentView = 0x7f090209;

  public static final int content_area_view = 0x7f09020a;

  public static final int content_barrier = 0x7f09020b;

  public static final int content_container = 0x7f09020c;

  public static final int content_img = 0x7f09020d;

  public static final int content_iv = 0x7f09020e;

  public static final int content_layout = 0x7f09020f;

  public static final int content_nine_grid_view = 0x7f090210;

  public static final int content_rv = 0x7f090211;

  public static final int content_template_tv = 0x7f090212;

  public static final int content_textview = 0x7f090213;

  public static final int content_tv = 0x7f090214;

  public static final int convList = 0x7f090215;

  public static final int coordinator = 0x7f090216;

  public static final int copy_num_tv = 0x7f090217;

  public static final int cos = 0x7f090218;

  public static final int count_down_tv = 0x7f090219;

  public static final int count_limit = 0x7f09021a;

  public static final int course_catalog_tv = 0x7f09021b;

  public static final int course_chapter_icon = 0x7f09021c;

  public static final int course_chapter_status_tv = 0x7f09021d;

  public static final int course_chapter_tv = 0x7f09021e;

  public static final int course_desc_tv = 0x7f09021f;

  public static final int course_expand_img = 0x7f090220;

  public static final int course_part_icon = 0x7f090221;

  public static final int course_part_tv = 0x7f090222;

  public static final int course_rv = 0x7f090223;

  public static final int course_set_action_view = 0x7f090224;

  public static final int course_set_icon = 0x7f090225;

  public static final int course_set_tv = 0x7f090226;

  public static final int course_share_action_view = 0x7f090227;

  public static final int course_share_icon = 0x7f090228;

  public static final int course_share_tv = 0x7f090229;

  public static final int course_stats_action_view = 0x7f09022a;

  public static final int course_stats_icon = 0x7f09022b;

  public static final int course_stats_tv = 0x7f09022c;

  public static final int course_status_tv = 0x7f09022d;

  public static final int course_table_label = 0x7f09022e;

  public static final int course_title_tv = 0x7f09022f;

  public static final int courseware_bubble_tv = 0x7f090230;

  public static final int couseward_upload_btn = 0x7f090231;

  public static final int create_lecture_btn = 0x7f090232;

  public static final int create_record_view = 0x7f090233;

  public static final int create_room_btn = 0x7f090234;

  public static final int crm_back_btn = 0x7f090235;

  public static final int crm_desc_tv = 0x7f090236;

  public static final int crm_loading_layout = 0x7f090237;

  public static final int crm_ptr_view = 0x7f090238;

  public static final int crm_rv = 0x7f090239;

  public static final int crm_title_tv = 0x7f09023a;

  public static final int cte_back_btn = 0x7f09023b;

  public static final int cte_edit_content = 0x7f09023c;

  public static final int cte_right_btn = 0x7f09023d;

  public static final int cte_title_tv = 0x7f09023e;

  public static final int cube = 0x7f09023f;

  public static final int curr_time = 0x7f090240;

  public static final int custom = 0x7f090241;

  public static final int customPanel = 0x7f090242;

  public static final int cv_crop_image = 0x7f090243;

  public static final int danmuContainer = 0x7f090244;

  public static final int danmu_content_view = 0x7f090245;

  public static final int danmu_switcher_view = 0x7f090246;

  public static final int dataBinding = 0x7f090247;

  public static final int data_rv = 0x7f090248;

  public static final int date_tv = 0x7f090249;

  public static final int day = 0x7f09024a;

  public static final int dd_rv = 0x7f09024b;

  public static final int decelerate = 0x7f09024c;

  public static final int decelerateAndComplete = 0x7f09024d;

  public static final int decor_content_parent = 0x7f09024e;

  public static final int def = 0x7f09024f;

  public static final int default_activity_button = 0x7f090250;

  public static final int definition_item_tv = 0x7f090251;

  public static final int delete_btn = 0x7f090252;

  public static final int deltaRelative = 0x7f090253;

  public static final int demo_in_mobile_btn = 0x7f090254;

  public static final int demo_status_tv = 0x7f090255;

  public static final int department_name_edit = 0x7f090256;

  public static final int department_name_label = 0x7f090257;

  public static final int department_view = 0x7f090258;

  public static final int depthPage = 0x7f090259;

  public static final int desc = 0x7f09025a;

  public static final int desc_content = 0x7f09025b;

  public static final int desc_title = 0x7f09025c;

  public static final int desc_tv = 0x7f09025d;

  public static final int desc_txt = 0x7f09025e;

  public static final int design_bottom_sheet = 0x7f09025f;

  public static final int design_menu_item_action_area = 0x7f090260;

  public static final int design_menu_item_action_area_stub = 0x7f090261;

  public static final int design_menu_item_text = 0x7f090262;

  public static final int design_navigation_view = 0x7f090263;

  public static final int detail_btn = 0x7f090264;

  public static final int dialog = 0x7f090265;

  public static final int dialog_button = 0x7f090266;

  public static final int dialog_input_bar = 0x7f090267;

  public static final int dialog_title_tv = 0x7f090268;

  public static final int diff_item_label_tv = 0x7f090269;

  public static final int dimensions = 0x7f09026a;

  public static final int direct = 0x7f09026b;

  public static final int disableHome = 0x7f09026c;

  public static final int disablePostScroll = 0x7f09026d;

  public static final int disableScroll = 0x7f09026e;

  public static final int disagree_btn = 0x7f09026f;

  public static final int divider = 0x7f090270;

  public static final int divider_line = 0x7f090271;

  public static final int divider_space = 0x7f090272;

  public static final int divider_view = 0x7f090273;

  public static final int dl_reclyer_view = 0x7f090274;

  public static final int dl_view_pager = 0x7f090275;

  public static final int do_rv = 0x7f090276;

  public static final int download_at_once = 0x7f090277;

  public static final int download_cp = 0x7f090278;

  public static final int download_icon = 0x7f090279;

  public static final int download_info_progress = 0x7f09027a;

  public static final int download_progress_view = 0x7f09027b;

  public static final int download_status_icon = 0x7f09027c;

  public static final int download_status_tv = 0x7f09027d;

  public static final int download_tv = 0x7f09027e;

  public static final int downloaded_item_count = 0x7f09027f;

  public static final int downloading_progress_bar = 0x7f090280;

  public static final int dpcd_title_tv = 0x7f090281;

  public static final int dragDown = 0x7f090282;

  public static final int dragEnd = 0x7f090283;

  public static final int dragLeft = 0x7f090284;

  public static final int dragRight = 0x7f090285;

  public static final int dragStart = 0x7f090286;

  public static final int dragUp = 0x7f090287;

  public static final int drop = 0x7f090288;

  public static final int duration_tv = 0x7f090289;

  public static final int easeIn = 0x7f09028a;

  public static final int easeInOut = 0x7f09028b;

  public static final int easeOut = 0x7f09028c;

  public static final int edit_addr = 0x7f09028d;

  public static final int edit_card_btn = 0x7f09028e;

  public static final int edit_content = 0x7f09028f;

  public static final int edit_email = 0x7f090290;

  public static final int edit_fax = 0x7f090291;

  public static final int edit_motto_tv = 0x7f090292;

  public static final int edit_pause_reason_icon = 0x7f090293;

  public static final int edit_post = 0x7f090294;

  public static final int edit_qq = 0x7f090295;

  public static final int edit_query = 0x7f090296;

  public static final int edit_sub_department = 0x7f090297;

  public static final int edit_tel = 0x7f090298;

  public static final int edit_tel2 = 0x7f090299;

  public static final int edit_website = 0x7f09029a;

  public static final int edit_wechat = 0x7f09029b;

  public static final int edu_exp_label = 0x7f09029c;

  public static final int edu_exp_list_view = 0x7f09029d;

  public static final int edu_exp_view = 0x7f09029e;

  public static final int email_forward = 0x7f09029f;

  public static final int email_tv = 0x7f0902a0;

  public static final int emojiView = 0x7f0902a1;

  public static final int emoji_icon = 0x7f0902a2;

  public static final int emojicon_icon = 0x7f0902a3;

  public static final int emotionImageView = 0x7f0902a4;

  public static final int empty_answers_tv = 0x7f0902a5;

  public static final int empty_img = 0x7f0902a6;

  public static final int empty_result = 0x7f0902a7;

  public static final int empty_text = 0x7f0902a8;

  public static final int empty_text_btn = 0x7f0902a9;

  public static final int empty_text_desc = 0x7f0902aa;

  public static final int end = 0x7f0902ab;

  public static final int end1 = 0x7f0902ac;

  public static final int end_padder = 0x7f0902ad;

  public static final int end_time_label = 0x7f0902ae;

  public static final int end_time_txt = 0x7f0902af;

  public static final int enterAlways = 0x7f0902b0;

  public static final int enterAlwaysCollapsed = 0x7f0902b1;

  public static final int enter_btn = 0x7f0902b2;

  public static final int enter_code_tv = 0x7f0902b3;

  public static final int enter_contact_tv = 0x7f0902b4;

  public static final int enter_record_view = 0x7f0902b5;

  public static final int enter_room_btn = 0x7f0902b6;

  public static final int entry_lecture_status_tv = 0x7f0902b7;

  public static final int entry_ongoing_img = 0x7f0902b8;

  public static final int errorStateRelativeLayout = 0x7f0902b9;

  public static final int error_img = 0x7f0902ba;

  public static final int error_text = 0x7f0902bb;

  public static final int event_content_tv = 0x7f0902bc;

  public static final int event_user_avatar = 0x7f0902bd;

  public static final int ex_left_poster = 0x7f0902be;

  public static final int ex_subTitleView = 0x7f0902bf;

  public static final int ex_titleView = 0x7f0902c0;

  public static final int ex_type_tv = 0x7f0902c1;

  public static final int example_img = 0x7f0902c2;

  public static final int exitUntilCollapsed = 0x7f0902c3;

  public static final int exp_list_view = 0x7f0902c4;

  public static final int expand_activities_button = 0x7f0902c5;

  public static final int expand_collapse = 0x7f0902c6;

  public static final int expand_img = 0x7f0902c7;

  public static final int expand_text_view = 0x7f0902c8;

  public static final int expand_tv = 0x7f0902c9;

  public static final int expandable_text = 0x7f0902ca;

  public static final int expanded_menu = 0x7f0902cb;

  public static final int expansion_gl = 0x7f0902cc;

  public static final int expansion_header_desc_tv = 0x7f0902cd;

  public static final int expansion_header_upgrade_group = 0x7f0902ce;

  public static final int expansion_header_upgrade_tv = 0x7f0902cf;

  public static final int expire_bg_img = 0x7f0902d0;

  public static final int expire_card_img = 0x7f0902d1;

  public static final int expire_coupon_tv = 0x7f0902d2;

  public static final int expire_coupon_unit = 0x7f0902d3;

  public static final int expire_desc_tv = 0x7f0902d4;

  public static final int expire_fg_img = 0x7f0902d5;

  public static final int expire_title = 0x7f0902d6;

  public static final int expired_card_view = 0x7f0902d7;

  public static final int expired_use_coupon_btn = 0x7f0902d8;

  public static final int extensive_reading_rv = 0x7f0902d9;

  public static final int f_ppt_sync_btn = 0x7f0902da;

  public static final int f_ppt_sync_dis_icon = 0x7f0902db;

  public static final int f_ppt_synn_desc_tv = 0x7f0902dc;

  public static final int fade = 0x7f0902dd;

  public static final int fake_nav_bar = 0x7f0902de;

  public static final int fake_nav_bar_view = 0x7f0902df;

  public static final int fake_status_view = 0x7f0902e0;

  public static final int fill = 0x7f0902e1;

  public static final int fill_dept_view = 0x7f0902e2;

  public static final int fill_horizontal = 0x7f0902e3;

  public static final int fill_mobile_view = 0x7f0902e4;

  public static final int fill_name_view = 0x7f0902e5;

  public static final int fill_org_view = 0x7f0902e6;

  public static final int fill_phone_view = 0x7f0902e7;

  public static final int fill_title_view = 0x7f0902e8;

  public static final int fill_vertical = 0x7f0902e9;

  public static final int filled = 0x7f0902ea;

  public static final int first_step_tv = 0x7f0902eb;

  public static final int fitBottomStart = 0x7f0902ec;

  public static final int fitCenter = 0x7f0902ed;

  public static final int fitEnd = 0x7f0902ee;

  public static final int fitStart = 0x7f0902ef;

  public static final int fitXY = 0x7f0902f0;

  public static final int fixed = 0x7f0902f1;

  public static final int fl_action = 0x7f0902f2;

  public static final int fl_audio_img = 0x7f0902f3;

  public static final int fl_bottom = 0x7f0902f4;

  public static final int fl_bottom_input = 0x7f0902f5;

  public static final int fl_chat_container = 0x7f0902f6;

  public static final int fl_content = 0x7f0902f7;

  public static final int fl_essense = 0x7f0902f8;

  public static final int fl_lecture_bg = 0x7f0902f9;

  public static final int fl_new_question_tips = 0x7f0902fa;

  public static final int fl_next = 0x7f0902fb;

  public static final int fl_post_question = 0x7f0902fc;

  public static final int fl_post_topic = 0x7f0902fd;

  public static final int fl_pre = 0x7f0902fe;

  public static final int fl_rtc_sl = 0x7f0902ff;

  public static final int fl_save = 0x7f090300;

  public static final int fl_search = 0x7f090301;

  public static final int fl_search_panel = 0x7f090302;

  public static final int fl_share_view = 0x7f090303;

  public static final int fl_shot = 0x7f090304;

  public static final int flip = 0x7f090305;

  public static final int float_img = 0x7f090306;

  public static final int float_play_pause_img = 0x7f090307;

  public static final int flow_layout = 0x7f090308;

  public static final int focusCrop = 0x7f090309;

  public static final int fold_icon = 0x7f09030a;

  public static final int fold_tv = 0x7f09030b;

  public static final int footer_bar = 0x7f09030c;

  public static final int forever = 0x7f09030d;

  public static final int forget_pwd_btn = 0x7f09030e;

  public static final int forward_15s_btn = 0x7f09030f;

  public static final int forward_15s_img = 0x7f090310;

  public static final int forward_action = 0x7f090311;

  public static final int forward_icon = 0x7f090312;

  public static final int forward_img_view = 0x7f090313;

  public static final int forword_action = 0x7f090314;

  public static final int fr_audio_icon = 0x7f090315;

  public static final int fr_back = 0x7f090316;

  public static final int fr_bottom = 0x7f090317;

  public static final int fr_bottom_layout = 0x7f090318;

  public static final int fr_card_area = 0x7f090319;

  public static final int fr_code = 0x7f09031a;

  public static final int fr_content = 0x7f09031b;

  public static final int fr_expand = 0x7f09031c;

  public static final int fr_header_view = 0x7f09031d;

  public static final int fr_left = 0x7f09031e;

  public static final int fr_my_msg = 0x7f09031f;

  public static final int fr_org_logo = 0x7f090320;

  public static final int fr_play_layout = 0x7f090321;

  public static final int fr_post_question = 0x7f090322;

  public static final int fr_search = 0x7f090323;

  public static final int fr_send = 0x7f090324;

  public static final int fr_term = 0x7f090325;

  public static final int fr_type_icon = 0x7f090326;

  public static final int fr_video_icon = 0x7f090327;

  public static final int fragment = 0x7f090328;

  public static final int fragment_chat_inputbottombar = 0x7f090329;

  public static final int fragment_chat_rv_chat = 0x7f09032a;

  public static final int fragment_container = 0x7f09032b;

  public static final int free_icon = 0x7f09032c;

  public static final int free_tips_tv = 0x7f09032d;

  public static final int friends_listview = 0x7f09032e;

  public static final int friends_rv = 0x7f09032f;

  public static final int full_all_view = 0x7f090330;

  public static final int fullscreen = 0x7f090331;

  public static final int gain_ppt_btn = 0x7f090332;

  public static final int gain_tips_tv = 0x7f090333;

  public static final int gained_label_tv = 0x7f090334;

  public static final int gained_point_tv = 0x7f090335;

  public static final int get_vip_btn = 0x7f090336;

  public static final int ghost_view = 0x7f090337;

  public static final int gift_avatar = 0x7f090338;

  public static final int gift_desc = 0x7f090339;

  public static final int gift_indicator_view = 0x7f09033a;

  public static final int gift_item_img = 0x7f09033b;

  public static final int gift_loading_layout = 0x7f09033c;

  public static final int gift_name_tv = 0x7f09033d;

  public static final int gift_price_tv = 0x7f09033e;

  public static final int gift_user_name = 0x7f09033f;

  public static final int gift_userheader_iv = 0x7f090340;

  public static final int gift_usernickname_tv = 0x7f090341;

  public static final int gift_users_rv = 0x7f090342;

  public static final int gift_view = 0x7f090343;

  public static final int gift_view_pager = 0x7f090344;

  public static final int gl_collapse_start = 0x7f090345;

  public static final int glide_custom_view_target_tag = 0x7f090346;

  public static final int go_to_icon = 0x7f090347;

  public static final int go_to_verify_btn = 0x7f090348;

  public static final int gone = 0x7f090349;

  public static final int grade_label = 0x7f09034a;

  public static final int gradle_icon = 0x7f09034b;

  public static final int graph = 0x7f09034c;

  public static final int graph_wrap = 0x7f09034d;

  public static final int grid = 0x7f09034e;

  public static final int gridview = 0x7f09034f;

  public static final int group_divider = 0x7f090350;

  public static final int group_icon = 0x7f090351;

  public static final int group_title_tv = 0x7f090352;

  public static final int group_tv = 0x7f090353;

  public static final int groups = 0x7f090354;

  public static final int guide_topic_view = 0x7f090355;

  public static final int gzh_qrcode = 0x7f090356;

  public static final int hListView = 0x7f090357;

  public static final int hands_free_btn = 0x7f090358;

  public static final int hands_free_tv = 0x7f090359;

  public static final int hang_btn = 0x7f09035a;

  public static final int hang_tv = 0x7f09035b;

  public static final int headerLayout = 0x7f09035c;

  public static final int header_avatar = 0x7f09035d;

  public static final int header_back_view = 0x7f09035e;

  public static final int header_divider = 0x7f09035f;

  public static final int header_left_container = 0x7f090360;

  public static final int header_right_container = 0x7f090361;

  public static final int hight_img_view = 0x7f090362;

  public static final int history_rv = 0x7f090363;

  public static final int hl_desc_tv = 0x7f090364;

  public static final int hl_spot_view = 0x7f090365;

  public static final int hl_title_tv = 0x7f090366;

  public static final int hlist_imgs = 0x7f090367;

  public static final int hms_message_text = 0x7f090368;

  public static final int hms_progress_bar = 0x7f090369;

  public static final int hms_progress_text = 0x7f09036a;

  public static final int home = 0x7f09036b;

  public static final int homeAsUp = 0x7f09036c;

  public static final int home_location_label = 0x7f09036d;

  public static final int home_location_txt = 0x7f09036e;

  public static final int home_msgNumView = 0x7f09036f;

  public static final int home_unread_number = 0x7f090370;

  public static final int hometown_view = 0x7f090371;

  public static final int honorRequest = 0x7f090372;

  public static final int horizontal = 0x7f090373;

  public static final int host_identity_tv = 0x7f090374;

  public static final int hot_tag_tv = 0x7f090375;

  public static final int hour = 0x7f090376;

  public static final int hour_colon_tv = 0x7f090377;

  public static final int ib_home = 0x7f090378;

  public static final int ib_profile = 0x7f090379;

  public static final int ic_add_view = 0x7f09037a;

  public static final int icon = 0x7f09037b;

  public static final int icon_answer = 0x7f09037c;

  public static final int icon_ask = 0x7f09037d;

  public static final int icon_barrier = 0x7f09037e;

  public static final int icon_change_iv = 0x7f09037f;

  public static final int icon_crown_view = 0x7f090380;

  public static final int icon_forward = 0x7f090381;

  public static final int icon_group = 0x7f090382;

  public static final int icon_img = 0x7f090383;

  public static final int icon_view = 0x7f090384;

  public static final int id_circle_menu_item_center = 0x7f090385;

  public static final int id_circle_menu_item_image = 0x7f090386;

  public static final int id_circle_menu_item_text = 0x7f090387;

  public static final int id_loading_and_retry = 0x7f090388;

  public static final int id_menulayout = 0x7f090389;

  public static final int identity_tv1 = 0x7f09038a;

  public static final int identity_tv2 = 0x7f09038b;

  public static final int ifRoom = 0x7f09038c;

  public static final int ignore = 0x7f09038d;

  public static final int ignoreRequest = 0x7f09038e;

  public static final int im_client_state_view = 0x7f09038f;

  public static final int image = 0x7f090390;

  public static final int imageBtn = 0x7f090391;

  public static final int imageView = 0x7f090392;

  public static final int image_view_album = 0x7f090393;

  public static final int image_view_app = 0x7f090394;

  public static final int image_view_close = 0x7f090395;

  public static final int image_view_play_last = 0x7f090396;

  public static final int image_view_play_next = 0x7f090397;

  public static final int image_view_play_toggle = 0x7f090398;

  public static final int img_area = 0x7f090399;

  public static final int img_comment_icon = 0x7f09039a;

  public static final int img_icon = 0x7f09039b;

  public static final int img_user_avatar = 0x7f09039c;

  public static final int img_user_big_avatar = 0x7f09039d;

  public static final int img_view = 0x7f09039e;

  public static final int img_vip = 0x7f09039f;

  public static final int imgs_poster_icon = 0x7f0903a0;

  public static final int imgs_view_pager = 0x7f0903a1;

  public static final int inRightDown = 0x7f0903a2;

  public static final int inRightUp = 0x7f0903a3;

  public static final int in_rtc_timer_tv = 0x7f0903a4;

  public static final int index_tv = 0x7f0903a5;

  public static final int indicator = 0x7f0903a6;

  public static final int indicator_container = 0x7f0903a7;

  public static final int indicator_img_view = 0x7f0903a8;

  public static final int influence_display_view = 0x7f0903a9;

  public static final int info = 0x7f0903aa;

  public static final int info_label_tv = 0x7f0903ab;

  public static final int info_members_group = 0x7f0903ac;

  public static final int inform_acti_root = 0x7f0903ad;

  public static final int inform_action_root = 0x7f0903ae;

  public static final int input_bar_btn_action = 0x7f0903af;

  public static final int input_bar_btn_camera = 0x7f0903b0;

  public static final int input_bar_btn_danmu = 0x7f0903b1;

  public static final int input_bar_btn_keyboard = 0x7f0903b2;

  public static final int input_bar_btn_location = 0x7f0903b3;

  public static final int input_bar_btn_material = 0x7f0903b4;

  public static final int input_bar_btn_motion = 0x7f0903b5;

  public static final int input_bar_btn_picture = 0x7f0903b6;

  public static final int input_bar_btn_record = 0x7f0903b7;

  public static final int input_bar_btn_send_text = 0x7f0903b8;

  public static final int input_bar_btn_voice = 0x7f0903b9;

  public static final int input_bar_btn_vote = 0x7f0903ba;

  public static final int input_bar_et_emotion = 0x7f0903bb;

  public static final int input_bar_layout_action = 0x7f0903bc;

  public static final int input_bar_layout_more = 0x7f0903bd;

  public static final int input_bar_viewpager_emotin = 0x7f0903be;

  public static final int inst_msg_btn = 0x7f0903bf;

  public static final int inst_msg_content = 0x7f0903c0;

  public static final int inst_user_avatar = 0x7f0903c1;

  public static final int inst_user_name_tv = 0x7f0903c2;

  public static final int invisible = 0x7f0903c3;

  public static final int invite_btn = 0x7f0903c4;

  public static final int is_student_tv = 0x7f0903c5;

  public static final int italic = 0x7f0903c6;

  public static final int item_activity_tv = 0x7f0903c7;

  public static final int item_content_view = 0x7f0903c8;

  public static final int item_desc_tv = 0x7f0903c9;

  public static final int item_image_view = 0x7f0903ca;

  public static final int item_img = 0x7f0903cb;

  public static final int item_title_tv = 0x7f0903cc;

  public static final int item_touch_helper_previous_elevation = 0x7f0903cd;

  public static final int item_txt = 0x7f0903ce;

  public static final int item_txt_view = 0x7f0903cf;

  public static final int items_rv = 0x7f0903d0;

  /**
   * A name that is a prefix of others comes before them. So iv (0x7f0903d1) is followed directly
   * by iv_back_play (0x7f0903d2).
   */
  public static final int iv = 0x7f0903d1;

  public static final int iv_back_play = 0x7f0903d2;

  public static final int iv_battery = 0x7f0903d3;

  public static final int iv_cover = 0x7f0903d4;

  public static final int iv_download = 0x7f0903d5;

  public static final int iv_folder_check = 0x7f0903d6;

  public static final int iv_icon = 0x7f0903d7;

  public static final int iv_img = 0x7f0903d8;

  public static final int iv_next = 0x7f0903d9;

  public static final int iv_play = 0x7f0903da;

  public static final int iv_ppt = 0x7f0903db;

  public static final int iv_replay = 0x7f0903dc;

  public static final int iv_share = 0x7f0903dd;

  public static final int iv_tab_icon = 0x7f0903de;

  public static final int iv_thumb = 0x7f0903df;

  public static final int jumpToEnd = 0x7f0903e0;

  public static final int jumpToStart = 0x7f0903e1;

  public static final int keyboard_layout = 0x7f0903e2;

  public static final int know_btn = 0x7f0903e3;

  public static final int know_img = 0x7f0903e4;

  public static final int l_exp_arrow = 0x7f0903e5;

  public static final int l_exp_view = 0x7f0903e6;

  public static final int l_video_player = 0x7f0903e7;

  public static final int l_vote_view = 0x7f0903e8;

  public static final int label_addr = 0x7f0903e9;

  public static final int label_email = 0x7f0903ea;

  public static final int label_fax = 0x7f0903eb;

  public static final int label_post = 0x7f0903ec;

  public static final int label_qq = 0x7f0903ed;

  public static final int label_tel = 0x7f0903ee;

  public static final int label_tel2 = 0x7f0903ef;

  public static final int label_tv = 0x7f0903f0;

  public static final int label_website = 0x7f0903f1;

  public static final int label_wechat = 0x7f0903f2;

  public static final int labeled = 0x7f0903f3;

  public static final int labl_at_container = 0x7f0903f4;

  public static final int labl_collapse_container = 0x7f0903f5;

  public static final int labl_curl_views = 0x7f0903f6;

  public static final int lable_tv = 0x7f0903f7;

  public static final int lac_view_ppt_iv = 0x7f0903f8;

  public static final int lacb_ann_view = 0x7f0903f9;

  public static final int lacb_at_iv = 0x7f0903fa;

  public static final int lacb_at_num_view = 0x7f0903fb;

  public static final int lacb_collapse_iv = 0x7f0903fc;

  public static final int lacb_link1_view = 0x7f0903fd;

  public static final int lacb_link2_view = 0x7f0903fe;

  public static final int lacb_replay_view = 0x7f0903ff;

  public static final int lacb_rtc_connect_tips_view = 0x7f090400;

  public static final int lacb_rtc_connect_view = 0x7f090401;

  public static final int largeLabel = 0x7f090402;

  public static final int last_ppt_position_view = 0x7f090403;

  public static final int layout = 0x7f090404;

  public static final int layout_background = 0x7f090405;

  public static final int layout_bottom = 0x7f090406;

  public static final int layout_center = 0x7f090407;

  public static final int layout_contain = 0x7f090408;

  public static final int layout_new = 0x7f090409;

  public static final int layout_play_controls = 0x7f09040a;

  public static final int layout_progress = 0x7f09040b;

  public static final int layout_progress_holder = 0x7f09040c;

  public static final int layout_root = 0x7f09040d;

  public static final int layout_secondary_progress = 0x7f09040e;

  public static final int layout_top = 0x7f09040f;

  public static final int lb_content = 0x7f090410;

  public static final int lb_img = 0x7f090411;

  public static final int lecture = 0x7f090412;

  public static final int lecture_ad_img = 0x7f090413;

  public static final int lecture_audio_btn = 0x7f090414;

  public static final int lecture_audio_sb_progress = 0x7f090415;

  public static final int lecture_back_btn = 0x7f090416;

  public static final int lecture_barrage_view = 0x7f090417;

  public static final int lecture_child_category = 0x7f090418;

  public static final int lecture_date_tv = 0x7f090419;

  public static final int lecture_desc_tv = 0x7f09041a;

  public static final int lecture_divider_view = 0x7f09041b;

  public static final int lecture_expansion_group = 0x7f09041c;

  public static final int lecture_gift_rv = 0x7f09041d;

  public static final int lecture_img_big_avatar = 0x7f09041e;

  public static final int lecture_info = 0x7f09041f;

  public static final int lecture_info_area = 0x7f090420;

  public static final int lecture_info_tv = 0x7f090421;

  public static final int lecture_intro_tv = 0x7f090422;

  public static final int lecture_keyboard_btn = 0x7f090423;

  public static final int lecture_label_tv = 0x7f090424;

  public static final int lecture_num_area = 0x7f090425;

  public static final int lecture_num_tv = 0x7f090426;

  public static final int lecture_password_area = 0x7f090427;

  public static final int lecture_playback_poster = 0x7f090428;

  public static final int lecture_poster_area = 0x7f090429;

  public static final int lecture_poster_img = 0x7f09042a;

  public static final int lecture_poster_view = 0x7f09042b;

  public static final int lecture_ppt_view = 0x7f09042c;

  public static final int lecture_question_btn = 0x7f09042d;

  public static final int lecture_reload_btn = 0x7f09042e;

  public static final int lecture_setting_btn = 0x7f09042f;

  public static final int lecture_share_btn = 0x7f090430;

  public static final int lecture_start_tv = 0x7f090431;

  public static final int lecture_status_group = 0x7f090432;

  public static final int lecture_status_tv = 0x7f090433;

  public static final int lecture_status_txt = 0x7f090434;

  public static final int lecture_thumbnail = 0x7f090435;

  public static final int lecture_time = 0x7f090436;

  public static final int lecture_time_tv = 0x7f090437;

  public static final int lecture_tips_tv = 0x7f090438;

  public static final int lecture_title = 0x7f090439;

  public static final int lecture_title_area = 0x7f09043a;

  public static final int lecture_title_tv = 0x7f09043b;

  public static final int lecture_title_view = 0x7f09043c;

  public static final int lecture_vote_tv = 0x7f09043d;

  public static final int lecturer_sync_tips_view = 0x7f09043e;

  public static final int lectures_divider = 0x7f09043f;

  public static final int lectures_label = 0x7f090440;

  public static final int lectures_list_view = 0x7f090441;

  public static final int left = 0x7f090442;

  public static final int leftImageBtn = 0x7f090443;

  public static final int leftVoteIcon = 0x7f090444;

  public static final int left_barrier = 0x7f090445;

  public static final int left_desc = 0x7f090446;

  public static final int left_downloading_progress_bar = 0x7f090447;

  public static final int left_msg_unread_number = 0x7f090448;

  public static final int left_play_img = 0x7f090449;

  public static final int left_point_tv = 0x7f09044a;

  public static final int left_product_img = 0x7f09044b;

  public static final int left_product_price = 0x7f09044c;

  public static final int left_product_title = 0x7f09044d;

  public static final int left_side_vote_btn = 0x7f09044e;

  public static final int left_simple_rich_desc = 0x7f09044f;

  public static final int left_simple_rich_img = 0x7f090450;

  public static final int left_simple_rich_title = 0x7f090451;

  public static final int left_tv = 0x7f090452;

  public static final int left_vote_content = 0x7f090453;

  public static final int left_vote_end_line = 0x7f090454;

  public static final int left_vote_gl = 0x7f090455;

  public static final int left_vote_icon = 0x7f090456;

  public static final int left_vote_option_view = 0x7f090457;

  public static final int left_vote_text = 0x7f090458;

  public static final int left_vote_tv = 0x7f090459;

  public static final int left_voted_content = 0x7f09045a;

  public static final int left_voted_tv = 0x7f09045b;

  public static final int leture_rate_count_tv = 0x7f09045c;

  public static final int light_spot_img = 0x7f09045d;

  public static final int like_btn = 0x7f09045e;

  public static final int like_label = 0x7f09045f;

  public static final int like_num_tv = 0x7f090460;

  public static final int like_user_avatar_1 = 0x7f090461;

  public static final int like_user_avatar_2 = 0x7f090462;

  public static final int like_user_avatar_3 = 0x7f090463;

  public static final int like_user_avatar_4 = 0x7f090464;

  public static final int like_view = 0x7f090465;

  public static final int limit_content_barrier = 0x7f090466;

  public static final int limit_next_btn = 0x7f090467;

  public static final int limit_pre_btn = 0x7f090468;

  public static final int limit_pwd_edit_text = 0x7f090469;

  public static final int limit_set_desc_tv = 0x7f09046a;

  public static final int limit_set_title_tv = 0x7f09046b;

  public static final int line = 0x7f09046c;

  public static final int line1 = 0x7f09046d;

  /**
   * line1 (0x7f09046d) and line3 (0x7f09046e) are consecutive values. The values stay one apart
   * even where the numbers in the names skip.
   */
  public static final int line3 = 0x7f09046e;

  public static final int line_city_location = 0x7f09046f;

  public static final int line_edu_exp = 0x7f090470;

  public static final int line_home_location = 0x7f090471;

  public static final int line_qq = 0x7f090472;

  public static final int line_tel2 = 0x7f090473;

  public static final int line_view = 0x7f090474;

  public static final int line_wechat = 0x7f090475;

  public static final int line_work_exp = 0x7f090476;

  public static final int linear = 0x7f090477;

  public static final int linear_buttons = 0x7f090478;

  public static final int linear_icons = 0x7f090479;

  public static final int link_tv = 0x7f09047a;

  public static final int listMode = 0x7f09047b;

  public static final int listView = 0x7f09047c;

  public static final int list_item = 0x7f09047d;

  public static final int listened_count_desc_tv = 0x7f09047e;

  public static final int live = 0x7f09047f;

  public static final int live_data_list_view = 0x7f090480;

  public static final int live_desc_tv = 0x7f090481;

  public static final int live_icon_gl = 0x7f090482;

  public static final int live_img_big_avatar = 0x7f090483;

  public static final int live_loading_layout = 0x7f090484;

  public static final int live_message_input_bar = 0x7f090485;

  public static final int live_ptr_frame = 0x7f090486;

  public static final int live_record_panel = 0x7f090487;

  public static final int live_record_panel_ex = 0x7f090488;

  public static final int live_record_tips_txt = 0x7f090489;

  public static final int live_room_desc_tv = 0x7f09048a;

  public static final int live_room_name_tv = 0x7f09048b;

  public static final int live_room_view = 0x7f09048c;

  public static final int live_tips_tv = 0x7f09048d;

  public static final int live_view_count_tv = 0x7f09048e;

  public static final int live_voice_pb = 0x7f09048f;

  public static final int live_voice_tips_msg_txt = 0x7f090490;

  public static final int llInputLayout = 0x7f090491;

  public static final int ll_addr = 0x7f090492;

  public static final int ll_agree_rtc = 0x7f090493;

  public static final int ll_album = 0x7f090494;

  public static final int ll_all_question = 0x7f090495;

  public static final int ll_annonymous_option = 0x7f090496;

  public static final int ll_answer_item_content = 0x7f090497;

  public static final int ll_answer_user_header = 0x7f090498;

  public static final int ll_area_filter = 0x7f090499;

  public static final int ll_battery = 0x7f09049a;

  public static final int ll_bottom = 0x7f09049b;

  public static final int ll_capture = 0x7f09049c;

  public static final int ll_capture_area = 0x7f09049d;

  public static final int ll_card_content = 0x7f09049e;

  public static final int ll_choose_fee = 0x7f09049f;

  public static final int ll_circle_desc = 0x7f0904a0;

  public static final int ll_cloud_store = 0x7f0904a1;

  public static final int ll_comment_content = 0x7f0904a2;

  public static final int ll_common_friend = 0x7f0904a3;

  public static final int ll_common_friends = 0x7f0904a4;

  public static final int ll_contact_view = 0x7f0904a5;

  public static final int ll_content = 0x7f0904a6;

  public static final int ll_display_card_area = 0x7f0904a7;

  public static final int ll_email = 0x7f0904a8;

  public static final int ll_essence = 0x7f0904a9;

  public static final int ll_fax = 0x7f0904aa;

  public static final int ll_finance_user = 0x7f0904ab;

  public static final int ll_frame = 0x7f0904ac;

  public static final int ll_friends = 0x7f0904ad;

  public static final int ll_home_location = 0x7f0904ae;

  public static final int ll_hot_search = 0x7f0904af;

  public static final int ll_identity = 0x7f0904b0;

  public static final int ll_in_applying = 0x7f0904b1;

  public static final int ll_leave_message = 0x7f0904b2;

  public static final int ll_lecture_audio_duration = 0x7f0904b3;

  public static final int ll_lecture_info = 0x7f0904b4;

  public static final int ll_lecture_num = 0x7f0904b5;

  public static final int ll_lecture_tips = 0x7f0904b6;

  public static final int ll_lectures = 0x7f0904b7;

  public static final int ll_like_lecture = 0x7f0904b8;

  public static final int ll_like_me = 0x7f0904b9;

  public static final int ll_location = 0x7f0904ba;

  public static final int ll_login_mobile = 0x7f0904bb;

  public static final int ll_my_friends_label = 0x7f0904bc;

  public static final int ll_my_recommendation = 0x7f0904bd;

  public static final int ll_no_permission = 0x7f0904be;

  public static final int ll_non_vip_actions = 0x7f0904bf;

  public static final int ll_not_member_tips = 0x7f0904c0;

  public static final int ll_org_option = 0x7f0904c1;

  public static final int ll_other_infos = 0x7f0904c2;

  public static final int ll_pay_fee = 0x7f0904c3;

  public static final int ll_pick_area = 0x7f0904c4;

  public static final int ll_play_controls = 0x7f0904c5;

  public static final int ll_playlist = 0x7f0904c6;

  public static final int ll_post = 0x7f0904c7;

  public static final int ll_ppt_view = 0x7f0904c8;

  public static final int ll_pwd_one = 0x7f0904c9;

  public static final int ll_pwd_two = 0x7f0904ca;

  public static final int ll_qq = 0x7f0904cb;

  public static final int ll_real_header = 0x7f0904cc;

  public static final int ll_real_name_option = 0x7f0904cd;

  public static final int ll_recommendation_friends = 0x7f0904ce;

  public static final int ll_reject_rtc = 0x7f0904cf;

  public static final int ll_reload_group = 0x7f0904d0;

  public static final int ll_retry_view = 0x7f0904d1;

  public static final int ll_right = 0x7f0904d2;

  public static final int ll_right_actions = 0x7f0904d3;

  public static final int ll_right_area = 0x7f0904d4;

  public static final int ll_root_view = 0x7f0904d5;

  public static final int ll_search_history = 0x7f0904d6;

  public static final int ll_search_privacy = 0x7f0904d7;

  public static final int ll_send_msg = 0x7f0904d8;

  public static final int ll_share_wechat = 0x7f0904d9;

  public static final int ll_share_wecircle = 0x7f0904da;

  public static final int ll_status = 0x7f0904db;

  public static final int ll_student_id_img = 0x7f0904dc;

  public static final int ll_sub_department = 0x7f0904dd;

  public static final int ll_tags = 0x7f0904de;

  public static final int ll_tap = 0x7f0904df;

  public static final int ll_team = 0x7f0904e0;

  public static final int ll_tel = 0x7f0904e1;

  public static final int ll_tel2 = 0x7f0904e2;

  public static final int ll_total_container = 0x7f0904e3;

  public static final int ll_txt_details = 0x7f0904e4;

  public static final int ll_un_verifyed_user = 0x7f0904e5;

  public static final int ll_user_force = 0x7f0904e6;

  public static final int ll_user_forces = 0x7f0904e7;

  public static final int ll_user_name = 0x7f0904e8;

  public static final int ll_user_privacy = 0x7f0904e9;

  public static final int ll_user_summary = 0x7f0904ea;

  public static final int ll_view_card = 0x7f0904eb;

  public static final int ll_vip = 0x7f0904ec;

  public static final int ll_vip_actions = 0x7f0904ed;

  public static final int ll_vip_tips = 0x7f0904ee;

  public static final int ll_vote_view = 0x7f0904ef;

  public static final int ll_website = 0x7f0904f0;

  public static final int ll_wechat = 0x7f0904f1;

  public static final int load_left_container = 0x7f0904f2;

  public static final int loading = 0x7f0904f3;

  public static final int loadingLayout = 0x7f0904f4;

  public static final int loading_back_btn = 0x7f0904f5;

  public static final int loading_layout = 0x7f0904f6;

  public static final int loading_pb = 0x7f0904f7;

  public static final int loadmore_default_footer_progressbar = 0x7f0904f8;

  public static final int loadmore_default_footer_tv = 0x7f0904f9;

  public static final int location = 0x7f0904fa;

  public static final int location_label = 0x7f0904fb;

  public static final int location_txt = 0x7f0904fc;

  public static final int location_view = 0x7f0904fd;

  public static final int lock = 0x7f0904fe;

  public static final int log_file_name_tv = 0x7f0904ff;

  public static final int login_btn = 0x7f090500;

  public static final int login_by_wechat = 0x7f090501;

  public static final int login_mobile = 0x7f090502;

  public static final int login_name = 0x7f090503;

  public static final int login_name_line = 0x7f090504;

  public static final int login_out_btn = 0x7f090505;

  public static final int logo = 0x7f090506;

  public static final int logo_img = 0x7f090507;

  public static final int logo_tv = 0x7f090508;

  public static final int logout_btn = 0x7f090509;

  public static final int long_click = 0x7f09050a;

  public static final int lp_danmu_icon = 0x7f09050b;

  public static final int lpc_bg_view = 0x7f09050c;

  public static final int lpc_content_tv = 0x7f09050d;

  public static final int lpl_vote_tv = 0x7f09050e;

  public static final int lpr_replay = 0x7f09050f;

  public static final int lpr_share = 0x7f090510;

  public static final int lpv_big_play_icon = 0x7f090511;

  public static final int lpv_play_desc_tv = 0x7f090512;

  public static final int lpv_playback_group = 0x7f090513;

  public static final int lpv_vote_item = 0x7f090514;

  public static final int lq_count_gl = 0x7f090515;

  public static final int lq_count_tv = 0x7f090516;

  public static final int lr_vote_view = 0x7f090517;

  public static final int lrr_ori_tv = 0x7f090518;

  public static final int lrv_gl = 0x7f090519;

  public static final int mBigImage = 0x7f09051a;

  public static final int mPhotoMainRelLayout = 0x7f09051b;

  public static final int mUpgradeBtn = 0x7f09051c;

  public static final int main_bookr_guide_view = 0x7f09051d;

  public static final int main_bottom_layout = 0x7f09051e;

  public static final int main_fr_divider_view = 0x7f09051f;

  public static final int main_nine_grid_rv = 0x7f090520;

  public static final int major_name_edit = 0x7f090521;

  public static final int major_name_label = 0x7f090522;

  public static final int mandatory_icon = 0x7f090523;

  public static final int margin = 0x7f090524;

  public static final int mask = 0x7f090525;

  public static final int mask_view = 0x7f090526;

  public static final int masked = 0x7f090527;

  public static final int masker = 0x7f090528;

  public static final int material_desc_tv = 0x7f090529;

  public static final int material_refresh_icon = 0x7f09052a;

  public static final int material_refresh_tv = 0x7f09052b;

  public static final int material_txt_rv = 0x7f09052c;

  public static final int material_url_loading_view = 0x7f09052d;

  public static final int me_img = 0x7f09052e;

  public static final int me_name = 0x7f09052f;

  public static final int media_actions = 0x7f090530;

  public static final int member_avatar_view = 0x7f090531;

  public static final int member_avatars = 0x7f090532;

  public static final int members_action_view = 0x7f090533;

  public static final int members_list_view = 0x7f090534;

  public static final int members_ptr_frame = 0x7f090535;

  public static final int members_rv = 0x7f090536;

  public static final int membership_icon = 0x7f090537;

  public static final int message = 0x7f090538;

  public static final int message_ptr_pb = 0x7f090539;

  public static final int middle = 0x7f09053a;

  public static final int min = 0x7f09053b;

  public static final int mini = 0x7f09053c;

  public static final int mini_play_close = 0x7f09053d;

  public static final int mini_play_control = 0x7f09053e;

  public static final int mini_play_expand = 0x7f09053f;

  public static final int mini_play_pause = 0x7f090540;

  public static final int mini_play_progress = 0x7f090541;

  public static final int mini_play_title = 0x7f090542;

  public static final int minute_colon_tv = 0x7f090543;

  public static final int mobile_desc_view = 0x7f090544;

  public static final int mobile_title_view = 0x7f090545;

  public static final int mobile_txt = 0x7f090546;

  public static final int mobile_view = 0x7f090547;

  public static final int month = 0x7f090548;

  public static final int moreBtn = 0x7f090549;

  public static final int more_like_img = 0x7f09054a;

  public static final int more_menu = 0x7f09054b;

  public static final int motion_base = 0x7f09054c;

  public static final int msgTv = 0x7f09054d;

  public static final int msg_loading_view = 0x7f09054e;

  public static final int msg_unread_number = 0x7f09054f;

  public static final int mtrl_child_content_container = 0x7f090550;

  public static final int mtrl_internal_children_alpha_tag = 0x7f090551;

  public static final int mud_cancel_btn = 0x7f090552;

  public static final int mud_copy_btn = 0x7f090553;

  public static final int mud_title_tv = 0x7f090554;

  public static final int mul_topic_option_tv = 0x7f090555;

  public static final int mul_vote_btn = 0x7f090556;

  public static final int mul_vote_percent_tv = 0x7f090557;

  public static final int multile_options_group = 0x7f090558;

  public static final int multiply = 0x7f090559;

  public static final int mute_btn = 0x7f09055a;

  public static final int mute_tv = 0x7f09055b;

  public static final int mutiple_play_label = 0x7f09055c;

  public static final int my_avatar = 0x7f09055d;

  public static final int my_content_view = 0x7f09055e;

  public static final int my_point_loading_view = 0x7f09055f;

  public static final int my_point_rv = 0x7f090560;

  public static final int my_recommendation_label = 0x7f090561;

  public static final int n_contact_secretary_tv = 0x7f090562;

  public static final int n_re_verfied_btn = 0x7f090563;

  public static final int name_layout = 0x7f090564;

  public static final int name_textview = 0x7f090565;

  public static final int name_tv = 0x7f090566;

  public static final int name_txt = 0x7f090567;

  public static final int nav_back_btn = 0x7f090568;

  public static final int nav_desc_tv = 0x7f090569;

  public static final int nav_rtc_invite_tv = 0x7f09056a;

  public static final int nav_title_tv = 0x7f09056b;

  public static final int navigation_header_container = 0x7f09056c;

  /**
   * need_reg__desc_tv, with two underscores, is 0x7f09056d. need_reg_desc_tv is the next constant,
   * 0x7f09056e. The second '_' sorts before 'd', so the double-underscore name comes first. Mixing
   * up the two names compiles, but it gives the other value.
   */
  public static final int need_reg__desc_tv = 0x7f09056d;

  public static final int need_reg_desc_tv = 0x7f09056e;

  public static final int need_reg_group = 0x7f09056f;

  public static final int need_reg_iv = 0x7f090570;

  public static final int need_reg_title_tv = 0x7f090571;

  public static final int nest_scroll_view = 0x7f090572;

  public static final int never = 0x7f090573;

  public static final int new_comment_question = 0x7f090574;

  public static final int new_friend_detail = 0x7f090575;

  public static final int new_friend_icon = 0x7f090576;

  public static final int new_friend_list = 0x7f090577;

  public static final int new_friend_title = 0x7f090578;

  public static final int new_friend_unread_number = 0x7f090579;

  public static final int new_msg_tips_view = 0x7f09057a;

  public static final int new_pwd_et = 0x7f09057b;

  public static final int new_pwd_eye_icon = 0x7f09057c;

  public static final int new_question_tips_view = 0x7f09057d;

  public static final int new_reply_comment_view = 0x7f09057e;

  public static final int new_reply_question_view = 0x7f09057f;

  public static final int new_topic_view = 0x7f090580;

  public static final int new_val_tv = 0x7f090581;

  public static final int next_btn = 0x7f090582;

  public static final int next_title_tv = 0x7f090583;

  public static final int nine_grid_view = 0x7f090584;

  public static final int no_limit_desc_tv = 0x7f090585;

  public static final int no_limit_group = 0x7f090586;

  public static final int no_limit_restriction_iv = 0x7f090587;

  public static final int no_limit_title_tv = 0x7f090588;

  public static final int no_network_img = 0x7f090589;

  public static final int no_network_text = 0x7f09058a;

  public static final int none = 0x7f09058b;

  public static final int normal = 0x7f09058c;

  public static final int note_indicator_view = 0x7f09058d;

  public static final int note_loading_layout = 0x7f09058e;

  public static final int notification_background = 0x7f09058f;

  public static final int notification_main_column = 0x7f090590;

  public static final int notification_main_column_container = 0x7f090591;

  public static final int num_desc_tv = 0x7f090592;

  public static final int num_label_tv = 0x7f090593;

  public static final int number = 0x7f090594;

  public static final int number_progress_bar = 0x7f090595;

  public static final int off = 0x7f090596;

  public static final int ok_btn = 0x7f090597;

  public static final int old_price_tv = 0x7f090598;

  public static final int old_pwd_et = 0x7f090599;

  public static final int old_pwd_eye_icon = 0x7f09059a;

  public static final int old_val_tv = 0x7f09059b;

  public static final int on = 0x7f09059c;

  public static final int onAttachStateChangeListener = 0x7f09059d;

  public static final int onDateChanged = 0x7f09059e;

  public static final int only_article_desc = 0x7f09059f;

  public static final int only_download_in_wifi = 0x7f0905a0;

  public static final int only_one_article_img = 0x7f0905a1;

  public static final int only_one_article_title = 0x7f0905a2;

  public static final int only_one_forword_action = 0x7f0905a3;

  public static final int only_one_view_label = 0x7f0905a4;

  public static final int only_ppt_view = 0x7f0905a5;

  public static final int open_light = 0x7f0905a6;

  public static final int open_light_tip_img = 0x7f0905a7;

  public static final int options1 = 0x7f0905a8;

  public static final int options2 = 0x7f0905a9;

  public static final int options3 = 0x7f0905aa;

  public static final int optionspicker = 0x7f0905ab;

  public static final int org_detail_info = 0x7f0905ac;

  public static final int org_divider = 0x7f0905ad;

  public static final int org_icon = 0x7f0905ae;

  public static final int org_log_img = 0x7f0905af;

  public static final int org_name = 0x7f0905b0;

  public static final int org_name_edit = 0x7f0905b1;

  public static final int org_name_label = 0x7f0905b2;

  public static final int org_name_view = 0x7f0905b3;

  public static final int org_option_sel = 0x7f0905b4;

  public static final int org_poster_img = 0x7f0905b5;

  public static final int org_view = 0x7f0905b6;

  public static final int other_content_tv = 0x7f0905b7;

  public static final int other_super_like_layout = 0x7f0905b8;

  public static final int outline = 0x7f0905b9;

  public static final int outmost_container = 0x7f0905ba;

  public static final int p_close_vote = 0x7f0905bb;

  public static final int p_item_icon = 0x7f0905bc;

  public static final int p_item_name = 0x7f0905bd;

  public static final int pac_item_desc_view = 0x7f0905be;

  public static final int pac_item_name_view = 0x7f0905bf;

  public static final int packed = 0x7f0905c0;

  public static final int parallax = 0x7f0905c1;

  public static final int parent = 0x7f0905c2;

  public static final int parentPanel = 0x7f0905c3;

  public static final int parentRelative = 0x7f0905c4;

  public static final int parent_matrix = 0x7f0905c5;

  public static final int path = 0x7f0905c6;

  public static final int pathRelative = 0x7f0905c7;

  public static final int pauseAllBtn = 0x7f0905c8;

  public static final int pay_fee_edit = 0x7f0905c9;

  public static final int pay_fee_label = 0x7f0905ca;

  public static final int pay_fee_tips_tv = 0x7f0905cb;

  public static final int pay_fee_tv = 0x7f0905cc;

  public static final int pay_status_tv = 0x7f0905cd;

  public static final int pb_progress = 0x7f0905ce;

  public static final int pdfView = 0x7f0905cf;

  public static final int pdf_container = 0x7f0905d0;

  public static final int pdf_download_btn = 0x7f0905d1;

  public static final int pdf_ic = 0x7f0905d2;

  public static final int pdf_name_tv = 0x7f0905d3;

  public static final int pdf_size_tv = 0x7f0905d4;

  public static final int percent = 0x7f0905d5;

  public static final int percent_symbol_tv = 0x7f0905d6;

  public static final int phone = 0x7f0905d7;

  public static final int phone_content_tv = 0x7f0905d8;

  public static final int phone_icon = 0x7f0905d9;

  public static final int phone_label_tv = 0x7f0905da;

  public static final int photo_bottom_view = 0x7f0905db;

  public static final int photo_view = 0x7f0905dc;

  public static final int pick_img = 0x7f0905dd;

  public static final int pin = 0x7f0905de;

  public static final int pixel = 0x7f0905df;

  public static final int place_holder_view = 0x7f0905e0;

  public static final int plain_user_id_view = 0x7f0905e1;

  public static final int plan_top_start = 0x7f0905e2;

  public static final int play_0_7_tv = 0x7f0905e3;

  public static final int play_1_0_tv = 0x7f0905e4;

  public static final int play_1_2_5_tv = 0x7f0905e5;

  public static final int play_1_5_tv = 0x7f0905e6;

  public static final int play_2_0_tv = 0x7f0905e7;

  public static final int play_all_container = 0x7f0905e8;

  public static final int play_all_img = 0x7f0905e9;

  public static final int play_all_tv = 0x7f0905ea;

  public static final int play_btn = 0x7f0905eb;

  public static final int play_completed_view = 0x7f0905ec;

  public static final int play_img = 0x7f0905ed;

  public static final int play_list_btn = 0x7f0905ee;

  public static final int play_loading_progress_bar = 0x7f0905ef;

  public static final int play_multiple_area = 0x7f0905f0;

  public static final int play_number_progress = 0x7f0905f1;

  public static final int play_pause_iv = 0x7f0905f2;

  public static final int play_progress_tips_view = 0x7f0905f3;

  public static final int play_rate_line = 0x7f0905f4;

  public static final int play_setting_view = 0x7f0905f5;

  public static final int play_speed_view = 0x7f0905f6;

  public static final int play_status_view = 0x7f0905f7;

  public static final int play_timer_area = 0x7f0905f8;

  public static final int play_tips_click_tv = 0x7f0905f9;

  public static final int play_tips_popup_tv = 0x7f0905fa;

  public static final int playback_video_view = 0x7f0905fb;

  public static final int player_controller_bar = 0x7f0905fc;

  public static final int playingBtn = 0x7f0905fd;

  public static final int playlist_rv = 0x7f0905fe;

  public static final int point_ad_img = 0x7f0905ff;

  public static final int point_detail_tv = 0x7f090600;

  public static final int point_group_tv = 0x7f090601;

  public static final int point_intro_desc = 0x7f090602;

  public static final int point_number_tv = 0x7f090603;

  public static final int point_usage_tv = 0x7f090604;

  public static final int popAlertView = 0x7f090605;

  public static final int popDownView = 0x7f090606;

  public static final int popUpView = 0x7f090607;

  public static final int pop_ad_img = 0x7f090608;

  public static final int poplistView = 0x7f090609;

  public static final int pos_option_rv = 0x7f09060a;

  public static final int pos_style_recommend_tv = 0x7f09060b;

  public static final int pos_style_tv = 0x7f09060c;

  public static final int position = 0x7f09060d;

  public static final int postLayout = 0x7f09060e;

  public static final int postVoteView = 0x7f09060f;

  public static final int post_date = 0x7f090610;

  public static final int post_desc = 0x7f090611;

  public static final int post_edit_btn = 0x7f090612;

  public static final int post_header_divider = 0x7f090613;

  public static final int post_qa_guide_img = 0x7f090614;

  public static final int post_question_btn = 0x7f090615;

  public static final int post_view = 0x7f090616;

  public static final int poster_desc_tv = 0x7f090617;

  public static final int poster_tv = 0x7f090618;

  public static final int poster_view = 0x7f090619;

  public static final int ppt_action_rv = 0x7f09061a;

  public static final int ppt_download_desc_tv = 0x7f09061b;

  public static final int ppt_download_icon = 0x7f09061c;

  public static final int ppt_fold_group = 0x7f09061d;

  public static final int ppt_full_icon = 0x7f09061e;

  public static final int ppt_header_view = 0x7f09061f;

  public static final int ppt_img = 0x7f090620;

  public static final int ppt_imgs_rv = 0x7f090621;

  public static final int ppt_indicator_tv = 0x7f090622;

  public static final int ppt_item_img_view = 0x7f090623;

  public static final int ppt_item_title_tv = 0x7f090624;

  public static final int ppt_loading_layout = 0x7f090625;

  public static final int ppt_rv = 0x7f090626;

  public static final int ppt_sel_icon = 0x7f090627;

  public static final int ppt_sync_btn = 0x7f090628;

  public static final int ppt_synn_desc_tv = 0x7f090629;

  public static final int ppt_view_pager = 0x7f09062a;

  public static final int ppt_vote_view = 0x7f09062b;

  public static final int pptp_close_view = 0x7f09062c;

  public static final int pre_btn = 0x7f09062d;

  public static final int pre_create_lecture_btn = 0x7f09062e;

  public static final int pre_set_view = 0x7f09062f;

  public static final int pre_teacher_identity_tv = 0x7f090630;

  public static final int prefer_item_desc = 0x7f090631;

  public static final int prefer_item_time = 0x7f090632;

  public static final int prefer_rv = 0x7f090633;

  public static final int press_long_label = 0x7f090634;

  public static final int pressed = 0x7f090635;

  public static final int preview_img = 0x7f090636;

  public static final int preview_view = 0x7f090637;

  public static final int privacy_content_tv = 0x7f090638;

  public static final int privacy_setting_view = 0x7f090639;

  public static final int privacy_view = 0x7f09063a;

  public static final int pro_percent = 0x7f09063b;

  public static final int profile_unread_number = 0x7f09063c;

  public static final int progress_bar_parent = 0x7f09063d;

  public static final int progress_circular = 0x7f09063e;

  public static final int progress_horizontal = 0x7f09063f;

  public static final int progress_left = 0x7f090640;

  public static final int progress_right = 0x7f090641;

  public static final int prohibit_playback_group = 0x7f090642;

  public static final int prohibit_playback_icon = 0x7f090643;

  public static final int prohibit_playback_sel_icon = 0x7f090644;

  public static final int prohibit_playback_tv = 0x7f090645;

  public static final int prov_rv = 0x7f090646;

  public static final int psv_status_btn = 0x7f090647;

  public static final int psv_status_content_tv = 0x7f090648;

  public static final int psv_status_iv = 0x7f090649;

  public static final int ptr_classic_header_rotate_view = 0x7f09064a;

  public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f09064b;

  public static final int ptr_classic_header_rotate_view_header_text = 0x7f09064c;

  public static final int ptr_classic_header_rotate_view_header_title = 0x7f09064d;

  public static final int ptr_classic_header_rotate_view_progressbar = 0x7f09064e;

  public static final int ptr_frame = 0x7f09064f;

  public static final int ptr_frame_layout = 0x7f090650;

  public static final int ptr_header_image_view = 0x7f090651;

  public static final int ptr_tips_tv = 0x7f090652;

  public static final int push_big_bigtext_defaultView = 0x7f090653;

  public static final int push_big_bigview_defaultView = 0x7f090654;

  public static final int push_big_defaultView = 0x7f090655;

  public static final int push_big_notification = 0x7f090656;

  public static final int push_big_notification_content = 0x7f090657;

  public static final int push_big_notification_date = 0x7f090658;

  public static final int push_big_notification_icon = 0x7f090659;

  public static final int push_big_notification_icon2 = 0x7f09065a;

  public static final int push_big_notification_title = 0x7f09065b;

  public static final int push_big_pic_default_Content = 0x7f09065c;

  public static final int push_big_text_notification_area = 0x7f09065d;

  public static final int push_pure_bigview_banner = 0x7f09065e;

  public static final int push_pure_bigview_expanded = 0x7f09065f;

  public static final int pwd = 0x7f090660;

  public static final int pwd_c_divider = 0x7f090661;

  public static final int pwd_content_tv = 0x7f090662;

  public static final int pwd_desc_tv = 0x7f090663;

  public static final int pwd_desc_view = 0x7f090664;

  public static final int pwd_edit_text = 0x7f090665;

  public static final int pwd_eye_icon = 0x7f090666;

  public static final int pwd_forward_action = 0x7f090667;

  public static final int pwd_forward_tv = 0x7f090668;

  public static final int pwd_label_tv = 0x7f090669;

  public static final int pwd_limit_desc_tv = 0x7f09066a;

  public static final int pwd_limit_group = 0x7f09066b;

  public static final int pwd_limit_iv = 0x7f09066c;

  public static final int pwd_limit_title_tv = 0x7f09066d;

  public static final int pwd_login_btn = 0x7f09066e;

  public static final int pwd_reg_btn = 0x7f09066f;

  public static final int pwd_setting_view = 0x7f090670;

  public static final int pwd_title_view = 0x7f090671;

  public static final int q_foward_view = 0x7f090672;

  public static final int qa_audio_btn = 0x7f090673;

  public static final int qa_icon = 0x7f090674;

  public static final int qa_item_audio_duration_view = 0x7f090675;

  public static final int qa_item_buble_layout = 0x7f090676;

  public static final int qa_label = 0x7f090677;

  public static final int qa_loading_layout = 0x7f090678;

  public static final int qa_play_img = 0x7f090679;

  public static final int qa_sb_progress = 0x7f09067a;

  public static final int qhr_rv = 0x7f09067b;

  public static final int qit_rv = 0x7f09067c;

  public static final int qnr_rv = 0x7f09067d;

  public static final int qq_forward_txt = 0x7f09067e;

  public static final int qq_img = 0x7f09067f;

  public static final int qr_code_img = 0x7f090680;

  public static final int qr_code_tips_tv = 0x7f090681;

  public static final int qr_label = 0x7f090682;

  public static final int qr_post_question_btn = 0x7f090683;

  public static final int questionLayout = 0x7f090684;

  public static final int question_content_tv = 0x7f090685;

  public static final int question_contrainer = 0x7f090686;

  public static final int question_count_tv = 0x7f090687;

  public static final int question_divider = 0x7f090688;

  public static final int question_index_tv = 0x7f090689;

  public static final int question_loading_layout = 0x7f09068a;

  public static final int question_mask_view = 0x7f09068b;

  public static final int question_ptr_frame = 0x7f09068c;

  public static final int question_tv = 0x7f09068d;

  public static final int question_type_img = 0x7f09068e;

  public static final int qustion_mgr_view_pager = 0x7f09068f;

  public static final int rab_like_end_gl = 0x7f090690;

  public static final int rab_like_start_gl = 0x7f090691;

  public static final int rab_q_end_gl = 0x7f090692;

  public static final int rab_q_start_gl = 0x7f090693;

  public static final int radial = 0x7f090694;

  public static final int radio = 0x7f090695;

  public static final int radio_select_img = 0x7f090696;

  public static final int rate_label = 0x7f090697;

  public static final int rate_score_tv = 0x7f090698;

  public static final int rating_btn = 0x7f090699;

  public static final int ratio = 0x7f09069a;

  public static final int rc_group_view = 0x7f09069b;

  public static final int rc_pgr = 0x7f09069c;

  public static final int rc_style_group = 0x7f09069d;

  public static final int rc_tips_title_tv = 0x7f09069e;

  public static final int rc_video_pos_view = 0x7f09069f;

  public static final int rct_demo_in_computer_tv = 0x7f0906a0;

  public static final int rct_empty_tips_view = 0x7f0906a1;

  public static final int rct_tips_view = 0x7f0906a2;

  public static final int re_about_us = 0x7f0906a3;

  public static final int re_actions = 0x7f0906a4;

  public static final int re_ask_product = 0x7f0906a5;

  public static final int re_authorize = 0x7f0906a6;

  public static final int re_basic_info = 0x7f0906a7;

  public static final int re_big_video_contrainer = 0x7f0906a8;

  public static final int re_bottom = 0x7f0906a9;

  public static final int re_check_update = 0x7f0906aa;

  public static final int re_choose_ppt = 0x7f0906ab;

  public static final int re_clear_cache = 0x7f0906ac;

  public static final int re_comment = 0x7f0906ad;

  public static final int re_contact_secretary = 0x7f0906ae;

  public static final int re_contact_us = 0x7f0906af;

  public static final int re_content = 0x7f0906b0;

  public static final int re_crm_header = 0x7f0906b1;

  public static final int re_cte_header = 0x7f0906b2;

  public static final int re_d_cover = 0x7f0906b3;

  public static final int re_department_name = 0x7f0906b4;

  public static final int re_desc = 0x7f0906b5;

  public static final int re_download = 0x7f0906b6;

  public static final int re_edu_exp = 0x7f0906b7;

  public static final int re_end_time = 0x7f0906b8;

  public static final int re_group = 0x7f0906b9;

  public static final int re_header = 0x7f0906ba;

  public static final int re_home = 0x7f0906bb;

  public static final int re_img = 0x7f0906bc;

  public static final int re_join_membership = 0x7f0906bd;

  public static final int re_left_vote = 0x7f0906be;

  public static final int re_link_area = 0x7f0906bf;

  public static final int re_live_room = 0x7f0906c0;

  public static final int re_major_name = 0x7f0906c1;

  public static final int re_members = 0x7f0906c2;

  public static final int re_my_recommendation = 0x7f0906c3;

  public static final int re_only_one_forward_action = 0x7f0906c4;

  public static final int re_org_info = 0x7f0906c5;

  public static final int re_org_members = 0x7f0906c6;

  public static final int re_org_name = 0x7f0906c7;

  public static final int re_play_controls = 0x7f0906c8;

  public static final int re_ppt_bottom = 0x7f0906c9;

  public static final int re_profile = 0x7f0906ca;

  public static final int re_qq = 0x7f0906cb;

  public static final int re_right_vote = 0x7f0906cc;

  public static final int re_room_btns_view = 0x7f0906cd;

  public static final int re_root = 0x7f0906ce;

  public static final int re_school_name = 0x7f0906cf;

  public static final int re_screen_shot = 0x7f0906d0;

  public static final int re_search_content = 0x7f0906d1;

  public static final int re_search_header = 0x7f0906d2;

  public static final int re_seek_bar = 0x7f0906d3;

  public static final int re_speaker_info = 0x7f0906d4;

  public static final int re_start_time = 0x7f0906d5;

  public static final int re_tab_layout = 0x7f0906d6;

  public static final int re_tag_view = 0x7f0906d7;

  public static final int re_title = 0x7f0906d8;

  public static final int re_user = 0x7f0906d9;

  public static final int re_user_avatar = 0x7f0906da;

  public static final int re_user_exp = 0x7f0906db;

  public static final int re_verfied_btn = 0x7f0906dc;

  public static final int re_voice_record_view = 0x7f0906dd;

  public static final int re_wechat = 0x7f0906de;

  public static final int re_wechat_circle = 0x7f0906df;

  public static final int re_wechat_img = 0x7f0906e0;

  public static final int re_wechat_official_account = 0x7f0906e1;

  public static final int re_weibo = 0x7f0906e2;

  public static final int re_work_exp = 0x7f0906e3;

  public static final int re_yunji = 0x7f0906e4;

  public static final int real_name_option_sel = 0x7f0906e5;

  public static final int receive_notify_view = 0x7f0906e6;

  public static final int recent_create_rv = 0x7f0906e7;

  public static final int recent_msg_text = 0x7f0906e8;

  public static final int recent_time_text = 0x7f0906e9;

  public static final int recent_title_tv = 0x7f0906ea;

  public static final int recent_unread = 0x7f0906eb;

  public static final int recent_view_rv = 0x7f0906ec;

  public static final int recommend_rv = 0x7f0906ed;

  public static final int record_layout = 0x7f0906ee;

  public static final int recording_wave_view = 0x7f0906ef;

  public static final int rectangle = 0x7f0906f0;

  public static final int rectangles = 0x7f0906f1;

  public static final int recyclerView = 0x7f0906f2;

  public static final int ref_tv = 0x7f0906f3;

  public static final int reject_call_btn = 0x7f0906f4;

  public static final int rel_cancel_btn = 0x7f0906f5;

  public static final int rel_desc_tv = 0x7f0906f6;

  public static final int rel_end_btn = 0x7f0906f7;

  public static final int rel_oper_tips_tv = 0x7f0906f8;

  public static final int rel_title_tv = 0x7f0906f9;

  public static final int remail_count_tv = 0x7f0906fa;

  public static final int remain_free_tips_tv = 0x7f0906fb;

  public static final int remain_point_tv = 0x7f0906fc;

  public static final int remaining_hour_tv = 0x7f0906fd;

  public static final int remaining_minute_tv = 0x7f0906fe;

  public static final int remaining_seconds_tv = 0x7f0906ff;

  public static final int remaining_timer_group = 0x7f090700;

  public static final int remind_desc_view = 0x7f090701;

  public static final int remind_set_btn = 0x7f090702;

  public static final int remind_title_view = 0x7f090703;

  public static final int remove_img_icon = 0x7f090704;

  public static final int replay_bottom_bar = 0x7f090705;

  public static final int replay_lecture_desc_tv = 0x7f090706;

  public static final int replay_lecture_info_divider = 0x7f090707;

  public static final int replay_lecture_title_tv = 0x7f090708;

  public static final int replay_list_view = 0x7f090709;

  public static final int replay_ptr_frame = 0x7f09070a;

  public static final int replay_video_poster = 0x7f09070b;

  public static final int reply_btn = 0x7f09070c;

  public static final int reply_content_tv = 0x7f09070d;

  public static final int reply_link_tv = 0x7f09070e;

  public static final int reply_question_btn = 0x7f09070f;

  public static final int reply_reclyer_view = 0x7f090710;

  public static final int replys_view = 0x7f090711;

  public static final int result_list_view = 0x7f090712;

  public static final int result_view_pager = 0x7f090713;

  public static final int retry_back_btn = 0x7f090714;

  public static final int retry_left_container = 0x7f090715;

  public static final int retry_tips_img = 0x7f090716;

  public static final int retry_tips_txt = 0x7f090717;

  public static final int return_live_view = 0x7f090718;

  public static final int reverseSawtooth = 0x7f090719;

  public static final int reverse_container = 0x7f09071a;

  public static final int reverse_img = 0x7f09071b;

  public static final int reverse_tv = 0x7f09071c;

  public static final int rf_danmu = 0x7f09071d;

  public static final int rf_play_setting = 0x7f09071e;

  public static final int rf_ppt_download = 0x7f09071f;

  public static final int rf_ppt_space = 0x7f090720;

  public static final int rf_video_img = 0x7f090721;

  public static final int rf_vote = 0x7f090722;

  public static final int rgb_send_msg = 0x7f090723;

  public static final int rgb_view_card = 0x7f090724;

  public static final int rhua_avatar_view = 0x7f090725;

  public static final int right = 0x7f090726;

  public static final int rightBtn = 0x7f090727;

  public static final int rightVoteIcon = 0x7f090728;

  public static final int right_btn = 0x7f090729;

  public static final int right_danmu_space = 0x7f09072a;

  public static final int right_desc = 0x7f09072b;

  public static final int right_downloading_progress_bar = 0x7f09072c;

  public static final int right_icon = 0x7f09072d;

  public static final int right_letter = 0x7f09072e;

  public static final int right_play_img = 0x7f09072f;

  public static final int right_point_tv = 0x7f090730;

  public static final int right_product_img = 0x7f090731;

  public static final int right_product_price = 0x7f090732;

  public static final int right_product_title = 0x7f090733;

  public static final int right_side = 0x7f090734;

  public static final int right_side_vote_btn = 0x7f090735;

  public static final int right_simple_rich_desc = 0x7f090736;

  public static final int right_simple_rich_img = 0x7f090737;

  public static final int right_simple_rich_title = 0x7f090738;

  public static final int right_tv = 0x7f090739;

  public static final int right_vote_end_line = 0x7f09073a;

  public static final int right_vote_gl = 0x7f09073b;

  public static final int right_vote_icon = 0x7f09073c;

  public static final int right_vote_option_view = 0x7f09073d;

  public static final int right_vote_space = 0x7f09073e;

  public static final int right_vote_text = 0x7f09073f;

  public static final int right_vote_tv = 0x7f090740;

  public static final int right_voted_content = 0x7f090741;

  public static final int right_voted_tv = 0x7f090742;

  public static final int ripple = 0x7f090743;

  public static final int rl_org_info = 0x7f090744;

  public static final int rl_room_members = 0x7f090745;

  public static final int rl_room_num_tv = 0x7f090746;

  public static final int rl_room_num_view = 0x7f090747;

  public static final int rl_student_id_inside = 0x7f090748;

  public static final int rl_student_id_outside = 0x7f090749;

  public static final int rl_user_avatar = 0x7f09074a;

  public static final int rl_user_detail = 0x7f09074b;

  public static final int rl_user_info = 0x7f09074c;

  public static final int rlb_float_ppt_btn = 0x7f09074d;

  public static final int rlb_float_ppt_icon = 0x7f09074e;

  public static final int rlb_float_ppt_label = 0x7f09074f;

  public static final int rlb_return_ppt_btn = 0x7f090750;

  public static final int rlb_switch_camera_btn = 0x7f090751;

  public static final int rlbv_chat_view = 0x7f090752;

  public static final int rlbv_connect_btn = 0x7f090753;

  public static final int rlbv_connect_count_tv = 0x7f090754;

  public static final int rlbv_connect_tips_view = 0x7f090755;

  public static final int rlbv_host_barrier = 0x7f090756;

  public static final int rlbv_like_count_gl = 0x7f090757;

  public static final int rlbv_like_count_tv = 0x7f090758;

  public static final int rlbv_like_end_gl = 0x7f090759;

  public static final int rlbv_like_group = 0x7f09075a;

  public static final int rlbv_like_icon = 0x7f09075b;

  public static final int rlbv_like_start_gl = 0x7f09075c;

  public static final int rlbv_like_view = 0x7f09075d;

  public static final int rlbv_more_click_view = 0x7f09075e;

  public static final int rlbv_more_view = 0x7f09075f;

  public static final int rlbv_mute_tips_view = 0x7f090760;

  public static final int rlbv_q_end_gl = 0x7f090761;

  public static final int rlbv_q_start_gl = 0x7f090762;

  public static final int rlbv_question_group = 0x7f090763;

  public static final int rlbv_question_view = 0x7f090764;

  public static final int rlbv_users_view = 0x7f090765;

  public static final int rld_question_switcher = 0x7f090766;

  public static final int rld_question_tv = 0x7f090767;

  public static final int rle_player_barrier = 0x7f090768;

  public static final int rle_top_player_barrier = 0x7f090769;

  public static final int rlh_join_count_view = 0x7f09076a;

  public static final int rlh_logo_iv = 0x7f09076b;

  public static final int rlh_quit_iv = 0x7f09076c;

  public static final int rlh_quit_view = 0x7f09076d;

  public static final int rlh_share_view = 0x7f09076e;

  public static final int rlh_users = 0x7f09076f;

  public static final int rlm_audio_volume_view = 0x7f090770;

  public static final int rlm_left_barrier = 0x7f090771;

  public static final int rlm_user_avatar_view = 0x7f090772;

  public static final int rlm_video_volume_view = 0x7f090773;

  public static final int rlpv_back_view = 0x7f090774;

  public static final int rlpv_bottom_btns = 0x7f090775;

  public static final int rlpv_connect_status_tv = 0x7f090776;

  public static final int rlpv_desc_view = 0x7f090777;

  public static final int rlpv_divider_1 = 0x7f090778;

  public static final int rlpv_divider_2 = 0x7f090779;

  public static final int rlpv_hands_free_btn = 0x7f09077a;

  public static final int rlpv_hands_free_icon = 0x7f09077b;

  public static final int rlpv_hands_free_tv = 0x7f09077c;

  public static final int rlpv_hangdown_btn = 0x7f09077d;

  public static final int rlpv_hangdown_tv = 0x7f09077e;

  public static final int rlpv_header_view = 0x7f09077f;

  public static final int rlpv_invite_btn = 0x7f090780;

  public static final int rlpv_main_user_avatar_view = 0x7f090781;

  public static final int rlpv_main_user_mask_tv = 0x7f090782;

  public static final int rlpv_main_user_name_tv = 0x7f090783;

  public static final int rlpv_main_user_role_tv = 0x7f090784;

  public static final int rlpv_main_user_volume_view = 0x7f090785;

  public static final int rlpv_mute_btn = 0x7f090786;

  public static final int rlpv_mute_icon = 0x7f090787;

  public static final int rlpv_mute_tv = 0x7f090788;

  public static final int rlpv_speaker_area = 0x7f090789;

  public static final int rlpv_title_view = 0x7f09078a;

  public static final int rls_btn_gl = 0x7f09078b;

  public static final int rls_common_btn = 0x7f09078c;

  public static final int rls_common_tv = 0x7f09078d;

  public static final int rls_courseware_btn = 0x7f09078e;

  public static final int rls_end_lecture_btn = 0x7f09078f;

  public static final int rls_root_view = 0x7f090790;

  public static final int rls_skip_btn = 0x7f090791;

  public static final int rls_skip_tv = 0x7f090792;

  public static final int rls_start_lecture_btn = 0x7f090793;

  public static final int rls_sub_title_tv = 0x7f090794;

  public static final int rls_title_tv = 0x7f090795;

  public static final int rlsl_cancel_btn = 0x7f090796;

  public static final int rlsl_desc_tv = 0x7f090797;

  public static final int rlsl_loading_layout = 0x7f090798;

  public static final int rlsl_oper_tips_tv = 0x7f090799;

  public static final int rlsl_rv = 0x7f09079a;

  public static final int rlsl_start_btn = 0x7f09079b;

  public static final int rlsl_title_tv = 0x7f09079c;

  public static final int rm_exceed_tips_icon = 0x7f09079d;

  public static final int rm_exceed_tips_view = 0x7f09079e;

  public static final int rm_upgrade_tv = 0x7f09079f;

  public static final int room_code_label = 0x7f0907a0;

  public static final int room_code_tv = 0x7f0907a1;

  public static final int room_name_tv = 0x7f0907a2;

  public static final int rotate = 0x7f0907a3;

  public static final int rotate_angle_tip_img = 0x7f0907a4;

  public static final int round = 0x7f0907a5;

  public static final int round_root_view = 0x7f0907a6;

  public static final int rpu_status_tv = 0x7f0907a7;

  public static final int rpv_action_gl = 0x7f0907a8;

  public static final int rpv_audio_wave_view = 0x7f0907a9;

  public static final int rpv_desc_tv = 0x7f0907aa;

  public static final int rpv_root_view = 0x7f0907ab;

  public static final int rpv_title_tv = 0x7f0907ac;

  public static final int rpv_toggle_action_view = 0x7f0907ad;

  public static final int rr_class_board = 0x7f0907ae;

  public static final int rr_my_achievement = 0x7f0907af;

  public static final int rr_my_grade = 0x7f0907b0;

  public static final int rr_top_board = 0x7f0907b1;

  public static final int rsb_audio_wave_view = 0x7f0907b2;

  public static final int rsb_like_end_gl = 0x7f0907b3;

  public static final int rsb_like_start_gl = 0x7f0907b4;

  public static final int rsb_q_end_gl = 0x7f0907b5;

  public static final int rsb_q_start_gl = 0x7f0907b6;

  public static final int rspd_cancel_btn = 0x7f0907b7;

  public static final int rspd_desc_tv = 0x7f0907b8;

  public static final int rspd_loading_layout = 0x7f0907b9;

  public static final int rspd_oper_tips_tv = 0x7f0907ba;

  public static final int rspd_rv = 0x7f0907bb;

  public static final int rspd_start_btn = 0x7f0907bc;

  public static final int rspd_title_tv = 0x7f0907bd;

  public static final int rtc_action_btns_group = 0x7f0907be;

  public static final int rtc_aud_like_btn = 0x7f0907bf;

  public static final int rtc_center_barrier = 0x7f0907c0;

  public static final int rtc_choose_status_tv = 0x7f0907c1;

  public static final int rtc_cl_line_btns = 0x7f0907c2;

  public static final int rtc_connect_status_tv = 0x7f0907c3;

  public static final int rtc_connect_users_rv = 0x7f0907c4;

  public static final int rtc_countdown_img = 0x7f0907c5;

  public static final int rtc_end_lecture_btn = 0x7f0907c6;

  public static final int rtc_func_view = 0x7f0907c7;

  public static final int rtc_info_desc_tv = 0x7f0907c8;

  public static final int rtc_lecture_bottom_bar_view = 0x7f0907c9;

  public static final int rtc_lecture_header_view = 0x7f0907ca;

  public static final int rtc_lecture_members_name = 0x7f0907cb;

  public static final int rtc_lecture_status_view = 0x7f0907cc;

  public static final int rtc_lecture_user_avatar = 0x7f0907cd;

  public static final int rtc_line_bottom_barrier = 0x7f0907ce;

  public static final int rtc_line_invite_btn = 0x7f0907cf;

  public static final int rtc_line_know_btn = 0x7f0907d0;

  public static final int rtc_live_btn = 0x7f0907d1;

  public static final int rtc_live_panel_btn = 0x7f0907d2;

  public static final int rtc_ol_gl = 0x7f0907d3;

  public static final int rtc_online_tv = 0x7f0907d4;

  public static final int rtc_panel_mask_view = 0x7f0907d5;

  public static final int rtc_panel_view = 0x7f0907d6;

  public static final int rtc_pause_btn = 0x7f0907d7;

  public static final int rtc_pause_tv = 0x7f0907d8;

  public static final int rtc_speaker_like_btn = 0x7f0907d9;

  public static final int rtc_start_ready_btn = 0x7f0907da;

  public static final int rtc_status_gl = 0x7f0907db;

  public static final int rtc_status_img = 0x7f0907dc;

  public static final int rtc_tips_view = 0x7f0907dd;

  public static final int rtc_user_avatar = 0x7f0907de;

  public static final int rtc_user_name = 0x7f0907df;

  public static final int rtc_users_gv = 0x7f0907e0;

  public static final int rtc_users_rv = 0x7f0907e1;

  public static final int rtc_video_container = 0x7f0907e2;

  public static final int rtc_volume_icon = 0x7f0907e3;

  public static final int rtv_msg_tip = 0x7f0907e4;

  public static final int rud_user_avatar = 0x7f0907e5;

  public static final int rud_user_name_view = 0x7f0907e6;

  public static final int ruv_view = 0x7f0907e7;

  public static final int rv_categories = 0x7f0907e8;

  public static final int rv_diff = 0x7f0907e9;

  public static final int rv_hot_search = 0x7f0907ea;

  public static final int s_blur_bg = 0x7f0907eb;

  public static final int s_call_failed_icon = 0x7f0907ec;

  public static final int s_connect_tips_tv = 0x7f0907ed;

  public static final int s_page_indicator = 0x7f0907ee;

  public static final int s_top_barrier = 0x7f0907ef;

  public static final int s_user_avartar = 0x7f0907f0;

  public static final int s_users_rv = 0x7f0907f1;

  public static final int save_btn = 0x7f0907f2;

  public static final int save_contact_btn = 0x7f0907f3;

  public static final int save_image_matrix = 0x7f0907f4;

  public static final int save_img = 0x7f0907f5;

  public static final int save_non_transition_alpha = 0x7f0907f6;

  public static final int save_scale_type = 0x7f0907f7;

  public static final int sawtooth = 0x7f0907f8;

  public static final int scale = 0x7f0907f9;

  public static final int scale_down = 0x7f0907fa;

  public static final int school_name_edit = 0x7f0907fb;

  public static final int school_name_label = 0x7f0907fc;

  public static final int screen = 0x7f0907fd;

  public static final int scrol_txt_view = 0x7f0907fe;

  public static final int scroll = 0x7f0907ff;

  public static final int scrollIndicatorDown = 0x7f090800;

  public static final int scrollIndicatorUp = 0x7f090801;

  public static final int scrollView = 0x7f090802;

  public static final int scroll_layout = 0x7f090803;

  public static final int scroll_question = 0x7f090804;

  public static final int scroll_view = 0x7f090805;

  public static final int scrollable = 0x7f090806;

  public static final int sdv_user_avatar_img = 0x7f090807;

  public static final int searchBtn = 0x7f090808;

  public static final int searchTxt = 0x7f090809;

  public static final int search_area_view = 0x7f09080a;

  public static final int search_badge = 0x7f09080b;

  public static final int search_bar = 0x7f09080c;

  public static final int search_button = 0x7f09080d;

  public static final int search_close_btn = 0x7f09080e;

  public static final int search_edit_frame = 0x7f09080f;

  public static final int search_friend = 0x7f090810;

  public static final int search_go_btn = 0x7f090811;

  public static final int search_history = 0x7f090812;

  public static final int search_history_label = 0x7f090813;

  public static final int search_history_txt = 0x7f090814;

  public static final int search_m_view = 0x7f090815;

  public static final int search_mag_icon = 0x7f090816;

  public static final int search_me_view = 0x7f090817;

  public static final int search_panel_icon = 0x7f090818;

  public static final int search_plate = 0x7f090819;

  public static final int search_scroll_view = 0x7f09081a;

  public static final int search_shadow_view = 0x7f09081b;

  public static final int search_src_text = 0x7f09081c;

  public static final int search_txt_view = 0x7f09081d;

  public static final int search_voice_btn = 0x7f09081e;

  public static final int second_step_tv = 0x7f09081f;

  public static final int seekBar = 0x7f090820;

  public static final int select = 0x7f090821;

  public static final int select_all_btn = 0x7f090822;

  public static final int select_dialog_listview = 0x7f090823;

  public static final int selected = 0x7f090824;

  public static final int selected_btn = 0x7f090825;

  public static final int selected_city_tv = 0x7f090826;

  public static final int selected_view = 0x7f090827;

  public static final int self_super_like_layout = 0x7f090828;

  public static final int send_btn = 0x7f090829;

  public static final int send_flag_tv = 0x7f09082a;

  public static final int send_gift_icon = 0x7f09082b;

  public static final int send_img_preview = 0x7f09082c;

  public static final int send_msg_btn = 0x7f09082d;

  public static final int send_result_tv = 0x7f09082e;

  public static final int send_txt = 0x7f09082f;

  public static final int sent_flag_img = 0x7f090830;

  public static final int serial_count_tv = 0x7f090831;

  public static final int serial_desc_tv = 0x7f090832;

  public static final int serial_icon = 0x7f090833;

  public static final int serial_no_tv = 0x7f090834;

  public static final int serial_title_tv = 0x7f090835;

  public static final int set_pwd_view = 0x7f090836;

  public static final int set_time_view = 0x7f090837;

  public static final int set_title_view = 0x7f090838;

  public static final int setting_content_area = 0x7f090839;

  public static final int setting_desc_tv = 0x7f09083a;

  public static final int setting_icon_view = 0x7f09083b;

  public static final int setting_label_tv = 0x7f09083c;

  public static final int setting_outside_view = 0x7f09083d;

  public static final int shadow_img = 0x7f09083e;

  public static final int share_area_view = 0x7f09083f;

  public static final int share_bottom = 0x7f090840;

  public static final int share_btn = 0x7f090841;

  public static final int share_card_btn = 0x7f090842;

  public static final int share_content_tv = 0x7f090843;

  public static final int share_text = 0x7f090844;

  public static final int share_view = 0x7f090845;

  public static final int shortcut = 0x7f090846;

  public static final int showCustom = 0x7f090847;

  public static final int showHome = 0x7f090848;

  public static final int showTitle = 0x7f090849;

  public static final int show_name_view = 0x7f09084a;

  public static final int show_org_view = 0x7f09084b;

  public static final int show_timeline_view = 0x7f09084c;

  public static final int sin = 0x7f09084d;

  public static final int size_layout = 0x7f09084e;

  public static final int slide = 0x7f09084f;

  public static final int smallLabel = 0x7f090850;

  public static final int small_btn = 0x7f090851;

  public static final int small_rtc_panel = 0x7f090852;

  public static final int smallicon = 0x7f090853;

  public static final int snackbar_action = 0x7f090854;

  public static final int snackbar_text = 0x7f090855;

  public static final int snap = 0x7f090856;

  public static final int snapMargins = 0x7f090857;

  public static final int solid = 0x7f090858;

  public static final int solid_line = 0x7f090859;

  public static final int sound_wave_view = 0x7f09085a;

  public static final int source_divider = 0x7f09085b;

  public static final int source_forward_icon = 0x7f09085c;

  public static final int source_tv = 0x7f09085d;

  public static final int space = 0x7f09085e;

  public static final int space_view = 0x7f09085f;

  public static final int spacer = 0x7f090860;

  public static final int speaker_identity_tv = 0x7f090861;

  public static final int speaker_like_count_tv = 0x7f090862;

  public static final int speaker_more_click_view = 0x7f090863;

  public static final int speaker_more_view = 0x7f090864;

  public static final int speaker_ppt_click_view = 0x7f090865;

  public static final int speaker_ppt_view = 0x7f090866;

  public static final int speaker_right_action_gl = 0x7f090867;

  public static final int speed_item_tv = 0x7f090868;

  public static final int speed_tv = 0x7f090869;

  public static final int spk_like_count_gl = 0x7f09086a;

  public static final int spk_like_group = 0x7f09086b;

  public static final int spk_question_group = 0x7f09086c;

  public static final int spline = 0x7f09086d;

  public static final int split_action_bar = 0x7f09086e;

  public static final int spread = 0x7f09086f;

  public static final int spread_inside = 0x7f090870;

  public static final int square = 0x7f090871;

  public static final int src_atop = 0x7f090872;

  public static final int src_in = 0x7f090873;

  public static final int src_over = 0x7f090874;

  public static final int srpv_root_view = 0x7f090875;

  public static final int standard = 0x7f090876;

  /**
   * start (0x7f090877) and start1 (0x7f090878) are separate constants, as are end and end1 further
   * up (0x7f0902ab and 0x7f0902ac). The shorter name always precedes the suffixed one.
   */
  public static final int start = 0x7f090877;

  public static final int start1 = 0x7f090878;

  public static final int startAllBtn = 0x7f090879;

  public static final int startHorizontal = 0x7f09087a;

  public static final int startVertical = 0x7f09087b;

  public static final int start_btn_tv = 0x7f09087c;

  public static final int start_live_tips_tv = 0x7f09087d;

  public static final int start_play = 0x7f09087e;

  public static final int start_time_label = 0x7f09087f;

  public static final int start_time_txt = 0x7f090880;

  public static final int staticLayout = 0x7f090881;

  public static final int staticPostLayout = 0x7f090882;

  public static final int status_bar_latest_event_content = 0x7f090883;

  public static final int status_btn = 0x7f090884;

  public static final int status_desc_tv = 0x7f090885;

  public static final int status_icon = 0x7f090886;

  public static final int status_img = 0x7f090887;

  public static final int status_tv = 0x7f090888;

  public static final int status_view = 0x7f090889;

  public static final int statusbar_fake_status_bar_view = 0x7f09088a;

  public static final int statusbar_translucent_view = 0x7f09088b;

  public static final int stop = 0x7f09088c;

  public static final int stretch = 0x7f09088d;

  public static final int stu_id_inside_img = 0x7f09088e;

  public static final int stu_id_outside_img = 0x7f09088f;

  public static final int study_barrier = 0x7f090890;

  public static final int study_desc_tv = 0x7f090891;

  public static final int study_duration_view = 0x7f090892;

  public static final int study_members_desc = 0x7f090893;

  public static final int study_plan_pgr = 0x7f090894;

  public static final int studyed_desc_tv = 0x7f090895;

  public static final int studyed_num_tv = 0x7f090896;

  public static final int style_desc_tv = 0x7f090897;

  public static final int style_title_tv = 0x7f090898;

  public static final int sub_department_view = 0x7f090899;

  public static final int sub_org_view = 0x7f09089a;

  public static final int submenuarrow = 0x7f09089b;

  public static final int submit_area = 0x7f09089c;

  public static final int submit_btn = 0x7f09089d;

  public static final int summary_label = 0x7f09089e;

  public static final int summary_rv = 0x7f09089f;

  public static final int super_like_layout = 0x7f0908a0;

  public static final int support_left_btn = 0x7f0908a1;

  public static final int support_right_btn = 0x7f0908a2;

  public static final int sure_btn = 0x7f0908a3;

  public static final int sure_txt = 0x7f0908a4;

  public static final int surfaceview = 0x7f0908a5;

  public static final int swap = 0x7f0908a6;

  public static final int sweep = 0x7f0908a7;

  public static final int switch_btn = 0x7f0908a8;

  public static final int switch_img = 0x7f0908a9;

  public static final int switch_next_btn = 0x7f0908aa;

  public static final int sync_ppt_view = 0x7f0908ab;

  public static final int sys_time = 0x7f0908ac;

  public static final int t_close_btn = 0x7f0908ad;

  public static final int t_timer_rv = 0x7f0908ae;

  public static final int tabMode = 0x7f0908af;

  public static final int tab_bottom_divider = 0x7f0908b0;

  public static final int tag_accessibility_actions = 0x7f0908b1;

  public static final int tag_accessibility_clickable_spans = 0x7f0908b2;

  public static final int tag_accessibility_heading = 0x7f0908b3;

  public static final int tag_accessibility_pane_title = 0x7f0908b4;

  public static final int tag_gridview = 0x7f0908b5;

  public static final int tag_img_view = 0x7f0908b6;

  public static final int tag_screen_reader_focusable = 0x7f0908b7;

  public static final int tag_transition_group = 0x7f0908b8;

  public static final int tag_unhandled_key_event_manager = 0x7f0908b9;

  public static final int tag_unhandled_key_listeners = 0x7f0908ba;

  public static final int tags_label = 0x7f0908bb;

  public static final int take = 0x7f0908bc;

  public static final int teacher_identity_tv = 0x7f0908bd;

  public static final int team_divider = 0x7f0908be;

  public static final int team_tags_divider = 0x7f0908bf;

  public static final int team_tags_label = 0x7f0908c0;

  public static final int team_tags_layout = 0x7f0908c1;

  public static final int tel_forward = 0x7f0908c2;

  public static final int term_edit_view = 0x7f0908c3;

  public static final int test_icon_gl = 0x7f0908c4;

  public static final int test_room_desc_tv = 0x7f0908c5;

  public static final int test_room_name_tv = 0x7f0908c6;

  public static final int test_room_view = 0x7f0908c7;

  public static final int text = 0x7f0908c8;

  public static final int text2 = 0x7f0908c9;

  public static final int textBtn = 0x7f0908ca;

  public static final int textEmailAddress = 0x7f0908cb;

  public static final int textInput = 0x7f0908cc;

  public static final int textPassword = 0x7f0908cd;

  public static final int textSpacerNoButtons = 0x7f0908ce;

  public static final int textSpacerNoTitle = 0x7f0908cf;

  public static final int textStart = 0x7f0908d0;

  public static final int textView = 0x7f0908d1;

  public static final int textWatcher = 0x7f0908d2;

  public static final int text_content_btn = 0x7f0908d3;

  public static final int text_content_tv = 0x7f0908d4;

  public static final int text_input_password_toggle = 0x7f0908d5;

  public static final int text_view_name = 0x7f0908d6;

  public static final int textinput_counter = 0x7f0908d7;

  public static final int textinput_error = 0x7f0908d8;

  public static final int textinput_helper_text = 0x7f0908d9;

  public static final int thinWorm = 0x7f0908da;

  public static final int third_app_dl_progress_text = 0x7f0908db;

  public static final int third_app_dl_progressbar = 0x7f0908dc;

  public static final int third_app_warn_text = 0x7f0908dd;

  public static final int third_step_tv = 0x7f0908de;

  public static final int thumb = 0x7f0908df;

  public static final int time = 0x7f0908e0;

  public static final int time_20_tv = 0x7f0908e1;

  public static final int time_30_tv = 0x7f0908e2;

  public static final int time_60_tv = 0x7f0908e3;

  public static final int time_90_tv = 0x7f0908e4;

  public static final int time_close_label = 0x7f0908e5;

  public static final int time_count_down_tv = 0x7f0908e6;

  public static final int time_group = 0x7f0908e7;

  public static final int time_label = 0x7f0908e8;

  public static final int time_line_view = 0x7f0908e9;

  public static final int time_marker = 0x7f0908ea;

  public static final int time_not_use_tv = 0x7f0908eb;

  public static final int time_range = 0x7f0908ec;

  public static final int time_setting_line = 0x7f0908ed;

  public static final int time_tv = 0x7f0908ee;

  public static final int timeline_area = 0x7f0908ef;

  public static final int timepicker = 0x7f0908f0;

  public static final int timer_tv = 0x7f0908f1;

  public static final int tips = 0x7f0908f2;

  public static final int tips_content_tv = 0x7f0908f3;

  public static final int tips_desc_tv = 0x7f0908f4;

  public static final int tips_img = 0x7f0908f5;

  public static final int tips_know_btn = 0x7f0908f6;

  public static final int tips_title_tv = 0x7f0908f7;

  public static final int tips_txt = 0x7f0908f8;

  public static final int tips_view = 0x7f0908f9;

  /**
   * titile (0x7f0908fa) and title (0x7f0908fb) are two different constants with adjacent values.
   * Each reference must use the exact spelling of the one it wants.
   */
  public static final int titile = 0x7f0908fa;

  public static final int title = 0x7f0908fb;

  public static final int titleDividerNoCustom = 0x7f0908fc;

  public static final int titleView = 0x7f0908fd;

  public static final int title_container = 0x7f0908fe;

  public static final int title_template = 0x7f0908ff;

  public static final int title_tv = 0x7f090900;

  public static final int title_unread = 0x7f090901;

  public static final int title_view = 0x7f090902;

  public static final int to_user_avatar = 0x7f090903;

  public static final int to_user_name = 0x7f090904;

  public static final int toast_layout_root = 0x7f090905;

  public static final int today_study_plan = 0x7f090906;

  public static final int toggle = 0x7f090907;

  public static final int tool_icon = 0x7f090908;

  public static final int tool_tv = 0x7f090909;

  public static final int toolbar = 0x7f09090a;

  public static final int toolbar_layout = 0x7f09090b;

  public static final int toolbar_tl_tab = 0x7f09090c;

  public static final int top = 0x7f09090d;

  public static final int topPanel = 0x7f09090e;

  public static final int top_bar = 0x7f09090f;

  public static final int top_barrier = 0x7f090910;

  public static final int top_bg_img = 0x7f090911;

  public static final int top_close_icon = 0x7f090912;

  public static final int top_container = 0x7f090913;

  public static final int top_divider_view = 0x7f090914;

  public static final int top_gl_view = 0x7f090915;

  public static final int top_header_view = 0x7f090916;

  public static final int top_icon = 0x7f090917;

  public static final int top_left_view = 0x7f090918;

  public static final int top_one_icon = 0x7f090919;

  public static final int top_one_label = 0x7f09091a;

  public static final int top_right_view = 0x7f09091b;

  public static final int topic_desc_tv = 0x7f09091c;

  public static final int topic_join_tv = 0x7f09091d;

  public static final int topic_post_rv = 0x7f09091e;

  public static final int topic_poster = 0x7f09091f;

  public static final int topic_title_tv = 0x7f090920;

  public static final int total_comment_tv = 0x7f090921;

  public static final int total_members_count_tv = 0x7f090922;

  public static final int total_time = 0x7f090923;

  public static final int total_tv = 0x7f090924;

  public static final int totle_time_tv = 0x7f090925;

  public static final int touch_outside = 0x7f090926;

  public static final int tpp_vote_view = 0x7f090927;

  public static final int transitionToEnd = 0x7f090928;

  public static final int transitionToStart = 0x7f090929;

  public static final int transition_current_scene = 0x7f09092a;

  public static final int transition_layout_save = 0x7f09092b;

  public static final int transition_position = 0x7f09092c;

  public static final int transition_scene_layoutid_cache = 0x7f09092d;

  public static final int transition_transform = 0x7f09092e;

  public static final int treasury_click_view = 0x7f09092f;

  public static final int triangle = 0x7f090930;

  public static final int triangle_view = 0x7f090931;

  public static final int tvTitle = 0x7f090932;

  public static final int tv_actor = 0x7f090933;

  public static final int tv_chapter = 0x7f090934;

  public static final int tv_city = 0x7f090935;

  public static final int tv_copy = 0x7f090936;

  public static final int tv_delete = 0x7f090937;

  public static final int tv_des = 0x7f090938;

  public static final int tv_folder_name = 0x7f090939;

  public static final int tv_force = 0x7f09093a;

  public static final int tv_force_value = 0x7f09093b;

  public static final int tv_home = 0x7f09093c;

  public static final int tv_image_count = 0x7f09093d;

  public static final int tv_menu = 0x7f09093e;

  public static final int tv_more_view = 0x7f09093f;

  public static final int tv_multi_rate = 0x7f090940;

  public static final int tv_percent = 0x7f090941;

  public static final int tv_photo_count = 0x7f090942;

  public static final int tv_profile = 0x7f090943;

  public static final int tv_province = 0x7f090944;

  public static final int tv_role = 0x7f090945;

  public static final int tv_select_cancel = 0x7f090946;

  public static final int tv_tab_title = 0x7f090947;

  public static final int tv_tag_category = 0x7f090948;

  public static final int tv_user_info = 0x7f090949;

  public static final int tv_user_name = 0x7f09094a;

  public static final int two_options_unvote_group = 0x7f09094b;

  public static final int two_options_vote_indicator = 0x7f09094c;

  public static final int two_options_voted_group = 0x7f09094d;

  public static final int type_icon = 0x7f09094e;

  public static final int umeng_socialize_follow = 0x7f09094f;

  public static final int umeng_socialize_follow_check = 0x7f090950;

  public static final int umeng_socialize_follow_layout = 0x7f090951;

  public static final int umeng_socialize_location_ic = 0x7f090952;

  public static final int umeng_socialize_location_progressbar = 0x7f090953;

  public static final int umeng_socialize_share_at = 0x7f090954;

  public static final int umeng_socialize_share_bottom_area = 0x7f090955;

  public static final int umeng_socialize_share_edittext = 0x7f090956;

  public static final int umeng_socialize_share_image = 0x7f090957;

  public static final int umeng_socialize_share_location = 0x7f090958;

  public static final int umeng_socialize_share_previewImg = 0x7f090959;

  public static final int umeng_socialize_share_previewImg_progressbar = 0x7f09095a;

  public static final int umeng_socialize_share_previewImg_remove = 0x7f09095b;

  public static final int umeng_socialize_share_root = 0x7f09095c;

  public static final int umeng_socialize_share_titlebar = 0x7f09095d;

  public static final int umeng_socialize_share_word_num = 0x7f09095e;

  public static final int umeng_socialize_shareboard_image = 0x7f09095f;

  public static final int umeng_socialize_shareboard_pltform_name = 0x7f090960;

  public static final int umeng_socialize_title_bar_leftBt = 0x7f090961;

  public static final int umeng_socialize_title_bar_middleTv = 0x7f090962;

  public static final int umeng_socialize_title_bar_middle_tab = 0x7f090963;

  public static final int umeng_socialize_title_bar_rightBt = 0x7f090964;

  public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f090965;

  public static final int umeng_socialize_title_middle_left = 0x7f090966;

  public static final int umeng_socialize_title_middle_right = 0x7f090967;

  public static final int umeng_socialize_titlebar = 0x7f090968;

  public static final int unReadView = 0x7f090969;

  public static final int unchecked = 0x7f09096a;

  public static final int underline = 0x7f09096b;

  public static final int uniform = 0x7f09096c;

  public static final int unlabeled = 0x7f09096d;

  public static final int unread_recommend_friend_count = 0x7f09096e;

  public static final int unread_tv = 0x7f09096f;

  public static final int unsupport_tips_tv = 0x7f090970;

  public static final int up = 0x7f090971;

  public static final int upd_content_container = 0x7f090972;

  public static final int upd_scroll_view = 0x7f090973;

  public static final int upd_top_icon = 0x7f090974;

  public static final int update_content_tv = 0x7f090975;

  public static final int update_later_btn = 0x7f090976;

  public static final int update_lecture_btn = 0x7f090977;

  public static final int update_now_btn = 0x7f090978;

  public static final int upgradeBtn = 0x7f090979;

  public static final int upgrade_tv = 0x7f09097a;

  public static final int upload_btn = 0x7f09097b;

  public static final int upload_card_area = 0x7f09097c;

  public static final int upload_card_desc = 0x7f09097d;

  public static final int upload_card_group = 0x7f09097e;

  public static final int uploaded_card_img = 0x7f09097f;

  public static final int uriPath = 0x7f090980;

  public static final int useLogo = 0x7f090981;

  public static final int user_action_btns = 0x7f090982;

  public static final int user_avatar = 0x7f090983;

  public static final int user_avatar_forward = 0x7f090984;

  public static final int user_avatar_label = 0x7f090985;

  public static final int user_avatar_view = 0x7f090986;

  public static final int user_card_view = 0x7f090987;

  public static final int user_comment = 0x7f090988;

  public static final int user_dept_tv = 0x7f090989;

  public static final int user_detail_plain_stub = 0x7f09098a;

  public static final int user_detail_vip_big_img_stub = 0x7f09098b;

  public static final int user_detail_vip_stub = 0x7f09098c;

  public static final int user_exp_tv = 0x7f09098d;

  public static final int user_identity_tv = 0x7f09098e;

  public static final int user_info = 0x7f09098f;

  public static final int user_info_content = 0x7f090990;

  public static final int user_info_rv = 0x7f090991;

  public static final int user_info_tv = 0x7f090992;

  public static final int user_mobile_tv = 0x7f090993;

  public static final int user_name = 0x7f090994;

  public static final int user_name_text = 0x7f090995;

  public static final int user_name_tv = 0x7f090996;

  public static final int user_name_view = 0x7f090997;

  public static final int user_nickname_view = 0x7f090998;

  public static final int user_org = 0x7f090999;

  public static final int user_org_department_tv = 0x7f09099a;

  public static final int user_org_name = 0x7f09099b;

  public static final int user_org_tv = 0x7f09099c;

  public static final int user_privacy_view = 0x7f09099d;

  public static final int user_role_tv = 0x7f09099e;

  public static final int user_summary_view = 0x7f09099f;

  public static final int user_tips = 0x7f0909a0;

  public static final int user_title = 0x7f0909a1;

  public static final int user_video_img = 0x7f0909a2;

  public static final int users_rv = 0x7f0909a3;

  public static final int v_chapter_rv = 0x7f0909a4;

  public static final int v_divider = 0x7f0909a5;

  public static final int verify_code = 0x7f0909a6;

  public static final int verify_code_btn = 0x7f0909a7;

  public static final int verify_code_tv = 0x7f0909a8;

  public static final int verify_icon = 0x7f0909a9;

  public static final int verify_img = 0x7f0909aa;

  public static final int verify_info_area = 0x7f0909ab;

  public static final int verify_info_area_forward = 0x7f0909ac;

  public static final int verify_label_tv = 0x7f0909ad;

  public static final int verify_status_img = 0x7f0909ae;

  public static final int verify_status_tv = 0x7f0909af;

  public static final int version_layout = 0x7f0909b0;

  public static final int version_textview = 0x7f0909b1;

  public static final int version_tv = 0x7f0909b2;

  public static final int vertical = 0x7f0909b3;

  public static final int video_desc_tv = 0x7f0909b4;

  public static final int video_duration_tv = 0x7f0909b5;

  public static final int video_group = 0x7f0909b6;

  public static final int video_player = 0x7f0909b7;

  public static final int video_style_title_tv = 0x7f0909b8;

  public static final int video_title_tv = 0x7f0909b9;

  /**
   * viewPager comes before view_count_tv because 'P' is below '_' in character order. The
   * lowercase viewpager is a separate constant, 14 values later at 0x7f0909c8.
   */
  public static final int viewPager = 0x7f0909ba;

  public static final int view_count_tv = 0x7f0909bb;

  public static final int view_detail_btn = 0x7f0909bc;

  public static final int view_example_tv = 0x7f0909bd;

  public static final int view_member_action_view = 0x7f0909be;

  public static final int view_member_icon = 0x7f0909bf;

  public static final int view_member_tv = 0x7f0909c0;

  public static final int view_more_info_tv = 0x7f0909c1;

  public static final int view_offset_helper = 0x7f0909c2;

  public static final int view_ppt_action_view = 0x7f0909c3;

  public static final int view_ppt_icon = 0x7f0909c4;

  public static final int view_ppt_tv = 0x7f0909c5;

  public static final int view_qa_guide_img = 0x7f0909c6;

  public static final int viewfinder_view = 0x7f0909c7;

  /**
   * viewpager is 0x7f0909c8 and viewPager is 0x7f0909ba. Only the case of one letter tells them
   * apart, and everything from view_count_tv to viewfinder_view lies between them.
   */
  public static final int viewpager = 0x7f0909c8;

  public static final int vip_btn_barrier = 0x7f0909c9;

  public static final int vip_call_btn = 0x7f0909ca;

  public static final int vip_desc_tv = 0x7f0909cb;

  public static final int vip_identity_view = 0x7f0909cc;

  public static final int vip_question_tv = 0x7f0909cd;

  public static final int vip_s_tips = 0x7f0909ce;

  public static final int vip_send_msg_btn = 0x7f0909cf;

  public static final int vip_send_msg_tv = 0x7f0909d0;

  public static final int vip_tips_view = 0x7f0909d1;

  public static final int vip_title = 0x7f0909d2;

  public static final int vip_title_tv = 0x7f0909d3;

  public static final int vip_view_card_btn = 0x7f0909d4;

  public static final int vip_view_card_text = 0x7f0909d5;

  public static final int visible = 0x7f0909d6;

  public static final int voice_code_btn = 0x7f0909d7;

  public static final int voice_record_btn = 0x7f0909d8;

  public static final int voice_title_tv = 0x7f0909d9;

  public static final int vote_center_gl = 0x7f0909da;

  public static final int vote_contrainer = 0x7f0909db;

  public static final int vote_desc_label = 0x7f0909dc;

  public static final int vote_desc_txt = 0x7f0909dd;

  public static final int vote_label = 0x7f0909de;

  public static final int vote_number_txt = 0x7f0909df;

  public static final int vote_options_rv = 0x7f0909e0;

  public static final int vote_progress_bar = 0x7f0909e1;

  public static final int vote_space = 0x7f0909e2;

  public static final int vote_view = 0x7f0909e3;

  public static final int vote_vs_icon = 0x7f0909e4;

  public static final int voted_gl = 0x7f0909e5;

  public static final int voted_item_group = 0x7f0909e6;

  public static final int vp_container = 0x7f0909e7;

  public static final int vp_picture_browse = 0x7f0909e8;

  public static final int watch_restriction_action_view = 0x7f0909e9;

  public static final int watch_restriction_icon = 0x7f0909ea;

  public static final int watch_restriction_tv = 0x7f0909eb;

  /**
   * webView (0x7f0909ec) comes before web_url_tv (0x7f0909ed) by the same rule, uppercase before
   * underscore.
   */
  public static final int webView = 0x7f0909ec;

  public static final int web_url_tv = 0x7f0909ed;

  public static final int web_view_container = 0x7f0909ee;

  public static final int web_view_loading_layout = 0x7f0909ef;

  public static final int wechat_btn = 0x7f0909f0;

  public static final int wechat_circle_btn = 0x7f0909f1;

  public static final int wechat_circle_tv = 0x7f0909f2;

  public static final int wechat_forward_txt = 0x7f0909f3;

  public static final int wechat_official_account_forward = 0x7f0909f4;

  public static final int wechat_tv = 0x7f0909f5;

  public static final int weibo_forward_txt = 0x7f0909f6;

  public static final int weibo_img = 0x7f0909f7;

  public static final int weichat_icon = 0x7f0909f8;

  public static final int withText = 0x7f0909f9;

  public static final int work_exp_label = 0x7f0909fa;

  public static final int work_exp_list_view = 0x7f0909fb;

  public static final int work_exp_view = 0x7f0909fc;

  public static final int worm = 0x7f0909fd;

  /**
   * wrap (0x7f0909fe) comes directly before wrap_content (0x7f0909ff), because a name that is a
   * prefix of another sorts ahead of it.
   */
  public static final int wrap = 0x7f0909fe;

  public static final int wrap_content = 0x7f0909ff;

  public static final int y_dot_view = 0x7f090a00;

  public static final int yc_card_view = 0x7f090a01;

  public static final int year = 0x7f090a02;

  public static final int yj_service_tv = 0x7f090a03;

  public static final int yj_tag_vh = 0x7f090a04;

  public static final int yj_user_privacy_tv = 0x7f090a05;

  public static final int yj_video_track_view = 0x7f090a06;

  public static final int yunji_btn = 0x7f090a07;

  public static final int yunji_tv = 0x7f090a08;

  /**
   * The last and highest value, 0x7f090a09. A new name inserted in sorted order earlier in the
   * list would shift every value after it up by one. Since these constants are copied into the
   * classes that use them, those classes would need recompiling to see the new values.
   */
  public static final int zoomOutPage = 0x7f090a09;

  /**
   * Being private, this constructor stops code outside the class from creating instances. It does
   * nothing else, since the class has no instance state.
   */
  private R$id() {}
}
