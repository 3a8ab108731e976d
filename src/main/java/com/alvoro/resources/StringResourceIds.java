/*
 * Declares a fixed table of named int constants and nothing else: there are no methods, no mutable
 * state and no required order of calls. Each public static final field is set from an int literal,
 * so it is a compile-time constant, and the compiler copies the number into every class that reads
 * it. A class compiled against an older value keeps that old number until it is rebuilt too.
 * Fields are laid out mostly alphabetically by name, so neighbouring lines rarely hold
 * neighbouring values, while many related names share a gap-free run of numbers.
 */
package com.alvoro.resources;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies the
 * default public one, but an instance would hold no data because every member is static. Each
 * field can be read as StringResourceIds followed by the field name. Because each field is a
 * constant variable, it can also serve as a case label in a switch over an int.
 */
public final class StringResourceIds {
	/**
	 * The fifteen IDS_SAPPS_ names take every value from 2131296286 to 2131296300 with no gap, but
	 * not in listing order. IDS_SAPPS_BODY_WAITING_ING holds 2131296295 and
	 * IDS_SAPPS_HEADER_ITEM_PURCHASED holds the top of the run, 2131296300, while the fourth field
	 * holds the bottom, 2131296286. The run is bounded by dlg_msg_payment_success at 2131296285
	 * below and store_picture_title at 2131296301 above.
	 */
	public static final int IDS_SAPPS_BODY_WAITING_ING = 2131296295;
	public static final int IDS_SAPPS_HEADER_ITEM_PURCHASED = 2131296300;
	public static final int IDS_SAPPS_POP_ALREADY_PURCHASED = 2131296297;
	public static final int IDS_SAPPS_POP_AN_ERROR_OCCURRED_WHILE_RESETTING_SAMSUNG_IN_APP_PURCHASE = 2131296286;
	public static final int IDS_SAPPS_POP_AN_INVALID_VALUE_HAS_BEEN_PROVIDED_FOR_SAMSUNG_IN_APP_PURCHASE = 2131296287;
	public static final int IDS_SAPPS_POP_AN_UNEXPECTED_ERROR_HAS_OCCURRED_SAMSUNG_ACCOUNT_AUTHENTICATION_HAS_BEEN_CANCELLED = 2131296288;
	public static final int IDS_SAPPS_POP_A_NEW_VERSION_OF_SAMSUNG_IN_APP_PURCHASE_IS_AVAILABLE_UPDATE_Q = 2131296294;
	public static final int IDS_SAPPS_POP_NETWORK_UNAVAILABLE = 2131296299;
	public static final int IDS_SAPPS_POP_PAYMENT_CANCELLED = 2131296298;
	public static final int IDS_SAPPS_POP_PRODUCT_DOES_NOT_EXIST_IN_THIS_STORE = 2131296296;
	public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE = 2131296291;
	public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE_NEEDS_TO_BE_UPDATED = 2131296292;
	public static final int IDS_SAPPS_POP_TO_PURCHASE_ITEMS_YOU_NEED_TO_INSTALL_SAMSUNG_IN_APP_PURCHASE_INSTALL_Q = 2131296293;
	public static final int IDS_SAPPS_POP_UNKNOWN_ERROR_OCCURRED = 2131296290;
	public static final int IDS_SAPPS_POP_YOUR_PURCHASE_VIA_SAMSUNG_IN_APP_PURCHASE_IS_INVALID_A_FAKE_APPLICATION_HAS_BEEN_DETECTED_CHECK_THE_APP_MSG = 2131296289;

	/**
	 * about holds 2131296345, one above app_name at 2131296344 and one below title_collage at
	 * 2131296346. The about_ names that follow do not continue from it. Their run starts far
	 * higher, at about_page_lb_version with 2131296614.
	 */
	public static final int about = 2131296345;

	/**
	 * about_experience at 2131296626 sits inside a gap-free run from 2131296614 to 2131296630. The
	 * run covers the about_page_lb_ labels, the about_ texts, signup_terms_of_use at 615,
	 * setting_page_account at 625 and product_copyright at 629. It ends with about_title at 630. A
	 * name added to this family gets no place in that run unless the numbers are reassigned.
	 */
	public static final int about_experience = 2131296626;
	public static final int about_page_facebook_url = 2131296829;
	public static final int about_page_lb_contact_info_text = 2131296617;
	public static final int about_page_lb_email_pre = 2131296622;
	public static final int about_page_lb_facebook = 2131296616;
	public static final int about_page_lb_license_info = 2131296621;
	public static final int about_page_lb_privacy_info = 2131296620;
	public static final int about_page_lb_terms_info = 2131296619;
	public static final int about_page_lb_terms_privacy_license_info_text = 2131296618;
	public static final int about_page_lb_tutorial = 2131296623;
	public static final int about_page_lb_version = 2131296614;

	/**
	 * The names ending in _url, together with about_page_val_email, fill 2131296825 to 2131296836
	 * without a gap, beginning with signup_terms_of_use_url and ending with
	 * print_privacy_policy_url. Each holds only an int. No address text lives in this class.
	 */
	public static final int about_page_tips_url = 2131296826;
	public static final int about_page_val_email = 2131296830;
	public static final int about_scenario = 2131296628;
	public static final int about_thanks_for = 2131296624;
	public static final int about_tips = 2131296627;
	public static final int about_title = 2131296630;

	/**
	 * abundance1 to abundance3 hold 2131296923, 2131296924 and 2131296925, so here the digit in
	 * the name follows the value. That does not hold for every numbered family: french3 is
	 * 2131296912 while french2 is 2131296907, so a digit suffix says nothing reliable about the
	 * number.
	 */
	public static final int abundance1 = 2131296923;

	public static final int abundance2 = 2131296924;
	public static final int abundance3 = 2131296925;
	/**
	 * accept at 2131296303 and decline at 2131296304 are adjacent values even though decline is
	 * listed much further down. create_calendar_title and create_calendar_message take the next
	 * two numbers, 305 and 306.
	 */
	public static final int accept = 2131296303;
	public static final int account_info = 2131296645;
	public static final int add_date_caption = 2131296472;
	public static final int add_folder = 2131296459;
	public static final int add_more_music = 2131296750;
	public static final int added = 2131296369;
	public static final int added_gear_theme = 2131296383;
	/**
	 * The _off and _on names hold consecutive numbers with the off value one lower; here off is
	 * 2131297054 and on is 2131297055. Fourteen such pairs fill 2131297050 to 2131297077 with no
	 * gap. The run begins with save_image_horizontal_crop_off and ends with
	 * play_animation_using_sound_effect_on. Nothing here ties a pair together beyond the two
	 * literals, so each field is read on its own.
	 */
	public static final int adjust_saving_contents_by_cropping_off = 2131297054;
	public static final int adjust_saving_contents_by_cropping_on = 2131297055;
	public static final int after = 2131296407;
	/**
	 * The three align_ values run left 2131297149, center 2131297150, right 2131297151. This
	 * differs from the listing order of center, left, right. hover_popup_window at 2131297152
	 * directly follows them and is the largest number in the class.
	 */
	public static final int align_center_desc = 2131297150;
	public static final int align_left_desc = 2131297149;
	public static final int align_right_desc = 2131297151;

	/**
	 * aloha1 to aloha3 start a run from 2131296959 to 2131296971 that continues through aqua1 and
	 * aqua2 (962, 963), picnic1 and picnic2 (964, 965), party1 to party3 (966 to 968) and beach1
	 * to beach3 (969 to 971).
	 */
	public static final int aloha1 = 2131296959;

	public static final int aloha2 = 2131296960;
	public static final int aloha3 = 2131296961;
	public static final int already_exist = 2131296462;
	/**
	 * animation_speed_title at 2131296972 lies one below pen_settings at 2131296973, which opens
	 * the pen settings block that runs up through clear_all at 2131296980.
	 */
	public static final int animation_speed_title = 2131296972;

	/**
	 * app_id holds the plain number 2131296842. It is unrelated to app_name at 2131296344 and
	 * carries no identifier text of its own. ga_trackingId at 2131296336 is likewise only an int.
	 */
	public static final int app_id = 2131296842;

	public static final int app_name = 2131296344;

	public static final int aqua1 = 2131296962;

	public static final int aqua2 = 2131296963;
	/**
	 * The bare season and mood names keep the same relative order as their _descript and
	 * title_frame_ counterparts. The bare names run summer 2131296844, love 845, winter 846,
	 * autumn 847, charm 848, blossom 849. The _descript names run summer 430 through blossom 435,
	 * and the title_frame_ names run summer 421 through blossom 426.
	 */
	public static final int autumn = 2131296847;
	public static final int autumn_descript = 2131296433;
	public static final int back = 2131296520;
	/**
	 * Within the background_audio_ pairs, values go play (2131297070 and 071), then auto_replay
	 * (072 and 073), then stop (074 and 075). The fields are listed auto_replay first, so reading
	 * the listing top to bottom does not give ascending numbers.
	 */
	public static final int background_audio_auto_replay_off = 2131297072;
	public static final int background_audio_auto_replay_on = 2131297073;
	public static final int background_audio_play_off = 2131297070;
	public static final int background_audio_play_on = 2131297071;
	public static final int background_audio_stop_off = 2131297074;
	public static final int background_audio_stop_on = 2131297075;
	public static final int backward = 2131296476;
	public static final int batch_coompleted = 2131296606;

	public static final int beach1 = 2131296969;

	public static final int beach2 = 2131296970;
	public static final int beach3 = 2131296971;
	public static final int beautify_style_desc = 2131297134;
	public static final int before = 2131296406;
	public static final int blossom = 2131296849;
	public static final int blossom_descript = 2131296435;
	/**
	 * The _disable and _enable names also pair on consecutive numbers with disable one lower; here
	 * disable is 2131297096 and enable is 2131297097. Ten such pairs fill 2131297078 to 2131297097
	 * without a gap, beginning with predictive_text_disable and ending with this pair. They follow
	 * directly after the off and on run that ends at 2131297077.
	 */
	public static final int boundary_touch_scroll_disable = 2131297096;
	public static final int boundary_touch_scroll_enable = 2131297097;

	/**
	 * btn_subscription_month at 2131296796 and btn_subscription_year at 797 lead a run through
	 * expired_date 798, subscribe 799, redeem 800, expiration 801 and no_expiration 802.
	 * title_subscription 793, subscription_free 794 and premium_cameraacer 795 sit just below.
	 */
	public static final int btn_subscription_month = 2131296796;
	public static final int btn_subscription_year = 2131296797;
	public static final int burn_film = 2131296879;
	public static final int camera = 2131296363;
	public static final int camera_icon = 2131296471;
	public static final int cancel = 2131296507;
	public static final int caption = 2131296502;
	public static final int caption_enter = 2131296503;
	public static final int caption_guide = 2131296501;
	/**
	 * The caption_svg_color_ values ascend title 2131296494, black 495, blue 496, red 497, white
	 * 498, green 499, pink 500. The run continues into caption_guide 501, caption 502,
	 * caption_enter 503, sticker_title 504, date 505 and date_change 506.
	 */
	public static final int caption_svg_color_black = 2131296495;
	public static final int caption_svg_color_blue = 2131296496;
	public static final int caption_svg_color_green = 2131296499;
	public static final int caption_svg_color_pink = 2131296500;
	public static final int caption_svg_color_red = 2131296497;
	public static final int caption_svg_color_title = 2131296494;
	public static final int caption_svg_color_white = 2131296498;
	public static final int cart = 2131296685;
	public static final int center = 2131296660;
	public static final int change_collection_topic = 2131296371;
	public static final int change_group_theme_name = 2131296372;
	public static final int charm = 2131296848;
	public static final int charm_descript = 2131296434;

	public static final int cherry1 = 2131296905;

	public static final int choco1 = 2131296946;

	public static final int choco2 = 2131296947;
	public static final int classic = 2131296850;
	public static final int clear_all = 2131296980;

	public static final int clip_gray1 = 2131296885;

	public static final int clip_vintage1 = 2131296888;
	public static final int collage = 2131296364;
	public static final int collapse = 2131296445;
	public static final int color_picker = 2131296821;
	/**
	 * The twenty-nine com_facebook_ names fill 2131296256 to 2131296284 with no gap.
	 * com_facebook_dialogloginactivity_ok_button holds 2131296256, the smallest number in the
	 * class, and com_facebook_image_download_unknown_error holds the top of the run.
	 */
	public static final int com_facebook_choose_friends = 2131296273;
	public static final int com_facebook_dialogloginactivity_ok_button = 2131296256;
	public static final int com_facebook_image_download_unknown_error = 2131296284;
	public static final int com_facebook_internet_permission_error_message = 2131296277;
	public static final int com_facebook_internet_permission_error_title = 2131296276;
	public static final int com_facebook_like_button_liked = 2131296258;
	public static final int com_facebook_like_button_not_liked = 2131296257;
	public static final int com_facebook_loading = 2131296275;
	public static final int com_facebook_loginview_cancel_action = 2131296264;
	public static final int com_facebook_loginview_log_in_button = 2131296260;
	public static final int com_facebook_loginview_log_out_action = 2131296263;
	public static final int com_facebook_loginview_log_out_button = 2131296259;
	public static final int com_facebook_loginview_logged_in_as = 2131296261;
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131296262;
	public static final int com_facebook_logo_content_description = 2131296265;
	public static final int com_facebook_nearby = 2131296274;
	public static final int com_facebook_picker_done_button_text = 2131296272;
	public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131296270;
	public static final int com_facebook_placepicker_subtitle_format = 2131296269;
	public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131296271;
	public static final int com_facebook_requesterror_password_changed = 2131296280;
	public static final int com_facebook_requesterror_permissions = 2131296282;
	public static final int com_facebook_requesterror_reconnect = 2131296281;
	public static final int com_facebook_requesterror_relogin = 2131296279;
	public static final int com_facebook_requesterror_web_login = 2131296278;
	public static final int com_facebook_tooltip_default = 2131296283;
	public static final int com_facebook_usersettingsfragment_log_in_button = 2131296266;
	public static final int com_facebook_usersettingsfragment_logged_in = 2131296267;
	public static final int com_facebook_usersettingsfragment_not_logged_in = 2131296268;
	/**
	 * Although listed after the com_facebook_ names, these seven com_alvoro_print_ names fill
	 * 2131296337 to 2131296343 without a gap, starting at the SubmitActivity name and ending at
	 * the PrintSetupActivity name. app_name takes the next number, 2131296344.
	 */
	public static final int com_alvoro_print_kodak_PCartActivity = 2131296341;
	public static final int com_alvoro_print_kodak_PrintImageSelectActivity = 2131296338;
	public static final int com_alvoro_print_kodak_PrintPreviewImage = 2131296339;
	public static final int com_alvoro_print_kodak_PrintSetupActivity = 2131296343;
	public static final int com_alvoro_print_kodak_SubmitActivity = 2131296337;
	public static final int com_alvoro_print_kodak_SummaryActivity = 2131296342;
	public static final int com_alvoro_print_kodak_crop_PrintCropImage = 2131296340;
	/**
	 * The twenty-eight common_ names fill 2131296307 to 2131296334 with no gap. They start at
	 * common_google_play_services_notification_ticker, directly above create_calendar_message at
	 * 306. wallet_buy_button_place_holder at 335 and ga_trackingId at 336 come right after them.
	 */
	public static final int common_android_wear_notification_needs_update_text = 2131296310;
	public static final int common_android_wear_update_text = 2131296323;
	public static final int common_android_wear_update_title = 2131296321;
	public static final int common_google_play_services_enable_button = 2131296319;
	public static final int common_google_play_services_enable_text = 2131296318;
	public static final int common_google_play_services_enable_title = 2131296317;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131296312;
	public static final int common_google_play_services_install_button = 2131296316;
	public static final int common_google_play_services_install_text_phone = 2131296314;
	public static final int common_google_play_services_install_text_tablet = 2131296315;
	public static final int common_google_play_services_install_title = 2131296313;
	public static final int common_google_play_services_invalid_account_text = 2131296327;
	public static final int common_google_play_services_invalid_account_title = 2131296326;
	public static final int common_google_play_services_needs_enabling_title = 2131296311;
	public static final int common_google_play_services_network_error_text = 2131296325;
	public static final int common_google_play_services_network_error_title = 2131296324;
	public static final int common_google_play_services_notification_needs_installation_title = 2131296308;
	public static final int common_google_play_services_notification_needs_update_title = 2131296309;
	public static final int common_google_play_services_notification_ticker = 2131296307;
	public static final int common_google_play_services_unknown_issue = 2131296328;
	public static final int common_google_play_services_unsupported_text = 2131296330;
	public static final int common_google_play_services_unsupported_title = 2131296329;
	public static final int common_google_play_services_update_button = 2131296331;
	public static final int common_google_play_services_update_text = 2131296322;
	public static final int common_google_play_services_update_title = 2131296320;
	public static final int common_open_on_phone = 2131296334;
	public static final int common_signin_button_text = 2131296332;
	public static final int common_signin_button_text_long = 2131296333;
	/**
	 * compare at 2131296405 picks up directly after details_auto at 404. It starts a run of before
	 * 406, after 407, drawing 408, frame 409, rotate 410, crop 411, save 412, overwrite 413, the
	 * share_ names 414 to 419 and download at 420.
	 */
	public static final int compare = 2131296405;
	public static final int completed = 2131296760;
	public static final int confirm = 2131296687;
	public static final int contest_example_url = 2131296834;
	public static final int contest_url = 2131296833;
	public static final int context_identifier = 2131297011;
	public static final int cool_descript = 2131296438;
	public static final int copy = 2131296516;
	public static final int copy_shared_link = 2131296771;
	public static final int copy_shared_link_n = 2131296781;
	public static final int copyrights = 2131296753;
	public static final int copyrights_url = 2131296832;

	public static final int corners1 = 2131296919;

	public static final int cotton1 = 2131296873;

	public static final int cotton2 = 2131296874;
	public static final int create_calendar_message = 2131296306;
	public static final int create_calendar_title = 2131296305;
	public static final int create_folder = 2131296458;
	public static final int create_new_image_off = 2131297058;
	public static final int create_new_image_on = 2131297059;
	public static final int created = 2131296461;
	public static final int crop = 2131296411;
	public static final int custom_color_desc = 2131297109;

	/**
	 * darling1 to darling4 hold 2131296898 to 2131296901 and sit inside a mixed block. flower1 to
	 * flower4 are 890 to 893, leisure1 to leisure4 are 894 to 897, then come free_frame_01 and
	 * free_frame_02 at 902 and 903, unkonwn_frame_name 904, cherry1 905, french1 906 and french2
	 * 907.
	 */
	public static final int darling1 = 2131296898;

	public static final int darling2 = 2131296899;

	public static final int darling3 = 2131296900;

	public static final int darling4 = 2131296901;
	public static final int date = 2131296505;
	public static final int date_change = 2131296506;
	public static final int debugging = 2131296803;
	public static final int deck_append = 2131296769;
	public static final int deck_append_title = 2131296767;
	public static final int deck_do_not_show_again = 2131296766;
	public static final int deck_remove = 2131296770;
	public static final int deck_remove_title = 2131296768;
	public static final int decline = 2131296304;

	public static final int deco1 = 2131296933;

	public static final int deco2 = 2131296934;

	public static final int deco3 = 2131296935;

	public static final int deer1 = 2131296936;
	/**
	 * The default_collection_ names hold 2131296652 to 2131296655, so each digit in the name
	 * equals the value minus 2131296651. That base is the value of
	 * default_gallery_collection_name; for example, default_collection_3_name is 2131296651 plus
	 * 3, giving 2131296654.
	 */
	public static final int default_collection_1_name = 2131296652;
	public static final int default_collection_2_name = 2131296653;
	public static final int default_collection_3_name = 2131296654;
	public static final int default_collection_4_name = 2131296655;
	public static final int default_gallery_collection_name = 2131296651;
	public static final int defined_color_desc = 2131297108;
	public static final int delete = 2131296515;
	public static final int delete_dialog_title = 2131296514;
	/**
	 * The twenty details names fill 2131296385 to 2131296404. details is the lowest and
	 * details_auto the highest. details_on at 401 comes before details_off at 402, the reverse of
	 * the off-first pairs numbered from 2131297050 upward.
	 */
	public static final int details = 2131296385;
	public static final int details_aperture = 2131296396;
	public static final int details_auto = 2131296404;
	public static final int details_exposure_time = 2131296395;
	public static final int details_flash = 2131296394;
	public static final int details_focal_length = 2131296399;
	public static final int details_iso = 2131296397;
	public static final int details_manual = 2131296403;
	public static final int details_manufacturer = 2131296392;
	public static final int details_model = 2131296393;
	public static final int details_modified = 2131296388;
	public static final int details_off = 2131296402;
	public static final int details_on = 2131296401;
	public static final int details_orientation = 2131296391;
	public static final int details_path = 2131296400;
	public static final int details_resolution = 2131296389;
	public static final int details_size = 2131296390;
	public static final int details_taken = 2131296387;
	public static final int details_title = 2131296386;
	public static final int details_white_balance = 2131296398;
	/**
	 * Sixteen of the eighteen dialog_ names fill 2131296525 to 2131296540 without a gap, from
	 * dialog_title_choose_theme_name to dialog_button_get_the_gift. dialog_title_confirm_to_login
	 * at 761 and dialog_message_slideshow_reshare at 783 fall outside that run.
	 */
	public static final int dialog_button_diditalready = 2131296536;
	public static final int dialog_button_dont_save = 2131296533;
	public static final int dialog_button_get_the_gift = 2131296540;
	public static final int dialog_button_no_thanks = 2131296534;
	public static final int dialog_button_send = 2131296535;
	public static final int dialog_message_slide_delete = 2131296539;
	public static final int dialog_message_slideshow_reshare = 2131296783;
	public static final int dialog_message_theme_delete = 2131296531;
	public static final int dialog_message_update_app = 2131296532;
	public static final int dialog_title_choose_theme_name = 2131296525;
	public static final int dialog_title_confirm_to_login = 2131296761;
	public static final int dialog_title_error = 2131296529;
	public static final int dialog_title_event = 2131296537;
	public static final int dialog_title_select_music = 2131296526;
	public static final int dialog_title_slide_interval = 2131296528;
	public static final int dialog_title_slide_style = 2131296527;
	public static final int dialog_title_subscription = 2131296538;
	public static final int dialog_title_theme_delete = 2131296530;
	public static final int direction = 2131296474;
	public static final int dlg_msg_payment_success = 2131296285;
	public static final int done = 2131296509;
	public static final int double_net = 2131296863;
	public static final int down = 2131297002;
	public static final int download = 2131296420;
	public static final int download_complete = 2131296774;
	public static final int download_music = 2131296751;
	public static final int downloading = 2131296512;
	public static final int drawing = 2131296408;
	public static final int dropperview_color_desc = 2131297123;

	public static final int dump = 2131296811;
	public static final int duplicate_warn = 2131296709;
	public static final int edit = 2131296659;
	/**
	 * The encode_ pairs ascend foreground (2131297060 and 061), thumbnail (062 and 063),
	 * object_data (064 and 065), video_file_data (066 and 067). They are listed with object_data
	 * second, so the listing and the numbers differ.
	 */
	public static final int encode_foreground_image_off = 2131297060;
	public static final int encode_foreground_image_on = 2131297061;
	public static final int encode_object_data_off = 2131297064;
	public static final int encode_object_data_on = 2131297065;
	public static final int encode_thumbnail_image_off = 2131297062;
	public static final int encode_thumbnail_image_on = 2131297063;
	public static final int encode_video_file_data_off = 2131297066;
	public static final int encode_video_file_data_on = 2131297067;

	public static final int eraser = 2131296440;
	public static final int eraser_settings = 2131296979;

	/**
	 * The error_ names are not grouped by value: error_network is 2131296690 inside the order
	 * block, error_get_price_info is 725 and error_facebook_permission is 813. A name prefix
	 * therefore does not indicate where a value falls.
	 */
	public static final int error_facebook_permission = 2131296813;
	public static final int error_get_price_info = 2131296725;
	public static final int error_network = 2131296690;
	public static final int expand = 2131296446;
	public static final int expiration = 2131296801;
	public static final int expired_date = 2131296798;
	public static final int failed_download_product = 2131296722;

	public static final int fairytail1 = 2131296948;
	public static final int faq = 2131296647;
	public static final int file_delete = 2131296519;
	public static final int filling_settings = 2131296988;

	public static final int fillit1 = 2131296914;

	public static final int film1 = 2131296877;

	public static final int film2 = 2131296878;
	public static final int filter = 2131296465;

	/**
	 * Several families interleave in one run here: float_gray1 882, float_gray2 883, float_yellow1
	 * 884, clip_gray1 885, notebook1 886, notebook2 887, clip_vintage1 888 and float_olive1 889.
	 * No single prefix owns a gap-free range.
	 */
	public static final int float_gray1 = 2131296882;

	public static final int float_gray2 = 2131296883;

	public static final int float_olive1 = 2131296889;

	public static final int float_yellow1 = 2131296884;

	public static final int flower1 = 2131296890;

	public static final int flower2 = 2131296891;

	public static final int flower3 = 2131296892;

	public static final int flower4 = 2131296893;
	public static final int forward = 2131296475;
	public static final int frame = 2131296409;

	public static final int free_frame_01 = 2131296902;

	public static final int free_frame_02 = 2131296903;
	public static final int free_trial_description = 2131296818;

	/**
	 * french1 and french2 are 2131296906 and 907, but french3 and french4 jump to 912 and 913.
	 * pear1 908, mat1 909, mat2 910 and marble1 911 lie in between. mat3 sits apart again at 915,
	 * after fillit1 at 914.
	 */
	public static final int french1 = 2131296906;

	public static final int french2 = 2131296907;

	public static final int french3 = 2131296912;

	public static final int french4 = 2131296913;
	/**
	 * The seven day names ascend in weekday order starting from mon: mon 2131296714, tue 715, wed
	 * 716, thu 717, fri 718, sat 719, sun 720. Listed alphabetically they appear scattered, with
	 * fri first and wed last.
	 */
	public static final int fri = 2131296718;
	public static final int ga_trackingId = 2131296336;
	public static final int gallery = 2131296362;
	/**
	 * The ten gesture_edit_ names fill 2131297098 to 2131297107 in the value order recognize,
	 * clear, save, load, register, delete, delete_all, default, filepath, test. This directly
	 * follows the disable and enable run that ends at 2131297097.
	 */
	public static final int gesture_edit_clear = 2131297099;
	public static final int gesture_edit_default = 2131297105;
	public static final int gesture_edit_delete = 2131297103;

	public static final int gesture_edit_delete_all = 2131297104;
	public static final int gesture_edit_filepath = 2131297106;

	public static final int gesture_edit_load = 2131297101;

	public static final int gesture_edit_recognize = 2131297098;

	public static final int gesture_edit_register = 2131297102;

	public static final int gesture_edit_save = 2131297100;
	public static final int gesture_edit_test = 2131297107;

	public static final int ginger1 = 2131296937;
	public static final int go_to_camera = 2131296382;

	public static final int goldenage1 = 2131296920;
	public static final int googleplay = 2131296822;
	public static final int guide_do_not_show_again = 2131296657;
	public static final int guide_draw = 2131296656;
	/**
	 * guide_text_filter at 2131296483 and guide_text_frame at 484 are followed by play_pause 485,
	 * prev 486, next 487 and pan_zoom 488. The five style_ names then take 489 to 493.
	 */
	public static final int guide_text_filter = 2131296483;
	public static final int guide_text_frame = 2131296484;

	/**
	 * halloween1 to halloween3 hold 2131296930 to 932, one step above spook1 to spook3 at 927 to
	 * 929 and thxgiving1 at 926. The run carries on through deco 933 to 935, deer1 936, ginger1
	 * 937, the merry names 938 to 941 and santa 942 and 943, then snowman1 at 944 and snowy1 at
	 * 945.
	 */
	public static final int halloween1 = 2131296930;

	public static final int halloween2 = 2131296931;

	public static final int halloween3 = 2131296932;

	public static final int heart1 = 2131296949;

	public static final int heart2 = 2131296950;

	public static final int hillock1 = 2131296916;

	public static final int hillock2 = 2131296917;

	public static final int hillock3 = 2131296918;
	public static final int hint_camera = 2131296542;
	public static final int hint_theme = 2131296543;
	public static final int holiday_descript = 2131296437;
	/**
	 * hover at 2131297010 belongs to a gap-free run from up at 2131296999 to load_msg at
	 * 2131297013. The run's value order is up, left, right, down, plus, minus, xcoordinates,
	 * ycoordinates, pressure, tool, touch, hover, context_identifier, load_title, load_msg.
	 */
	public static final int hover = 2131297010;
	public static final int hover_popup_window = 2131297152;
	public static final int hover_scroll_disable = 2131297088;
	public static final int hover_scroll_enable = 2131297089;
	public static final int howto = 2131296646;
	public static final int ignore = 2131296765;
	public static final int image = 2131296442;
	public static final int imprint = 2131296854;
	public static final int insert_text_msg = 2131296447;
	public static final int insertcanvasimage = 2131296992;
	public static final int item_more = 2131296482;
	public static final int item_unit = 2131296481;
	public static final int kodak_photo_service = 2131296721;
	public static final int later = 2131296632;
	public static final int learn_premium = 2131296650;

	/**
	 * leather1 and leather2 (861, 862) open a mixed run: double_net 863, the stamp names 864 to
	 * 868, shadow1 and shadow2 869 and 870, pokka_dot 871, metal 872, cotton 873 and 874, and
	 * rusty 875. shadow3 follows at 876, so it is not adjacent to shadow2.
	 */
	public static final int leather1 = 2131296861;

	public static final int leather2 = 2131296862;
	public static final int left = 2131297000;

	public static final int leisure1 = 2131296894;

	public static final int leisure2 = 2131296895;

	public static final int leisure3 = 2131296896;

	public static final int leisure4 = 2131296897;
	public static final int lighting_descript = 2131296436;
	public static final int list_type_desc = 2131297135;
	public static final int load_msg = 2131297013;
	public static final int load_title = 2131297012;
	public static final int loading = 2131296511;
	public static final int logcat_dump = 2131296809;
	public static final int logcat_dump_description = 2131296810;
	/**
	 * login at 2131296732 starts a run of login_completed 733, login_failed 734, login_canceled
	 * 735, logout_completed 736, msg_logout 737 and server_error 738. The slideshow_share_ names
	 * take over at 739.
	 */
	public static final int login = 2131296732;
	public static final int login_canceled = 2131296735;
	public static final int login_completed = 2131296733;
	public static final int login_failed = 2131296734;
	public static final int logout_completed = 2131296736;

	/**
	 * love, love1 to love3 and love_descript share a prefix but sit in three separate places. love
	 * is 2131296845, the numbered ones are 951 to 953 and love_descript is 431. Matching a prefix
	 * does not imply nearby values.
	 */
	public static final int love = 2131296845;

	public static final int love1 = 2131296951;

	public static final int love2 = 2131296952;

	public static final int love3 = 2131296953;
	public static final int love_descript = 2131296431;
	public static final int maintain_pen_color_disable = 2131297092;
	public static final int maintain_pen_color_enable = 2131297093;
	public static final int maintain_scale_on_resize_disable = 2131297090;
	public static final int maintain_scale_on_resize_enable = 2131297091;

	public static final int maple1 = 2131296921;

	public static final int maple2 = 2131296922;

	public static final int marble1 = 2131296911;

	public static final int mat1 = 2131296909;

	public static final int mat2 = 2131296910;

	public static final int mat3 = 2131296915;
	public static final int maximum = 2131296661;

	public static final int memory = 2131296852;

	public static final int merry1 = 2131296938;

	public static final int merry2 = 2131296939;

	public static final int merry3 = 2131296940;

	public static final int merry4 = 2131296941;
	public static final int metal = 2131296872;
	public static final int mile = 2131296841;
	public static final int minus = 2131297004;
	public static final int modern = 2131296851;
	public static final int modified = 2131296370;
	public static final int mon = 2131296714;
	public static final int more_apps = 2131296637;
	public static final int mosaic = 2131296366;
	public static final int mosic_add_message = 2131296522;
	public static final int mosic_add_title = 2131296521;
	public static final int move = 2131296373;
	/**
	 * Most msg_ names lie in 2131296546 to 2131296575 alongside a few others, such as
	 * slide_music_select_title_default at 550. msg_save at 541 sits just below that span. msg_keep
	 * 706, msg_logout 737, msg_music_reset 757, msg_music_download 758, msg_confirm_to_login 762
	 * and msg_add_more_music_description 764 are spread elsewhere.
	 */
	public static final int msg_add_more_music_description = 2131296764;
	public static final int msg_already_premium = 2131296570;
	public static final int msg_confirm_to_login = 2131296762;
	public static final int msg_congratulation = 2131296571;
	/**
	 * msg_delete, msg_delete_single and msg_delete_multiple take 2131296546, 547 and 548 in that
	 * order, followed by msg_try_again at 549.
	 */
	public static final int msg_delete = 2131296546;
	public static final int msg_delete_multiple = 2131296548;
	public static final int msg_delete_single = 2131296547;
	public static final int msg_exit_collage = 2131296554;
	public static final int msg_filter_how_to_unlock = 2131296551;
	public static final int msg_filter_pack_installed = 2131296557;
	public static final int msg_filter_pack_removed = 2131296558;
	public static final int msg_filter_unlocked = 2131296552;
	public static final int msg_frame_pack_installed = 2131296555;
	public static final int msg_frame_pack_removed = 2131296556;
	public static final int msg_galaxy_gift = 2131296573;
	public static final int msg_gift_description = 2131296575;
	public static final int msg_guide_theme = 2131296553;
	public static final int msg_holiday_event_description = 2131296568;
	public static final int msg_keep = 2131296706;
	public static final int msg_logout = 2131296737;
	public static final int msg_music_download = 2131296758;
	public static final int msg_music_reset = 2131296757;
	public static final int msg_redeem = 2131296572;
	public static final int msg_save = 2131296541;

	public static final int msg_slide_contest_example = 2131296562;
	public static final int msg_slide_contest_prize = 2131296561;
	public static final int msg_slideshare_enjoy = 2131296559;
	public static final int msg_slideshare_feedback = 2131296560;
	public static final int msg_subscription = 2131296564;
	public static final int msg_subscription_active = 2131296569;
	public static final int msg_subscription_expiration = 2131296565;
	public static final int msg_subscription_learn_more = 2131296567;
	public static final int msg_subscription_share = 2131296566;

	public static final int msg_suggestion_theme_create = 2131296563;
	public static final int msg_try_again = 2131296549;
	public static final int msg_welcome = 2131296574;
	public static final int music_changed = 2131296759;
	public static final int music_play_preparing = 2131296755;
	public static final int my_music = 2131296752;
	public static final int my_music_desc = 2131296754;
	public static final int name = 2131296368;
	public static final int name_empty = 2131296460;
	public static final int name_my_own = 2131296464;
	public static final int needs_work = 2131296633;
	public static final int negative = 2131296880;
	public static final int new_theme = 2131296816;
	public static final int next = 2131296487;
	public static final int no = 2131296708;
	public static final int no_expiration = 2131296802;
	public static final int no_external_storage = 2131296545;
	public static final int no_photo_available = 2131296450;
	public static final int no_storage = 2131296544;
	public static final int no_store_warn = 2131296713;
	public static final int noframe = 2131296658;
	public static final int nomusic = 2131296995;

	public static final int notebook1 = 2131296886;

	public static final int notebook2 = 2131296887;
	public static final int notification = 2131296787;
	public static final int notification_content_text = 2131296789;
	public static final int notification_content_title = 2131296788;
	public static final int object_delete_desc = 2131297127;
	public static final int object_rotate_left_desc = 2131297128;
	public static final int object_rotate_right_desc = 2131297129;
	/**
	 * ok at 2131296994 and okay at 2131296508 are separate fields with different numbers. Choosing
	 * one or the other yields a different value. The same holds for yes and no at 707 and 708
	 * versus accept and decline at 303 and 304.
	 */
	public static final int ok = 2131296994;
	public static final int okay = 2131296508;
	/**
	 * The order and store names here fill the span from cart at 2131296685 to no_store_warn at
	 * 713. In between are order at 686, confirm 687, order_summary 688, the order_submit_ names
	 * 691 to 701, order_subtotal 703, the tax_guide names 704 and 705, and store_locator 711.
	 */
	public static final int order = 2131296686;
	public static final int order_submit_cancel = 2131296694;
	public static final int order_submit_cancel_confirm = 2131296693;
	public static final int order_submit_done = 2131296695;
	public static final int order_submit_order_cancel = 2131296701;
	public static final int order_submit_order_failed = 2131296691;
	/**
	 * The numbered order_submit_progress_ names hold 2131296696 to 699, so each digit equals the
	 * value minus 2131296695. order_submit_progress_complete takes the next number, 700, and
	 * order_submit_order_cancel follows at 701.
	 */
	public static final int order_submit_progress_1 = 2131296696;
	public static final int order_submit_progress_2 = 2131296697;
	public static final int order_submit_progress_3 = 2131296698;
	public static final int order_submit_progress_4 = 2131296699;
	public static final int order_submit_progress_complete = 2131296700;
	public static final int order_submit_retry = 2131296692;
	public static final int order_subtotal = 2131296703;
	public static final int order_summary = 2131296688;
	public static final int order_summary_items = 2131296689;
	public static final int organize = 2131296448;
	public static final int overwrite = 2131296413;
	public static final int pan_zoom = 2131296488;

	public static final int party1 = 2131296966;

	public static final int party2 = 2131296967;

	public static final int party3 = 2131296968;

	public static final int pear1 = 2131296908;
	public static final int pen = 2131296439;
	public static final int pen_only_mode_disable = 2131297082;
	public static final int pen_only_mode_enable = 2131297083;
	public static final int pen_preview_desc = 2131297110;
	public static final int pen_settings = 2131296973;
	/**
	 * The pen_settings_beautify_ names run brush_tab 2131297143, brush_reset 144, cursive 145,
	 * sustenance 146, dummy 147, modulation 148. pen_settings_chinese_brush_tab sits just below at
	 * 142. The seekbar_ names keep the same cursive, sustenance, dummy, modulation order at 130 to
	 * 133.
	 */
	public static final int pen_settings_beautify_brush_reset = 2131297144;
	public static final int pen_settings_beautify_brush_tab = 2131297143;
	public static final int pen_settings_beautify_cursive = 2131297145;
	public static final int pen_settings_beautify_dummy = 2131297147;
	public static final int pen_settings_beautify_modulation = 2131297148;
	public static final int pen_settings_beautify_sustenance = 2131297146;
	public static final int pen_settings_chinese_brush_tab = 2131297142;
	public static final int pen_settings_preset_delete_msg = 2131296976;
	public static final int pen_settings_preset_delete_title = 2131296975;
	public static final int pen_settings_preset_empty = 2131296974;
	public static final int pen_settings_preset_exist = 2131296977;
	public static final int pen_settings_preset_maximum_msg = 2131296978;
	/**
	 * The pentype_desc_ values start with solid at 2131297111, then brush 112, chinese_brush 113,
	 * crayon 114 and marker 115. So solid is lowest although it is listed last. pen_preview_desc
	 * is 110 and preset_preview_desc 116.
	 */
	public static final int pentype_desc_brush = 2131297112;
	public static final int pentype_desc_chinese_brush = 2131297113;
	public static final int pentype_desc_crayon = 2131297114;
	public static final int pentype_desc_marker = 2131297115;
	public static final int pentype_desc_solid = 2131297111;
	public static final int photos = 2131296449;

	public static final int picnic1 = 2131296964;

	public static final int picnic2 = 2131296965;
	public static final int play_animation_using_sound_effect_off = 2131297076;
	public static final int play_animation_using_sound_effect_on = 2131297077;
	public static final int play_animation_using_trasparent_background_off = 2131297068;
	public static final int play_animation_using_trasparent_background_on = 2131297069;
	public static final int play_pause = 2131296485;
	public static final int plus = 2131297003;
	public static final int plus_generic_error = 2131296817;
	public static final int pokka_dot = 2131296871;
	public static final int polaroid = 2131296856;
	public static final int post = 2131296853;
	public static final int predictive_text_disable = 2131297078;
	public static final int predictive_text_enable = 2131297079;
	public static final int premium = 2131296524;
	public static final int premium_cameraacer = 2131296795;
	public static final int preset_preview_desc = 2131297116;
	public static final int pressure = 2131297007;
	public static final int prev = 2131296486;
	public static final int print = 2131296367;
	public static final int print_license_agreement_url = 2131296835;
	public static final int print_phase_description = 2131296806;
	public static final int print_privacy_policy_url = 2131296836;
	public static final int processing = 2131296513;
	public static final int product_copyright = 2131296629;

	public static final int puppyluv1 = 2131296954;
	/**
	 * rate_5_stars at 2131296634 and rate_msg at 635 sit in a run that includes
	 * recommended_apps_title 631, later 632, needs_work 633 and slash 636. The run continues with
	 * more_apps 637, the share_app names 638 to 641, title_loading 642, wait_a_moment 643,
	 * starting_download 644 and account_info 645.
	 */
	public static final int rate_5_stars = 2131296634;
	public static final int rate_msg = 2131296635;
	public static final int re_login_required = 2131296775;
	public static final int recommended_apps_title = 2131296631;
	public static final int recommended_browser = 2131296763;
	public static final int recommended_browsers_url = 2131296831;
	public static final int redeem = 2131296800;
	public static final int redeem_premium = 2131296649;
	public static final int redo = 2131296444;
	public static final int refresh = 2131296523;
	public static final int reset = 2131296510;
	public static final int reset_do_not_show_again = 2131296791;
	public static final int right = 2131297001;
	public static final int roll_film = 2131296881;

	public static final int rose1 = 2131296955;

	public static final int rose2 = 2131296956;

	public static final int rose3 = 2131296957;

	public static final int rose4 = 2131296958;
	public static final int rotate = 2131296410;
	public static final int rusty = 2131296875;
	public static final int samsungapps = 2131296823;

	public static final int santa1 = 2131296942;

	public static final int santa2 = 2131296943;
	public static final int sat = 2131296719;
	public static final int save = 2131296412;
	public static final int save_image_horizontal_crop_off = 2131297050;
	public static final int save_image_horizontal_crop_on = 2131297051;
	public static final int save_image_vertical_crop_off = 2131297052;
	public static final int save_image_vertical_crop_on = 2131297053;
	public static final int save_location = 2131296466;
	public static final int save_only_foreground_image_off = 2131297056;
	public static final int save_only_foreground_image_on = 2131297057;
	public static final int save_original = 2131296473;
	public static final int search_hint = 2131296710;
	/**
	 * The seekbar_ values are opacity 2131297124 and size 125, then cursive 130, sustenance 131,
	 * dummy 132 and modulation 133. textbox_delete_desc and the three object_ names fill 126 to
	 * 129 between them.
	 */
	public static final int seekbar_cursive_desc = 2131297130;
	public static final int seekbar_dummy_desc = 2131297132;
	public static final int seekbar_modulation_desc = 2131297133;
	public static final int seekbar_opacity_desc = 2131297124;
	public static final int seekbar_size_desc = 2131297125;
	public static final int seekbar_sustenance_desc = 2131297131;
	public static final int select_a_color = 2131296819;
	public static final int select_a_font = 2131296820;
	public static final int select_all = 2131296453;
	public static final int select_country = 2131296723;
	public static final int select_country_desc = 2131296724;
	/**
	 * select_slide_end_condition at 2131296478 sits in a run with slide_end_condition 477,
	 * slide_end_photo 479, slide_end_music 480, item_unit 481 and item_more 482. The slide_end_
	 * names are therefore neighbours of item_ names rather than of other slide_ names.
	 */
	public static final int select_slide_end_condition = 2131296478;
	public static final int select_store_errer_maps = 2131296702;
	public static final int selectimage = 2131296997;
	public static final int selection_guide = 2131296613;
	public static final int server_error = 2131296738;
	public static final int setfilterlevel = 2131296998;
	public static final int setimagefilter = 2131296996;
	public static final int setting_page_account = 2131296625;
	public static final int settinginformation = 2131296993;

	/**
	 * The settingview_ names are split across three places. close_btn_desc, preset_add_btn_desc
	 * and preset_delete_btn_desc are 2131296989 to 991, the pinup pair is 2131297080 and 081, and
	 * expand, contract and scrollbar are 2131297120 to 122.
	 */
	public static final int settingview_close_btn_desc = 2131296989;
	public static final int settingview_contract_desc = 2131297121;
	public static final int settingview_expand_desc = 2131297120;

	public static final int settingview_pinup_disable = 2131297080;
	public static final int settingview_pinup_enable = 2131297081;

	public static final int settingview_preset_add_btn_desc = 2131296990;

	public static final int settingview_preset_delete_btn_desc = 2131296991;
	public static final int settingview_scrollbar_desc = 2131297122;
	/**
	 * The fifteen setup names fill 2131296662 to 2131296676 with no gap, in the value order setup,
	 * default_print_size, your_information, name, first, last, phone, email, store_information,
	 * click_box_to_change, read_license, read_policy, previous_order, date, order_id.
	 */
	public static final int setup = 2131296662;
	public static final int setup_click_box_to_change = 2131296671;
	public static final int setup_date = 2131296675;
	public static final int setup_default_print_size = 2131296663;
	public static final int setup_email = 2131296669;
	public static final int setup_first = 2131296666;
	public static final int setup_last = 2131296667;
	public static final int setup_name = 2131296665;
	public static final int setup_order_id = 2131296676;

	public static final int setup_phone = 2131296668;
	public static final int setup_previous_order = 2131296674;
	public static final int setup_read_license = 2131296672;
	public static final int setup_read_policy = 2131296673;
	public static final int setup_store_information = 2131296670;
	public static final int setup_your_information = 2131296664;
	public static final int shadow1 = 2131296869;
	public static final int shadow2 = 2131296870;

	public static final int shadow3 = 2131296876;
	public static final int share = 2131296414;
	public static final int share_app = 2131296638;
	public static final int share_app_string = 2131296641;
	public static final int share_cameraace = 2131296639;
	public static final int share_image = 2131296640;
	public static final int share_other = 2131296417;
	public static final int share_send = 2131296415;
	public static final int share_sns = 2131296416;
	public static final int share_subject = 2131296418;
	public static final int share_text = 2131296419;

	public static final int show_mosaicace = 2131296807;

	public static final int show_mosaicace_description = 2131296808;

	/**
	 * The thirty-four signature_ names fill 2131297014 to 2131297047 without a gap. Values go
	 * start_check (014 to 017), start_registration (018, 019), start_verification (020 to 022),
	 * start_delete (023 to 026), registration_ (027 to 033), verification_ (034 to 037),
	 * verification_level_ (038 to 044), verification_draw 045, then the two retry names.
	 */
	public static final int signature_registration_draw = 2131297033;
	public static final int signature_registration_registration_failure = 2131297032;
	public static final int signature_registration_registration_sub_title = 2131297028;
	public static final int signature_registration_registration_success_1 = 2131297029;
	public static final int signature_registration_registration_success_2 = 2131297030;
	public static final int signature_registration_registration_success_3 = 2131297031;
	public static final int signature_registration_registration_title = 2131297027;
	public static final int signature_retry_sub_title = 2131297047;
	public static final int signature_retry_title = 2131297046;

	public static final int signature_start_check_failure = 2131297017;
	public static final int signature_start_check_sub_title = 2131297015;
	public static final int signature_start_check_success = 2131297016;
	public static final int signature_start_check_title = 2131297014;
	public static final int signature_start_delete_failure = 2131297025;
	public static final int signature_start_delete_sub_title = 2131297024;
	public static final int signature_start_delete_success = 2131297026;
	public static final int signature_start_delete_title = 2131297023;
	public static final int signature_start_registration_sub_title = 2131297019;
	public static final int signature_start_registration_title = 2131297018;
	public static final int signature_start_verification_failure = 2131297022;
	public static final int signature_start_verification_sub_title = 2131297021;
	public static final int signature_start_verification_title = 2131297020;
	public static final int signature_verification_draw = 2131297045;
	public static final int signature_verification_level_cancel = 2131297044;
	public static final int signature_verification_level_confirm = 2131297043;
	/**
	 * Among the verification_level_ names, low is 2131297040, medium 041 and high 042, so the
	 * values rise with the level even though the fields are listed high, low, medium. cancel is
	 * 044 and confirm 043.
	 */
	public static final int signature_verification_level_high = 2131297042;
	public static final int signature_verification_level_low = 2131297040;
	public static final int signature_verification_level_medium = 2131297041;
	public static final int signature_verification_level_sub_title = 2131297039;
	public static final int signature_verification_level_title = 2131297038;

	public static final int signature_verification_verification_failure = 2131297037;
	public static final int signature_verification_verification_sub_title = 2131297035;
	public static final int signature_verification_verification_success = 2131297036;
	public static final int signature_verification_verification_title = 2131297034;
	public static final int signup_terms_of_use = 2131296615;
	public static final int signup_terms_of_use_url = 2131296825;
	public static final int slash = 2131296636;
	public static final int slide_end_condition = 2131296477;
	public static final int slide_end_music = 2131296480;
	public static final int slide_end_photo = 2131296479;
	/**
	 * The four named slide_music_ tracks hold 2131296837 to 840. slide_music_select_title_default
	 * is far off at 2131296550, inside the msg_ span, so the prefix alone does not group them.
	 */
	public static final int slide_music_happy_vibes = 2131296837;
	public static final int slide_music_lasting_memories = 2131296838;
	public static final int slide_music_select_title_default = 2131296550;
	public static final int slide_music_something_wonderful = 2131296839;
	public static final int slide_music_sweet_and_lovable = 2131296840;
	public static final int slideshow = 2131296365;
	public static final int slideshow_contest = 2131296780;
	public static final int slideshow_hide = 2131296375;
	public static final int slideshow_include = 2131296815;
	public static final int slideshow_interval = 2131296469;
	public static final int slideshow_interval_unit = 2131296470;
	public static final int slideshow_management = 2131296384;
	public static final int slideshow_music = 2131296468;
	public static final int slideshow_overfolw = 2131296782;
	/**
	 * The slideshow_share_ values run starting 740, music_check 741, music_upload 742, progress
	 * 743, error_upload_fail 744, subject 745, text 746, text_fb 747, text_tw 748 and text_email
	 * 749, from 2131296740. slideshow_share itself is 739.
	 */
	public static final int slideshow_share = 2131296739;
	public static final int slideshow_share_error_upload_fail = 2131296744;
	public static final int slideshow_share_music_check = 2131296741;
	public static final int slideshow_share_music_upload = 2131296742;
	public static final int slideshow_share_progress = 2131296743;
	public static final int slideshow_share_starting = 2131296740;
	public static final int slideshow_share_subject = 2131296745;
	public static final int slideshow_share_text = 2131296746;
	public static final int slideshow_share_text_email = 2131296749;
	public static final int slideshow_share_text_fb = 2131296747;
	public static final int slideshow_share_text_tw = 2131296748;
	public static final int slideshow_show = 2131296376;
	public static final int slideshow_style = 2131296467;

	public static final int snowman1 = 2131296944;

	public static final int snowy1 = 2131296945;
	/**
	 * In the sort_ names the descending entry of each pair comes first. sort_c_des is 2131296727
	 * and sort_c_asc 728, then sort_m_des 729 and sort_m_asc 730, with sort_user_manual ending the
	 * run at 731.
	 */
	public static final int sort_c_asc = 2131296728;
	public static final int sort_c_des = 2131296727;
	public static final int sort_m_asc = 2131296730;
	public static final int sort_m_des = 2131296729;
	public static final int sort_user_manual = 2131296731;

	public static final int spook1 = 2131296927;

	public static final int spook2 = 2131296928;

	public static final int spook3 = 2131296929;

	public static final int stacked1 = 2131296857;

	public static final int stacked2 = 2131296858;

	public static final int stamp1 = 2131296864;

	public static final int stamp2 = 2131296865;

	public static final int stamp3 = 2131296866;

	public static final int stamp4 = 2131296867;

	public static final int stamp5 = 2131296868;
	public static final int starting_download = 2131296644;
	public static final int sticker_title = 2131296504;
	public static final int store_locator = 2131296711;
	public static final int store_picture_message = 2131296302;
	public static final int store_picture_title = 2131296301;
	public static final int store_searching_hint = 2131296712;
	public static final int stroke_longclick_disable = 2131297084;
	public static final int stroke_longclick_enable = 2131297085;
	public static final int style_fadeinout = 2131296491;
	public static final int style_none = 2131296492;
	public static final int style_photobook_1 = 2131296489;
	public static final int style_photobook_2 = 2131296490;
	public static final int style_zoom_out = 2131296493;
	public static final int subscribe = 2131296799;
	public static final int subscribe_premium = 2131296648;
	public static final int subscription_free = 2131296794;
	public static final int suggestion_check = 2131296457;
	public static final int suggestion_folder_name = 2131296456;
	public static final int summer = 2131296844;
	public static final int summer_descript = 2131296430;
	public static final int sun = 2131296720;
	public static final int support_beautify_stroke_disable = 2131297094;
	public static final int support_beautify_stroke_enable = 2131297095;
	public static final int take_a_photo = 2131296361;
	public static final int target_server = 2131296804;
	public static final int target_server_description = 2131296805;
	public static final int tax_guide = 2131296704;
	public static final int tax_guide_taxes_included = 2131296705;
	/**
	 * text_settings at 2131296981 leads its tabs in the value order font 982, paragraph 983,
	 * paragraph_align 984, list 985. textbox_hint 986, texttitle 987 and filling_settings 988
	 * follow before the settingview_ buttons at 989.
	 */
	public static final int text = 2131296441;
	public static final int text_font_desc = 2131297118;
	public static final int text_longclick_disable = 2131297086;
	public static final int text_longclick_enable = 2131297087;
	public static final int text_preview_desc = 2131297117;
	public static final int text_settings = 2131296981;
	public static final int text_settings_tab_font = 2131296982;
	public static final int text_settings_tab_list = 2131296985;
	public static final int text_settings_tab_paragraph = 2131296983;
	public static final int text_settings_tab_paragraph_align = 2131296984;
	public static final int text_size_desc = 2131297119;
	public static final int textbox_delete_desc = 2131297126;
	public static final int textbox_hint = 2131296986;
	public static final int texttitle = 2131296987;
	public static final int theme = 2131296455;
	public static final int theme_setting_guide = 2131296814;
	public static final int there_is_no_photos = 2131296451;
	/**
	 * there_is_no_photos at 2131296451 opens a long run of unrelated names. It goes through
	 * there_is_no_slideshow 452, select_all 453, unselect_all 454, theme 455, the suggestion_
	 * names 456 and 457, the folder names 458 and 459, and so on up to backward at 476.
	 */
	public static final int there_is_no_slideshow = 2131296452;
	public static final int thu = 2131296717;

	public static final int thxgiving1 = 2131296926;
	public static final int title = 2131296463;
	/**
	 * The fifteen title_ names from title_collage at 2131296346 to title_event at 360 form a
	 * gap-free run. Further title_ names such as title_loading 642, title_music_reset 756,
	 * title_subscription 793 and title_facebook_login 812 sit elsewhere.
	 */
	public static final int title_announcement = 2131296359;
	public static final int title_choose_a_photo = 2131296348;
	public static final int title_collage = 2131296346;
	public static final int title_create_theme = 2131296357;
	public static final int title_event = 2131296360;

	public static final int title_facebook_login = 2131296812;
	public static final int title_filter_cool = 2131296429;
	public static final int title_filter_holiday = 2131296428;
	public static final int title_filter_lighting = 2131296427;
	public static final int title_folder_picker = 2131296354;
	public static final int title_folder_picker_for_theme = 2131296355;
	public static final int title_frame_autumn = 2131296424;
	public static final int title_frame_blossom = 2131296426;
	public static final int title_frame_charm = 2131296425;
	public static final int title_frame_love = 2131296422;
	public static final int title_frame_summer = 2131296421;
	public static final int title_frame_winter = 2131296423;
	public static final int title_loading = 2131296642;
	public static final int title_music_reset = 2131296756;
	public static final int title_news = 2131296358;
	public static final int title_notification_description = 2131296786;

	public static final int title_organize_photo = 2131296349;
	public static final int title_reset_donotshow_description = 2131296790;
	public static final int title_select_cameara_icon = 2131296353;
	public static final int title_select_filter = 2131296351;
	public static final int title_select_frame = 2131296352;
	public static final int title_select_photo = 2131296347;
	public static final int title_settings = 2131296350;
	public static final int title_subscription = 2131296793;
	public static final int title_theme_settings = 2131296356;
	public static final int to_copy = 2131296517;
	public static final int to_move = 2131296518;
	/**
	 * Nearly every number from 2131296576 to 2131296612 belongs to a toast_ name; batch_coompleted
	 * at 606 is the one other name in that span. toast_append_warning at 785 is one of several
	 * toast_ names outside it, alongside the slideshow and pinch names at 377 to 381,
	 * toast_current_country 726, the facebook_post names 777 to 779 and toast_dev_server 843.
	 */
	public static final int toast_append_warning = 2131296785;
	public static final int toast_back_exit_toast = 2131296607;
	public static final int toast_camera_image_taken = 2131296586;
	public static final int toast_caution_sns_image = 2131296611;
	public static final int toast_copied = 2131296594;
	public static final int toast_copies_to = 2131296591;
	public static final int toast_copy_failed = 2131296595;
	public static final int toast_copy_shared_lik = 2131296772;
	public static final int toast_copy_shared_lik_error = 2131296773;
	public static final int toast_current_country = 2131296726;
	public static final int toast_delete_warning = 2131296784;
	public static final int toast_dev_server = 2131296843;
	public static final int toast_download_failed = 2131296596;
	public static final int toast_drawing_init_failed = 2131296578;
	public static final int toast_facebook_post_cancelled = 2131296778;
	public static final int toast_facebook_post_complete = 2131296777;
	public static final int toast_facebook_post_error = 2131296779;

	public static final int toast_file_copy_error = 2131296588;
	public static final int toast_file_exist_in_collection = 2131296589;

	public static final int toast_file_is_invalid = 2131296583;
	public static final int toast_file_move_error = 2131296587;
	public static final int toast_frame_is_not_supported = 2131296609;
	public static final int toast_group_theme_created = 2131296603;
	public static final int toast_group_theme_not_create = 2131296604;
	public static final int toast_group_theme_not_deleted = 2131296602;

	public static final int toast_group_theme_not_support = 2131296610;
	public static final int toast_move_failed = 2131296593;
	public static final int toast_moved = 2131296592;
	public static final int toast_moves_to = 2131296590;
	public static final int toast_no_photo_slidshowshare = 2131296776;
	public static final int toast_not_available_camera = 2131296605;
	public static final int toast_not_create_slideshow = 2131296612;
	public static final int toast_not_implemented = 2131296582;
	public static final int toast_not_supported_type = 2131296580;
	public static final int toast_not_suppot_dnd_group_item = 2131296381;
	public static final int toast_out_of_memory = 2131296581;
	public static final int toast_pinch_zoom_max = 2131296379;
	public static final int toast_pinch_zoom_max_mosaic = 2131296380;
	public static final int toast_reset_do_not_show_again = 2131296792;
	public static final int toast_saved = 2131296576;
	public static final int toast_saving_failed = 2131296577;
	public static final int toast_sdcard_rrror = 2131296599;
	public static final int toast_select_max_count_photo = 2131296584;
	public static final int toast_slideshow_hide = 2131296377;
	public static final int toast_slideshow_show = 2131296378;
	public static final int toast_theme = 2131296597;
	public static final int toast_theme_deleted = 2131296600;
	public static final int toast_theme_failed = 2131296598;
	public static final int toast_theme_not_deleted = 2131296601;
	public static final int toast_transform_failed = 2131296579;
	public static final int toast_widget_camera_selected = 2131296585;
	public static final int toast_widget_slide_no_photo = 2131296608;
	public static final int tool = 2131297008;
	public static final int touch = 2131297009;
	public static final int tstore = 2131296824;
	public static final int tue = 2131296715;
	public static final int tutorial_url = 2131296827;
	public static final int tutorial_url_en = 2131296828;
	/**
	 * The type_ desc pairs put on one below off, the reverse of the off-first pairs higher up.
	 * bold_on is 2131297136 and bold_off 137, italic_on 138 and italic_off 139, underline_on 140
	 * and underline_off 141.
	 */
	public static final int type_bold_off_desc = 2131297137;
	public static final int type_bold_on_desc = 2131297136;
	public static final int type_italic_off_desc = 2131297139;
	public static final int type_italic_on_desc = 2131297138;
	public static final int type_underline_off_desc = 2131297141;
	public static final int type_underline_on_desc = 2131297140;
	public static final int undo = 2131296443;
	public static final int unkonwn_frame_group_name = 2131296855;

	public static final int unkonwn_frame_name = 2131296904;
	public static final int unselect_all = 2131296454;
	public static final int up = 2131296999;

	/**
	 * user_font_name1 and user_font_name2 hold 2131297048 and 049, directly between the last
	 * signature_ name at 047 and the first save_image_ pair at 050.
	 */
	public static final int user_font_name1 = 2131297048;
	public static final int user_font_name2 = 2131297049;
	public static final int view = 2131296374;
	public static final int vintage = 2131296860;
	public static final int wait_a_moment = 2131296643;
	public static final int wallet_buy_button_place_holder = 2131296335;
	/**
	 * The warning_ names fill 2131296677 to 684, with each title one below its message.
	 * lowresolution is 678 and 679, no_vendor 680 and 681, and no_customer 682 and 683.
	 * warning_crop_info_changed opens the run and warning_selection_limit_message closes it.
	 */
	public static final int warning_crop_info_changed = 2131296677;
	public static final int warning_lowresolution_message = 2131296679;
	public static final int warning_lowresolution_title = 2131296678;
	public static final int warning_no_customer_message = 2131296683;
	public static final int warning_no_customer_title = 2131296682;
	public static final int warning_no_vendor_message = 2131296681;
	public static final int warning_no_vendor_title = 2131296680;
	public static final int warning_selection_limit_message = 2131296684;
	public static final int wed = 2131296716;
	public static final int white = 2131296859;
	public static final int winter = 2131296846;
	public static final int winter_descript = 2131296432;

	/**
	 * xcoordinates at 2131297005 and ycoordinates at 006 sit between minus at 004 and pressure at
	 * 007, inside the run that starts at up.
	 */
	public static final int xcoordinates = 2131297005;
	public static final int ycoordinates = 2131297006;
	/**
	 * yes holds 2131296707 and no, listed much earlier, holds 708. They sit in the order block
	 * between msg_keep at 706 and duplicate_warn at 709.
	 */
	public static final int yes = 2131296707;
}
