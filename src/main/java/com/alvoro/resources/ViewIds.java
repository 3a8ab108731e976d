/*
 * Maps each of 456 names to an int value through public static final fields, which other code
 * reads by class name, for example ViewIds.button_close. Every value is a compile-time constant,
 * so the Java compiler copies it into each class that uses it, and editing a value here reaches
 * those classes only once they are recompiled as well. The class keeps no mutable state and has no
 * methods, so there is no call order to follow. The names are sorted in ASCII order, but the
 * values follow no such order.
 */
package com.alvoro.resources;

/**
 * Being final with only static members, the class cannot be subclassed, and an instance made
 * through the default constructor would carry nothing, since every field is static.
 */
public final class ViewIds {
    /**
     * Values run from 2131623936 (large) up to 2131624391 (pattern), all positive and about
     * 15,859,256 below Integer.MAX_VALUE (2147483647). As constant variables they can serve as
     * switch case labels, and a switch that listed two fields with equal values would fail to
     * compile.
     */
    public static final int Contol_layout_container = 2131624177;
    /**
     * Spinner01 and Contol_layout_container come before about_content because uppercase 'C' (67)
     * and 'S' (83) precede lowercase 'a' (97) in ASCII, the rule that fixes the position of every
     * name below.
     */
    public static final int Spinner01 = 2131624237;
    public static final int about_content = 2131623987;
    public static final int about_layout_announcement = 2131623991;
    public static final int about_page_contact_info = 2131623995;
    public static final int about_page_facebook = 2131623994;
    public static final int about_page_terms_privacy_license = 2131623996;
    /**
     * Names with a shared prefix need not have nearby values: account_button_layout is 2131624316
     * and account_content is 2131623986, 330 apart, so no id can be derived from another by
     * arithmetic.
     */
    public static final int account_button_layout = 2131624316;
    public static final int account_content = 2131623986;
    public static final int account_info_text_view = 2131623968;
    public static final int activity_base = 2131624066;
    public static final int addre_more_button = 2131624244;
    public static final int address_text = 2131624373;
    /**
     * after_text_view (2131624259) sits one below after_indicator (2131624260), and
     * before_text_view (2131624257) one below before_indicator (2131624258), so in both pairs the
     * later-listed name has the lower value.
     */
    public static final int after_indicator = 2131624260;
    public static final int after_text_view = 2131624259;
    /**
     * The badge names are spread widely: alert_badge is 2131624017, announcement_badge 2131623993
     * and locked_badge 2131624081, so a suffix says nothing about a value range.
     */
    public static final int alert_badge = 2131624017;
    public static final int announcement_badge = 2131623993;
    public static final int before_indicator = 2131624258;
    public static final int before_text_view = 2131624257;
    public static final int bg_view = 2131624126;
    public static final int body = 2131624326;
    public static final int book_now = 2131623961;
    /**
     * bottom (2131623942), inline (2131623943), top (2131623944), center (2131623945), left
     * (2131623946) and right (2131623947) form one run of consecutive values near the low end, in
     * an order unrelated to their names.
     */
    public static final int bottom = 2131623942;
    public static final int box_count = 2131623939;
    public static final int button = 2131623940;
    /**
     * button_Redeem is listed first among the button_ names because 'R' (82) precedes every
     * lowercase letter; that group otherwise spans 2131624118 (button_close) to 2131624358
     * (button_delete).
     */
    public static final int button_Redeem = 2131624168;
    public static final int button_anim_selector = 2131624174;
    public static final int button_close = 2131624118;
    public static final int button_delete = 2131624358;
    public static final int button_download = 2131624128;
    public static final int button_gift = 2131624124;
    public static final int button_interval_selector = 2131624173;
    public static final int button_layout = 2131624121;
    public static final int button_layout_cancel = 2131624312;
    public static final int button_layout_done = 2131624313;
    public static final int button_music_selector = 2131624175;
    public static final int button_next = 2131624180;
    /**
     * button_prev, button_play and button_next hold 2131624178, 2131624179 and 2131624180,
     * ascending in that order, while name sorting lists them as next, play, prev.
     */
    public static final int button_play = 2131624179;
    public static final int button_preminum = 2131624330;
    public static final int button_prev = 2131624178;
    public static final int button_sharedialog = 2131624357;
    public static final int button_shareswitch = 2131624356;
    public static final int button_slide_show_share = 2131624176;
    /**
     * buyButton precedes buy_now because 'B' (66) comes before '_' (95) in ASCII.
     */
    public static final int buyButton = 2131623957;
    public static final int buy_now = 2131623962;
    public static final int buy_with_google = 2131623963;
    /**
     * The camera_ names range from 2131624084 (camera_image_view) to 2131624384
     * (camera_icon_view), so they do not form a contiguous block either.
     */
    public static final int camera = 2131624162;
    public static final int camera_back_divider_image = 2131624155;
    public static final int camera_back_image = 2131624139;
    public static final int camera_back_layout = 2131624138;
    public static final int camera_icon_view = 2131624384;
    public static final int camera_image_view = 2131624084;
    public static final int camera_in_camera = 2131624158;
    public static final int camera_layout = 2131624161;
    public static final int camera_theme_count = 2131624142;
    public static final int camera_theme_large_name = 2131624141;
    public static final int camera_theme_name = 2131624145;
    public static final int cancel = 2131624203;
    public static final int canvas_container = 2131624099;
    public static final int canvas_view = 2131624100;
    public static final int caption_button_view = 2131624269;
    /**
     * The seven names from caption_cancel to caption_reset_button hold the consecutive values
     * 2131623999 to 2131624005, with caption_cancel lowest and caption_ok_button highest, so
     * walking them by value follows neither the listed order nor any other order shown here.
     */
    public static final int caption_cancel = 2131623999;
    public static final int caption_date = 2131624003;
    public static final int caption_date_checkbox = 2131624002;
    public static final int caption_edittext = 2131624000;
    public static final int caption_num_of_character = 2131624001;
    public static final int caption_ok_button = 2131624005;
    public static final int caption_reset_button = 2131624004;
    public static final int cart_image_container = 2131624015;
    public static final int cart_image_view = 2131624016;
    public static final int cart_list = 2131624014;
    public static final int center = 2131623945;
    public static final int check_box = 2131624127;
    public static final int check_box_container = 2131624185;
    public static final int check_box_layout = 2131624120;
    public static final int check_box_text = 2131624123;
    public static final int checkbox = 2131624086;
    public static final int classic = 2131623964;
    /**
     * collage_element_image (2131624028), collage_element_rotate (2131624029) and
     * collage_element_gallery (2131624030) ascend in value in an order different from their
     * alphabetical listing.
     */
    public static final int collage_element_gallery = 2131624030;
    public static final int collage_element_image = 2131624028;
    public static final int collage_element_rotate = 2131624029;
    public static final int collage_image_layout = 2131624246;
    public static final int collage_photo_button_layout = 2131624221;
    public static final int collapseBtn = 2131624109;
    public static final int color_grid = 2131624089;
    public static final int color_view = 2131624090;
    /**
     * The names sharing the com_ prefix take values between 2131624040 (…picker_list_view) and
     * 2131624065 (…usersettingsfragment_login_button), interleaved with no regard to their
     * alphabetical position.
     */
    public static final int com_facebook_body_frame = 2131624058;
    public static final int com_facebook_button_xout = 2131624060;
    public static final int com_facebook_login_activity_progress_bar = 2131624042;
    public static final int com_facebook_picker_activity_circle = 2131624041;
    public static final int com_facebook_picker_checkbox = 2131624044;
    public static final int com_facebook_picker_checkbox_stub = 2131624048;
    public static final int com_facebook_picker_divider = 2131624052;
    public static final int com_facebook_picker_done_button = 2131624051;
    public static final int com_facebook_picker_image = 2131624045;
    public static final int com_facebook_picker_list_section_header = 2131624049;
    public static final int com_facebook_picker_list_view = 2131624040;
    public static final int com_facebook_picker_profile_pic_stub = 2131624046;
    public static final int com_facebook_picker_row_activity_circle = 2131624043;
    public static final int com_facebook_picker_search_text = 2131624057;
    public static final int com_facebook_picker_title = 2131624047;
    public static final int com_facebook_picker_title_bar = 2131624054;
    public static final int com_facebook_picker_title_bar_stub = 2131624053;
    public static final int com_facebook_picker_top_bar = 2131624050;
    public static final int com_facebook_search_bar_view = 2131624056;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131624062;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131624061;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131624059;
    public static final int com_facebook_usersettingsfragment_login_button = 2131624065;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131624063;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131624064;
    public static final int compare_button = 2131624261;
    public static final int compare_button_layout = 2131624256;
    /**
     * container is 2131624117, yet container_group is 2131624133 with container_grop_open,
     * container_grop_close and container_group_image_view at 2131624134, 2131624135 and
     * 2131624136, so the bare prefix name sits apart from the rest.
     */
    public static final int container = 2131624117;
    public static final int container_grop_close = 2131624135;
    public static final int container_grop_open = 2131624134;
    public static final int container_group = 2131624133;
    public static final int container_group_image_view = 2131624136;
    public static final int container_svg_item = 2131624380;
    public static final int container_view = 2131623997;
    public static final int copy_button_layout = 2131624278;
    public static final int count_text = 2131624186;
    public static final int cropType = 2131624284;
    public static final int crop_button_view = 2131624272;
    public static final int custom_check_box = 2131624085;
    public static final int debug_info_layout = 2131624337;
    /**
     * deck (2131624206) and deck_count (2131624205) are adjacent, while deck_bg is 2131624093,
     * more than a hundred lower.
     */
    public static final int deck = 2131624206;
    public static final int deck_bg = 2131624093;
    public static final int deck_count = 2131624205;
    public static final int delete_button_layout = 2131624280;
    public static final int delete_function = 2131624217;
    public static final int desc_text_view = 2131624240;
    public static final int description = 2131624196;
    public static final int dialog_check = 2131624096;
    public static final int dialog_textview = 2131624097;
    public static final int discard = 2131624087;
    public static final int distance_text = 2131624372;
    public static final int do_not_show_check = 2131624122;
    public static final int done = 2131624294;
    /**
     * done_button, done_button_image and done_button_text take 2131624032, 2131624033 and
     * 2131624034; title_done_button and title_add_button follow the same run of three further
     * down, but nothing keeps that pattern, so code must not compute an image or text id by adding
     * one or two to a button id.
     */
    public static final int done_button = 2131624032;
    public static final int done_button_image = 2131624033;
    public static final int done_button_text = 2131624034;
    public static final int done_view = 2131624383;
    public static final int download_complete_view = 2131624239;
    public static final int download_view = 2131624238;
    public static final int drag_function_layout = 2131624214;
    public static final int draw_button_view = 2131624273;
    /**
     * editEmail through editSearch precede edit_image_view because uppercase letters sort ahead of
     * '_' (95) in ASCII.
     */
    public static final int editEmail = 2131624300;
    public static final int editFirst = 2131624297;
    public static final int editName = 2131624298;
    public static final int editPhone = 2131624299;
    public static final int editSearch = 2131624377;
    public static final int edit_image_view = 2131624018;
    public static final int edit_layout = 2131624254;
    public static final int effect_image = 2131624248;
    public static final int effect_image_layout = 2131624247;
    public static final int eraseBtn = 2131624104;
    public static final int expandBtn = 2131624110;
    public static final int experience_link = 2131623990;
    public static final int facebook_login = 2131624200;
    public static final int file_body_view = 2131624092;
    public static final int film_header = 2131624091;
    public static final int filter_button_view = 2131624267;
    public static final int folder_date_linearlayout = 2131624347;
    public static final int folder_expiredate_linearlayout = 2131624350;
    public static final int folder_image_container = 2131624079;
    public static final int folder_image_view = 2131624080;
    public static final int folder_list_view = 2131624035;
    public static final int folder_name_text_view = 2131624082;
    public static final int folder_path_text_view = 2131624083;
    public static final int folder_viewcount_linearlayout = 2131624353;
    public static final int font_list_textview = 2131624131;
    public static final int font_selected = 2131624132;
    public static final int font_selection_button = 2131624008;
    public static final int font_selection_textview = 2131624009;
    public static final int frame_button_view = 2131624268;
    public static final int frame_list_view = 2131624253;
    public static final int function_layout_container = 2131624172;
    public static final int gallery = 2131624031;
    public static final int gl_root_cover = 2131624170;
    public static final int gl_root_view = 2131624169;
    public static final int google_login = 2131624202;
    public static final int grayscale = 2131623965;
    public static final int grid_view = 2131624036;
    public static final int group_divider = 2131624387;
    /**
     * guide_layout, guide_image, guide_message, guide_check and guide_done hold 2131624187 to
     * 2131624191 in that order, while guide_container (2131624073) and guide_text (2131624074) sit
     * far below.
     */
    public static final int guide_check = 2131624190;
    public static final int guide_container = 2131624073;
    public static final int guide_done = 2131624191;
    public static final int guide_image = 2131624188;
    public static final int guide_layout = 2131624187;
    public static final int guide_message = 2131624189;
    public static final int guide_text = 2131624074;
    public static final int header_layout = 2131624193;
    /**
     * help_main_theme (2131624234), help_main_deck (2131624235) and help_main_cameraback
     * (2131624236) ascend in exactly the reverse of their name order.
     */
    public static final int help_main_cameraback = 2131624236;
    public static final int help_main_deck = 2131624235;
    public static final int help_main_theme = 2131624234;
    public static final int help_organize = 2131624276;
    public static final int holiday_event_contents = 2131624119;
    public static final int holiday_gift_Description = 2131624098;
    public static final int holo_dark = 2131623952;
    public static final int holo_light = 2131623953;
    public static final int horizontalScrollView1 = 2131624368;
    public static final int horizontal_line = 2131624076;
    public static final int hover_custom_text_view = 2131624192;
    /**
     * hybrid, none, satellite and terrain hold the run 2131623948 to 2131623951, and holo_dark and
     * holo_light follow at 2131623952 and 2131623953.
     */
    public static final int hybrid = 2131623948;
    public static final int icon_image_view = 2131624194;
    public static final int icon_view = 2131624167;
    public static final int image = 2131624024;
    public static final int image_container = 2131624113;
    public static final int image_view = 2131624095;
    public static final int inline = 2131623943;
    public static final int insertBtn = 2131624106;
    /**
     * item2_text and item2_text2 come before itemCancel since '2' (50) precedes 'C' (67), which in
     * turn precedes the '_' of item_caption_feature_new.
     */
    public static final int item2_text = 2131624351;
    public static final int item2_text2 = 2131624352;
    public static final int itemCancel = 2131624332;
    public static final int item_caption_feature_new = 2131624270;
    public static final int item_collage_feature_new = 2131624222;
    public static final int item_edit_new = 2131624115;
    public static final int item_feature_new = 2131624389;
    public static final int item_filter_locked = 2131624130;
    public static final int item_filter_new = 2131624129;
    public static final int item_image_view = 2131624114;
    public static final int item_mosaic_feature_new = 2131624225;
    public static final int item_mosaic_free_icon = 2131624224;
    public static final int item_organize_feature_new = 2131624220;
    public static final int item_print_feature_new = 2131624229;
    public static final int item_slideshow_feature_new = 2131624227;
    public static final int item_text_view = 2131624116;
    public static final int item_theme_text = 2131624348;
    public static final int item_time_text = 2131624349;
    public static final int kodak_branding_image = 2131624011;
    public static final int kodak_image = 2131624376;
    public static final int kodak_text = 2131624379;
    /**
     * large (2131623936) is the smallest value in the class; normal (2131623937) and small
     * (2131623938) follow directly, so by value the order is large, normal, small.
     */
    public static final int large = 2131623936;
    public static final int layout_add_more = 2131624243;
    public static final int layout_content = 2131624241;
    public static final int layout_notification = 2131624333;
    public static final int layout_reset_donotshowagain = 2131624336;
    public static final int layout_select_country = 2131624335;
    /**
     * layout_subscription (2131623970) and layout_subscription_used (2131623971) are consecutive,
     * while the other layout_ names lie above 2131624240.
     */
    public static final int layout_subscription = 2131623970;
    public static final int layout_subscription_used = 2131623971;
    public static final int layout_title = 2131623967;
    public static final int learn_premium_button = 2131623973;
    public static final int left = 2131623946;
    public static final int left_margin_view = 2131624078;
    public static final int license_agreement = 2131624307;
    public static final int list_line = 2131624385;
    public static final int list_text = 2131624345;
    public static final int list_view = 2131623982;
    public static final int locked_badge = 2131624081;
    public static final int logcat_dump_layout = 2131624343;
    public static final int logcat_dump_text_view = 2131624344;
    public static final int login_btn = 2131624198;
    public static final int login_layout = 2131624197;
    public static final int logo_image_view = 2131623988;
    public static final int main_frame = 2131624213;
    public static final int main_image_view = 2131624329;
    public static final int main_menu_button_layout01 = 2131624218;
    public static final int main_menu_setting = 2131624230;
    public static final int map = 2131624378;
    public static final int map_snapshot_view = 2131624306;
    /**
     * match_parent holds 2131623959 and wrap_content 2131623960, plain positive ints that compare
     * against other ids like any field here.
     */
    public static final int match_parent = 2131623959;
    public static final int menu_button_seperator = 2131624281;
    public static final int menu_list_view = 2131624245;
    public static final int menurow_square = 2131624006;
    public static final int menurow_title = 2131624007;
    public static final int message = 2131624327;
    public static final int miniprogressbar = 2131624263;
    public static final int modification_date_photo_text = 2131624166;
    public static final int monochrome = 2131623966;
    public static final int mosaic_button_layout = 2131624223;
    public static final int move_button_layout = 2131624279;
    public static final int name_photo_text = 2131624165;
    public static final int name_text_view = 2131623998;
    public static final int new_function = 2131624215;
    public static final int none = 2131623949;
    public static final int normal = 2131623937;
    public static final int order_button_layout = 2131624012;
    public static final int organize_button_layout = 2131624137;
    public static final int organize_image_button_layout = 2131624219;
    public static final int pagecul_view = 2131624171;
    /**
     * quantity_spinner (2131624019), size_spinner (2131624020) and paper_spinner (2131624021) are
     * consecutive, whereas spinner_papaer_size and spinner_papaer_type lie at 2131624295 and
     * 2131624296.
     */
    public static final int paper_spinner = 2131624021;
    public static final int pattern = 2131624391;
    public static final int penBtn = 2131624102;
    public static final int pen_color_view = 2131624103;
    public static final int pen_tool_layout = 2131624101;
    public static final int photo = 2131624164;
    public static final int photo_info_container = 2131624181;
    public static final int picker_subtitle = 2131624055;
    public static final int premium_button_layout = 2131623976;
    public static final int premium_button_text = 2131623977;
    /**
     * The preview_ names spread from 2131624037 (preview_image_container) to 2131624388
     * (preview_camera_container), so a prefix check cannot stand in for a range check.
     */
    public static final int prev_list_view = 2131624252;
    public static final int preview_camera_container = 2131624388;
    public static final int preview_expansion_container = 2131624264;
    public static final int preview_expansion_text_view = 2131624266;
    public static final int preview_expansion_view = 2131624265;
    public static final int preview_hover_event_view = 2131624255;
    public static final int preview_image = 2131624292;
    public static final int preview_image_container = 2131624037;
    public static final int preview_image_view = 2131624038;
    public static final int preview_text_view = 2131624039;
    public static final int previous_order_date = 2131624310;
    public static final int previous_order_id = 2131624311;
    public static final int previous_order_layout = 2131624309;
    public static final int print_button_layout = 2131624291;
    /**
     * print_phase_layout (2131624340), print_phase_info_text_view (2131624341) and
     * print_phase_spinner (2131624342) form one consecutive run.
     */
    public static final int print_phase_info_text_view = 2131624341;
    public static final int print_phase_layout = 2131624340;
    public static final int print_phase_spinner = 2131624342;
    public static final int print_photo_button_layout = 2131624228;
    public static final int privacy_policy = 2131624308;
    /**
     * production (2131623954), sandbox (2131623955) and strict_sandbox (2131623956) are
     * consecutive, just above holo_light.
     */
    public static final int production = 2131623954;
    public static final int progress = 2131624390;
    public static final int progress_complete_image = 2131624315;
    public static final int progress_text = 2131624314;
    public static final int progress_view = 2131623984;
    public static final int progressbar_layout = 2131624262;
    public static final int push_view = 2131624382;
    public static final int quantity_spinner = 2131624019;
    /**
     * radioMaximum (2131624285) and radioMaximum_text (2131624286) come before radioCenter
     * (2131624287) and radioCenter_text (2131624288) by value, the opposite of their listing.
     */
    public static final int radioCenter = 2131624287;
    public static final int radioCenter_text = 2131624288;
    public static final int radioMaximum = 2131624285;
    public static final int radioMaximum_text = 2131624286;
    public static final int radio_button = 2131624242;
    public static final int redoBtn = 2131624108;
    public static final int refresh_button_layout = 2131624277;
    public static final int res_checkbox_delete = 2131624359;
    public static final int right = 2131623947;
    public static final int rotate = 2131624290;
    public static final int rotate_button_view = 2131624271;
    public static final int rotate_layout = 2131624289;
    public static final int row_layout = 2131624361;
    public static final int samsung_login = 2131624199;
    public static final int sandbox = 2131623955;
    public static final int satellite = 2131623950;
    public static final int save = 2131624088;
    public static final int saveBtn = 2131624111;
    public static final int save_button_view = 2131624275;
    public static final int selectall_button = 2131624346;
    public static final int selectionDetails = 2131623958;
    public static final int selection_guide_text = 2131624075;
    public static final int server_info_text_view = 2131624338;
    public static final int setting_container = 2131624112;
    public static final int setting_function = 2131624216;
    public static final int setting_in_camera = 2131624159;
    public static final int setting_layout = 2131623979;
    public static final int setting_row_layout = 2131624365;
    public static final int setting_text = 2131623981;
    public static final int setting_view = 2131623980;
    public static final int share_app_button_layout = 2131623978;
    public static final int share_button_layout = 2131624282;
    public static final int share_button_view = 2131624274;
    public static final int signup_terms_of_use = 2131623992;
    public static final int size_spinner = 2131624020;
    public static final int slide_in_camera = 2131624160;
    public static final int slide_photo_button_layout = 2131624226;
    /**
     * By value the slidedeck_ names run share (2131624207), show (2131624208), music (2131624209),
     * upload (2131624210), unlike their alphabetical listing.
     */
    public static final int slidedeck_music_btn = 2131624209;
    public static final int slidedeck_share_btn = 2131624207;
    public static final int slidedeck_show_btn = 2131624208;
    public static final int slidedeck_upload_btn = 2131624210;
    public static final int slideshow_bar = 2131624204;
    public static final int slideshow_manager_btn = 2131624154;
    public static final int small = 2131623938;
    /**
     * sort_m_des_btn (2131624156) is one below sort_m_asc_btn (2131624157) though listed after it.
     */
    public static final int sort_m_asc_btn = 2131624157;
    public static final int sort_m_des_btn = 2131624156;
    public static final int spinner_papaer_size = 2131624295;
    public static final int spinner_papaer_type = 2131624296;
    /**
     * splash_layout (2131624231), splash_imageView (2131624232) and splash_logoView (2131624233)
     * ascend in that order.
     */
    public static final int splash_imageView = 2131624232;
    public static final int splash_layout = 2131624231;
    public static final int splash_logoView = 2131624233;
    public static final int standard = 2131623941;
    public static final int sticker_cancel = 2131624367;
    public static final int sticker_container = 2131624369;
    /**
     * store_change, store_info_layout, store_name, store_address and store_phone hold 2131624301
     * to 2131624305 in that order.
     */
    public static final int store_address = 2131624304;
    public static final int store_change = 2131624301;
    public static final int store_info_layout = 2131624302;
    public static final int store_name = 2131624303;
    public static final int store_phone = 2131624305;
    public static final int strict_sandbox = 2131623956;
    public static final int subscription_button = 2131623972;
    /**
     * svg_container (2131624023), svg_cancel (2131624025), svg_save (2131624026) and svg_add
     * (2131624027) leave 2131624024 to the field image, so the svg_ values are not a closed block.
     */
    public static final int svg_add = 2131624027;
    public static final int svg_cancel = 2131624025;
    public static final int svg_container = 2131624023;
    public static final int svg_save = 2131624026;
    public static final int switch_debug = 2131624339;
    public static final int switch_login = 2131623969;
    public static final int switch_notification = 2131624334;
    public static final int take_photo_Text = 2131624163;
    public static final int target_text = 2131624371;
    public static final int tax_guide_text = 2131624013;
    public static final int tel_num_text = 2131624374;
    public static final int terrain = 2131623951;
    public static final int textBtn = 2131624105;
    /**
     * text_count, text_size, text_tpye and text_total hold 2131624317 to 2131624320, and
     * text_item_count and text_subtotal resume at 2131624324 and 2131624325 after the three your_
     * fields.
     */
    public static final int text_count = 2131624317;
    public static final int text_item_count = 2131624324;
    public static final int text_noitem = 2131624077;
    public static final int text_size = 2131624318;
    public static final int text_subtotal = 2131624325;
    public static final int text_total = 2131624320;
    public static final int text_tpye = 2131624319;
    public static final int text_view = 2131624094;
    public static final int theme_button_layout = 2131624283;
    /**
     * theme_filter_image (2131624146) is one below theme_filter (2131624147), and the frame and
     * music pairs follow the same shape, so each image id is listed after its partner yet carries
     * the lower value.
     */
    public static final int theme_filter = 2131624147;
    public static final int theme_filter_image = 2131624146;
    public static final int theme_frame = 2131624149;
    public static final int theme_frame_image = 2131624148;
    public static final int theme_image_reel = 2131624364;
    public static final int theme_image_view = 2131624363;
    public static final int theme_info_lcd_layout = 2131624143;
    public static final int theme_list = 2131624195;
    public static final int theme_music = 2131624153;
    public static final int theme_music_image = 2131624152;
    public static final int theme_path = 2131624151;
    public static final int theme_saving_image = 2131624150;
    public static final int theme_setting_guid_text_view = 2131624366;
    public static final int theme_title_image = 2131624144;
    public static final int theme_title_lcd_layout = 2131624140;
    public static final int theme_topic_text_view = 2131624362;
    public static final int thumbImage = 2131624331;
    public static final int time_offer_text = 2131624125;
    /**
     * title_add_button, title_add_button_image and title_add_button_text hold 2131624070 to
     * 2131624072, directly above title_done_button's run of 2131624067 to 2131624069.
     */
    public static final int title_add_button = 2131624070;
    public static final int title_add_button_image = 2131624071;
    public static final int title_add_button_text = 2131624072;
    public static final int title_bar_back = 2131623974;
    public static final int title_bar_text = 2131623975;
    public static final int title_done_button = 2131624067;
    public static final int title_done_button_image = 2131624068;
    public static final int title_done_button_text = 2131624069;
    public static final int title_edit_button = 2131624293;
    public static final int title_text_view = 2131624184;
    public static final int title_view = 2131624328;
    public static final int tiv = 2131624370;
    public static final int top = 2131623944;
    public static final int total_selection_guide_text = 2131624010;
    public static final int trash_image = 2131624022;
    /**
     * tv_file_name (2131624182) and tv_right_file_name (2131624183) are consecutive.
     */
    public static final int tv_file_name = 2131624182;
    public static final int tv_right_file_name = 2131624183;
    public static final int twitter_login = 2131624201;
    public static final int undoBtn = 2131624107;
    public static final int version = 2131623989;
    public static final int view = 2131624381;
    /**
     * view_count_title (2131624354) is one below view_count_data (2131624355), again reversing
     * their name order.
     */
    public static final int view_count_data = 2131624355;
    public static final int view_count_title = 2131624354;
    public static final int web_content = 2131623983;
    public static final int web_view = 2131623985;
    public static final int widgetRootLayout = 2131624360;
    /**
     * work_bench (2131624249), work_bench_bg_view (2131624250) and work_bench_bg_view2
     * (2131624251) are consecutive, while work_bench_layout and work_bench_view sit at 2131624211
     * and 2131624212 and work_bench_camera_layout at 2131624386.
     */
    public static final int work_bench = 2131624249;
    public static final int work_bench_bg_view = 2131624250;
    public static final int work_bench_bg_view2 = 2131624251;
    public static final int work_bench_camera_layout = 2131624386;
    public static final int work_bench_layout = 2131624211;
    public static final int work_bench_view = 2131624212;
    public static final int working_time_text = 2131624375;
    public static final int wrap_content = 2131623960;
    /**
     * your_name (2131624321), your_phone (2131624322) and your_email (2131624323) ascend in that
     * order while their names sort email, name, phone; a field added after them keeps the ASCII
     * name order only if its name sorts after your_phone.
     */
    public static final int your_email = 2131624323;
    public static final int your_name = 2131624321;
    public static final int your_phone = 2131624322;
}
