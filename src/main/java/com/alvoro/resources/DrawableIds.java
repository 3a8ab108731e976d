/*
 * Maps 987 names to distinct int constants that together fill the range 2130837504 through
 * 2130838490 with no gaps and no repeats. There are no methods and no mutable state; callers read
 * the fields directly, and because each is a static final int set from a literal, the Java
 * compiler copies its value into every class that uses it. Values rise in the order the names
 * compare character by character, underscore and digits sorting below lowercase letters, with a
 * single exception: com_facebook_picker_default_separator_color sorts mid-list but holds the
 * highest value.
 */
package com.alvoro.resources;

/**
 * Being final, the class cannot be extended, and since it holds only compile-time constants no
 * instance is needed to use it. Because the values are inlined at compile time, editing a number
 * here changes nothing in already compiled callers until they are rebuilt. All 987 values differ,
 * so any mix of these fields can serve as case labels in one switch without a duplicate-label
 * error.
 */
public final class DrawableIds {
	/**
	 * Lowest value in the class and the base of the sequence: up to com_facebook_logo, the name at
	 * sorted position k, counting from 0, holds 2130837504 + k. For example add_camera_normal,
	 * third in order, is 2130837504 + 2 = 2130837506.
	 */
	public static final int account_normal = 2130837504;
	/**
	 * A name ending in _normal and its twin ending in _pressed are adjacent here because n sorts
	 * before p, so this pressed value is the normal value plus 1: 2130837504 and 2130837505.
	 */
	public static final int account_pressed = 2130837505;
	public static final int add_camera_normal = 2130837506;
	public static final int add_camera_pressed = 2130837507;
	public static final int add_caption_normal = 2130837508;
	public static final int add_caption_pressed = 2130837509;
	public static final int add_group_normal = 2130837510;
	public static final int add_group_pressed = 2130837511;
	/**
	 * A four-ending set orders as _disabled, _normal, _pressed, _selected because d, n, p and s
	 * rise in character code, so this set spans four consecutive values, from add_pic_disabled at
	 * 2130837512 to add_pic_selected at 2130837515.
	 */
	public static final int add_pic_disabled = 2130837512;
	public static final int add_pic_normal = 2130837513;
	public static final int add_pic_pressed = 2130837514;
	public static final int add_pic_selected = 2130837515;
	/**
	 * Names are compared one character at a time: after_bar_off precedes after_bar_on because f
	 * sorts before n, and after_bt follows both because a sorts before t at the first differing
	 * character. That gives 2130837516, 2130837517 and 2130837518.
	 */
	public static final int after_bar_off = 2130837516;
	public static final int after_bar_on = 2130837517;
	public static final int after_bt = 2130837518;
	public static final int alter = 2130837519;
	/**
	 * Single-word names take their place in the same character order as the longer ones, so
	 * amontillado follows alter because m sorts after l.
	 */
	public static final int amontillado = 2130837520;
	public static final int arrow_disabled = 2130837521;
	public static final int arrow_normal = 2130837522;
	public static final int arrow_pressed = 2130837523;
	public static final int arrow_selected = 2130837524;
	/**
	 * autumn_dialog precedes autumn_icon_160 because d sorts before i, and both sort after arrow_
	 * because u sorts after r.
	 */
	public static final int autumn_dialog = 2130837525;
	public static final int autumn_icon_160 = 2130837526;
	/**
	 * A name that is a prefix of another sorts first, so b_w (2130837528) directly precedes
	 * b_w_glow (2130837529), and b_box comes before both because o sorts before w.
	 */
	public static final int b_box = 2130837527;
	public static final int b_w = 2130837528;
	public static final int b_w_glow = 2130837529;
	/**
	 * Position depends on the first differing character, not on how the names group.
	 * back_green_normal and back_green_pressed fall between back_disabled and back_normal because
	 * g sorts between d and n, so back_disabled is 2130837530 while back_normal is 2130837533.
	 */
	public static final int back_disabled = 2130837530;
	public static final int back_green_normal = 2130837531;
	public static final int back_green_pressed = 2130837532;
	public static final int back_normal = 2130837533;
	public static final int back_pressed = 2130837534;
	public static final int back_side_pink = 2130837535;
	public static final int back_small_normal = 2130837536;
	public static final int back_small_pressed = 2130837537;
	/**
	 * backarrow_ names follow every back_ name because the underscore (code 95) sorts below any
	 * lowercase letter (97 and up); back_small_pressed at 2130837537 is directly followed by
	 * backarrow_disabled at 2130837538.
	 */
	public static final int backarrow_disabled = 2130837538;
	public static final int backarrow_normal = 2130837539;
	public static final int backarrow_pressed = 2130837540;
	public static final int backarrow_selected = 2130837541;
	/**
	 * background_blue is a prefix of the next two names, so it takes the lowest value of the
	 * three, 2130837542, ahead of the _line and _popup forms.
	 */
	public static final int background_blue = 2130837542;
	public static final int background_blue_line = 2130837543;
	public static final int background_blue_popup = 2130837544;
	public static final int bag_close_normal = 2130837545;
	public static final int bag_close_pressed = 2130837546;
	public static final int bag_open_normal = 2130837547;
	public static final int bag_open_pressed = 2130837548;
	/**
	 * bar_bg sorts after bag_ because r sorts after g, and beauty_filter follows it because e
	 * sorts after a at the second character.
	 */
	public static final int bar_bg = 2130837549;
	public static final int beauty_filter = 2130837550;
	public static final int before_bar_off = 2130837551;
	public static final int before_bar_on = 2130837552;
	public static final int before_bt = 2130837553;
	/**
	 * black_camera precedes black_camera_back as its prefix, and blossom_ names follow because o
	 * sorts after a at the third character.
	 */
	public static final int black_camera = 2130837554;
	public static final int black_camera_back = 2130837555;
	public static final int blossom_icon = 2130837556;
	public static final int blossom_image = 2130837557;
	public static final int blue_green_camera = 2130837558;
	public static final int blueberry = 2130837559;
	public static final int border = 2130837560;
	public static final int browse_background = 2130837561;
	public static final int btn_dropdown = 2130837562;
	public static final int button_n = 2130837563;
	public static final int button_p = 2130837564;
	/**
	 * As it stands, this name sorts ahead of calendar_color_square because e precedes l at the
	 * third character, so its value 2130837565 sits before 2130837567 rather than among the
	 * camera_ names.
	 */
	public static final int caemra_group_divider_w_icon = 2130837565;
	public static final int caemra_group_divider_w_icon_pressed = 2130837566;
	public static final int calendar_color_square = 2130837567;
	/**
	 * camera is a prefix of the names that follow, so it takes 2130837568. cameraace and
	 * cameraace_type_logo come after all camera_ names because a sorts above the underscore,
	 * landing at 2130837575 and 2130837576.
	 */
	public static final int camera = 2130837568;
	public static final int camera_camera_normal = 2130837569;
	public static final int camera_camera_pressed = 2130837570;
	public static final int camera_setting_normal = 2130837571;
	public static final int camera_setting_pressed = 2130837572;
	public static final int camera_slide_normal = 2130837573;
	public static final int camera_slide_pressed = 2130837574;
	public static final int cameraace = 2130837575;
	public static final int cameraace_type_logo = 2130837576;
	public static final int caption_bg = 2130837577;
	public static final int caption_boder = 2130837578;
	public static final int caption_bt_disabled = 2130837579;
	public static final int caption_bt_normal = 2130837580;
	public static final int caption_bt_pressed = 2130837581;
	/**
	 * cart_ sorts after caption_ because r sorts after p, and ccw_ follows because c sorts after a
	 * at the second character.
	 */
	public static final int cart_disabled = 2130837582;
	public static final int cart_normal = 2130837583;
	public static final int cart_pressed = 2130837584;
	public static final int ccw_normal = 2130837585;
	public static final int ccw_pressed = 2130837586;
	/**
	 * check_box_checked precedes check_box_group_checked because c precedes g, and inside each set
	 * the shorter ending wins at the first difference: _checked, then _half_checked or _half, then
	 * _normal. The seven check_box_ values therefore run 2130837587 to 2130837593 in that
	 * interleaved order.
	 */
	public static final int check_box_checked = 2130837587;
	public static final int check_box_group_checked = 2130837588;
	public static final int check_box_group_half_checked = 2130837589;
	public static final int check_box_normal = 2130837590;
	public static final int check_box_section_checked = 2130837591;
	public static final int check_box_section_half = 2130837592;
	public static final int check_box_section_normal = 2130837593;
	public static final int classy_dialog = 2130837594;
	public static final int classy_icon_160 = 2130837595;
	/**
	 * close is a prefix of every close_ name and of closed_bt, so it takes the lowest value,
	 * 2130837596. closed_bt and closed_bt_pressed come after all close_ names because d sorts
	 * above the underscore.
	 */
	public static final int close = 2130837596;
	public static final int close_arrow_normal = 2130837597;
	public static final int close_arrow_selected = 2130837598;
	public static final int close_bt_normal = 2130837599;
	public static final int close_bt_pressed = 2130837600;
	public static final int close_normal = 2130837601;
	public static final int close_pressed = 2130837602;
	public static final int closed_bt = 2130837603;
	public static final int closed_bt_pressed = 2130837604;
	/**
	 * collage_bt_ and collage_top_bg precede collage_update_ because b and t sort before u.
	 */
	public static final int collage_bt_disabled = 2130837605;
	public static final int collage_bt_normal = 2130837606;
	public static final int collage_bt_pressed = 2130837607;
	public static final int collage_top_bg = 2130837608;
	/**
	 * Numeric suffixes compare as text, so collage_update_1 is followed by collage_update_10
	 * through collage_update_19 and only then by collage_update_2. A suffix is therefore not an
	 * offset from collage_update_0: collage_update_2 is 2130837621, which is 2130837609 + 12, not
	 * + 2.
	 */
	public static final int collage_update_0 = 2130837609;
	public static final int collage_update_1 = 2130837610;
	public static final int collage_update_10 = 2130837611;
	public static final int collage_update_11 = 2130837612;
	public static final int collage_update_12 = 2130837613;
	public static final int collage_update_13 = 2130837614;
	public static final int collage_update_14 = 2130837615;
	public static final int collage_update_15 = 2130837616;
	public static final int collage_update_16 = 2130837617;
	public static final int collage_update_17 = 2130837618;
	public static final int collage_update_18 = 2130837619;
	public static final int collage_update_19 = 2130837620;
	public static final int collage_update_2 = 2130837621;
	public static final int collage_update_3 = 2130837622;
	public static final int collage_update_4 = 2130837623;
	public static final int collage_update_5 = 2130837624;
	public static final int collage_update_6 = 2130837625;
	public static final int collage_update_7 = 2130837626;
	public static final int collage_update_8 = 2130837627;
	public static final int collage_update_9 = 2130837628;
	/**
	 * The com_facebook_ names form one block starting at 2130837629; com_facebook_button_blue
	 * precedes its _focused, _normal and _pressed forms because it is their prefix.
	 */
	public static final int com_facebook_button_blue = 2130837629;
	public static final int com_facebook_button_blue_focused = 2130837630;
	public static final int com_facebook_button_blue_normal = 2130837631;
	public static final int com_facebook_button_blue_pressed = 2130837632;
	public static final int com_facebook_button_check = 2130837633;
	public static final int com_facebook_button_check_off = 2130837634;
	public static final int com_facebook_button_check_on = 2130837635;
	public static final int com_facebook_button_grey_focused = 2130837636;
	public static final int com_facebook_button_grey_normal = 2130837637;
	public static final int com_facebook_button_grey_pressed = 2130837638;
	public static final int com_facebook_button_like = 2130837639;
	public static final int com_facebook_button_like_background = 2130837640;
	public static final int com_facebook_button_like_background_selected = 2130837641;
	public static final int com_facebook_button_like_icon = 2130837642;
	public static final int com_facebook_button_like_icon_selected = 2130837643;
	public static final int com_facebook_button_like_pressed = 2130837644;
	public static final int com_facebook_button_like_selected = 2130837645;
	public static final int com_facebook_close = 2130837646;
	public static final int com_facebook_inverse_icon = 2130837647;
	public static final int com_facebook_list_divider = 2130837648;
	public static final int com_facebook_list_section_header_background = 2130837649;
	public static final int com_facebook_loginbutton_silver = 2130837650;
	/**
	 * com_facebook_logo, at 2130837651, is the last name whose value is the base plus its sorted
	 * position; the name sorted next does not take 2130837652.
	 */
	public static final int com_facebook_logo = 2130837651;
	/**
	 * The only value out of ascending order: 2130838490 is one above yellow_camera_back's
	 * 2130838489, the largest value elsewhere, so the range stays gapless even though this name
	 * sorts mid-list. Any ordering by value puts this field last, not here.
	 */
	public static final int com_facebook_picker_default_separator_color = 2130838490;
	/**
	 * From here on each name holds its sorted-position value minus one, because the preceding
	 * name's value sits at the top of the range. com_facebook_picker_item_background, at position
	 * 149, gets 2130837504 + 149 − 1 = 2130837652, directly after com_facebook_logo.
	 */
	public static final int com_facebook_picker_item_background = 2130837652;
	public static final int com_facebook_picker_list_focused = 2130837653;
	public static final int com_facebook_picker_list_longpressed = 2130837654;
	public static final int com_facebook_picker_list_pressed = 2130837655;
	public static final int com_facebook_picker_list_selector = 2130837656;
	public static final int com_facebook_picker_list_selector_background_transition = 2130837657;
	public static final int com_facebook_picker_list_selector_disabled = 2130837658;
	public static final int com_facebook_picker_magnifier = 2130837659;
	public static final int com_facebook_picker_top_button = 2130837660;
	public static final int com_facebook_place_default_icon = 2130837661;
	public static final int com_facebook_profile_default_icon = 2130837662;
	public static final int com_facebook_profile_picture_blank_portrait = 2130837663;
	public static final int com_facebook_profile_picture_blank_square = 2130837664;
	public static final int com_facebook_tooltip_black_background = 2130837665;
	public static final int com_facebook_tooltip_black_bottomnub = 2130837666;
	public static final int com_facebook_tooltip_black_topnub = 2130837667;
	public static final int com_facebook_tooltip_black_xout = 2130837668;
	public static final int com_facebook_tooltip_blue_background = 2130837669;
	public static final int com_facebook_tooltip_blue_bottomnub = 2130837670;
	public static final int com_facebook_tooltip_blue_topnub = 2130837671;
	public static final int com_facebook_tooltip_blue_xout = 2130837672;
	public static final int com_facebook_top_background = 2130837673;
	public static final int com_facebook_top_button = 2130837674;
	public static final int com_facebook_usersettingsfragment_background_gradient = 2130837675;
	/**
	 * common_ names follow com_facebook_ because m sorts before m followed by m? No: com_ has the
	 * underscore where common has m, and the underscore sorts first, so the whole com_facebook_
	 * block precedes common_full_open_on_phone at 2130837676.
	 */
	public static final int common_full_open_on_phone = 2130837676;
	public static final int common_ic_googleplayservices = 2130837677;
	/**
	 * In the common_signin_btn_ sets, _disabled_dark precedes _disabled_focus_dark because d sorts
	 * before f, and each bare form, such as common_signin_btn_icon_dark, precedes its longer
	 * variants. The icon set fills 2130837678 to 2130837689 and the text set 2130837690 to
	 * 2130837701, twelve values each.
	 */
	public static final int common_signin_btn_icon_dark = 2130837678;
	public static final int common_signin_btn_icon_disabled_dark = 2130837679;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837680;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837681;
	public static final int common_signin_btn_icon_disabled_light = 2130837682;
	public static final int common_signin_btn_icon_focus_dark = 2130837683;
	public static final int common_signin_btn_icon_focus_light = 2130837684;
	public static final int common_signin_btn_icon_light = 2130837685;
	public static final int common_signin_btn_icon_normal_dark = 2130837686;
	public static final int common_signin_btn_icon_normal_light = 2130837687;
	public static final int common_signin_btn_icon_pressed_dark = 2130837688;
	public static final int common_signin_btn_icon_pressed_light = 2130837689;
	public static final int common_signin_btn_text_dark = 2130837690;
	public static final int common_signin_btn_text_disabled_dark = 2130837691;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837692;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837693;
	public static final int common_signin_btn_text_disabled_light = 2130837694;
	public static final int common_signin_btn_text_focus_dark = 2130837695;
	public static final int common_signin_btn_text_focus_light = 2130837696;
	public static final int common_signin_btn_text_light = 2130837697;
	public static final int common_signin_btn_text_normal_dark = 2130837698;
	public static final int common_signin_btn_text_normal_light = 2130837699;
	public static final int common_signin_btn_text_pressed_dark = 2130837700;
	public static final int common_signin_btn_text_pressed_light = 2130837701;
	/**
	 * Digits sort below letters, so every cool_200_ name precedes cool_aqua5, cool_dialog and
	 * cool_icon_160. cool_aqua5 therefore receives 2130837713, between cool_200_veil2 at
	 * 2130837712 and cool_dialog at 2130837714.
	 */
	public static final int cool_200_aqua1 = 2130837702;
	public static final int cool_200_aqua2 = 2130837703;
	public static final int cool_200_aqua3 = 2130837704;
	public static final int cool_200_aqua4 = 2130837705;
	public static final int cool_200_aqua5 = 2130837706;
	public static final int cool_200_cosmos1 = 2130837707;
	public static final int cool_200_green1 = 2130837708;
	public static final int cool_200_striking1 = 2130837709;
	public static final int cool_200_universe1 = 2130837710;
	public static final int cool_200_veil1 = 2130837711;
	public static final int cool_200_veil2 = 2130837712;
	public static final int cool_aqua5 = 2130837713;
	public static final int cool_dialog = 2130837714;
	public static final int cool_icon_160 = 2130837715;
	/**
	 * The eleven cool_lens_ names use the same endings in the same order as the eleven cool_200_
	 * names, so with the present literals each pair differs by 14; cool_lens_aqua1 is 2130837716
	 * against cool_200_aqua1 at 2130837702.
	 */
	public static final int cool_lens_aqua1 = 2130837716;
	public static final int cool_lens_aqua2 = 2130837717;
	public static final int cool_lens_aqua3 = 2130837718;
	public static final int cool_lens_aqua4 = 2130837719;
	public static final int cool_lens_aqua5 = 2130837720;
	public static final int cool_lens_cosmos1 = 2130837721;
	public static final int cool_lens_green1 = 2130837722;
	public static final int cool_lens_striking1 = 2130837723;
	public static final int cool_lens_universe1 = 2130837724;
	public static final int cool_lens_veil1 = 2130837725;
	public static final int cool_lens_veil2 = 2130837726;
	/**
	 * copy_ precedes create_theme_ because o sorts before r, and both precede crop_ because e and
	 * o at the third character sort as shown.
	 */
	public static final int copy_disabled = 2130837727;
	public static final int copy_normal = 2130837728;
	public static final int copy_pressed = 2130837729;
	public static final int create_theme_disabled = 2130837730;
	public static final int create_theme_normal = 2130837731;
	public static final int create_theme_pressed = 2130837732;
	public static final int crop_disabled = 2130837733;
	public static final int crop_normal = 2130837734;
	/**
	 * crop_point falls between crop_normal and crop_pressed because o sorts before r at the second
	 * letter of the ending, so this pressed value is the normal value plus 2 (2130837734 to
	 * 2130837736), not plus 1.
	 */
	public static final int crop_point = 2130837735;
	public static final int crop_pressed = 2130837736;
	public static final int cw_normal = 2130837737;
	public static final int cw_pressed = 2130837738;
	/**
	 * Names ending in _back sort directly after the same name without it, so dark_blue_camera_back
	 * is 2130837740, one above dark_blue_camera.
	 */
	public static final int dark_blue_camera = 2130837739;
	public static final int dark_blue_camera_back = 2130837740;
	public static final int dark_purple_camera = 2130837741;
	public static final int darling_1 = 2130837742;
	public static final int darling_2 = 2130837743;
	public static final int darling_3 = 2130837744;
	public static final int darling_4 = 2130837745;
	/**
	 * delet_ names precede delete_n and delete_p because the underscore sorts below e; the two
	 * groups hold separate values, 2130837746 to 2130837748 and 2130837749 to 2130837750.
	 */
	public static final int delet_disabled = 2130837746;
	public static final int delet_normal = 2130837747;
	public static final int delet_pressed = 2130837748;
	public static final int delete_n = 2130837749;
	public static final int delete_p = 2130837750;
	public static final int dialog_full_holo_light = 2130837751;
	public static final int direction_icon = 2130837752;
	public static final int divider = 2130837753;
	public static final int done_blue_normal = 2130837754;
	public static final int done_blue_pressed = 2130837755;
	/**
	 * download_bt and download_bt_pressed precede download_normal because b sorts before n, so the
	 * two pressed forms are not adjacent: 2130837757 and 2130837759.
	 */
	public static final int download_bt = 2130837756;
	public static final int download_bt_pressed = 2130837757;
	public static final int download_normal = 2130837758;
	public static final int download_pressed = 2130837759;
	/**
	 * drag_ sorts before draw_ because g sorts before w, and within drag_theme_ the _delete pair
	 * precedes the _setting pair for the same reason with d and s.
	 */
	public static final int drag_theme_delete_normal = 2130837760;
	public static final int drag_theme_delete_pressed = 2130837761;
	public static final int drag_theme_setting_normal = 2130837762;
	public static final int drag_theme_setting_pressed = 2130837763;
	public static final int draw_bt_disabled = 2130837764;
	public static final int draw_bt_normal = 2130837765;
	public static final int draw_bt_pressed = 2130837766;
	/**
	 * The eraser_ set follows the four-ending order, taking 2130837767 to 2130837770 from
	 * _disabled to _selected.
	 */
	public static final int eraser_disabled = 2130837767;
	public static final int eraser_normal = 2130837768;
	public static final int eraser_pressed = 2130837769;
	public static final int eraser_selected = 2130837770;
	public static final int explain_print = 2130837771;
	public static final int facebook = 2130837772;
	public static final int facebook_close = 2130837773;
	public static final int facebook_open = 2130837774;
	/**
	 * film_body is a prefix of film_body_end, so it comes first; film_head and film_reel_big
	 * follow because h and r sort after b.
	 */
	public static final int film_body = 2130837775;
	public static final int film_body_end = 2130837776;
	public static final int film_head = 2130837777;
	public static final int film_reel_big = 2130837778;
	/**
	 * filter1 is followed by filter10, filter11 and filter12 before filter2, so suffix order and
	 * value order differ: filter2 is 2130837783, four above filter1 at 2130837779.
	 */
	public static final int filter1 = 2130837779;
	public static final int filter10 = 2130837780;
	public static final int filter11 = 2130837781;
	public static final int filter12 = 2130837782;
	public static final int filter2 = 2130837783;
	public static final int filter3 = 2130837784;
	public static final int filter4 = 2130837785;
	public static final int filter5 = 2130837786;
	public static final int filter6 = 2130837787;
	public static final int filter7 = 2130837788;
	public static final int filter8 = 2130837789;
	public static final int filter9 = 2130837790;
	/**
	 * filter_1970 lands between filter_12_200 and filter_1_200: after the shared filter_1, the 2
	 * of filter_12_200 sorts below 9, and 9 sorts below the underscore of filter_1_200. That gives
	 * 2130837793, 2130837794 and 2130837795.
	 */
	public static final int filter_10_200 = 2130837791;
	public static final int filter_11_200 = 2130837792;
	public static final int filter_12_200 = 2130837793;
	public static final int filter_1970 = 2130837794;
	public static final int filter_1_200 = 2130837795;
	public static final int filter_2_200 = 2130837796;
	public static final int filter_3_200 = 2130837797;
	public static final int filter_4_200 = 2130837798;
	public static final int filter_5_200 = 2130837799;
	public static final int filter_6_200 = 2130837800;
	public static final int filter_7_200 = 2130837801;
	public static final int filter_8_200 = 2130837802;
	public static final int filter_9_200 = 2130837803;
	/**
	 * filter_bt_ names precede filter_frame_dialog because b sorts before f, and
	 * filter_frame_dialog precedes filter_free_ because a sorts before e.
	 */
	public static final int filter_bt_disabled = 2130837804;
	public static final int filter_bt_normal = 2130837805;
	public static final int filter_bt_pressed = 2130837806;
	public static final int filter_frame_dialog = 2130837807;
	/**
	 * filter_free_1 precedes filter_free_200 because 1 sorts before 2, and both precede
	 * filter_free_holiday1 because digits sort below letters.
	 */
	public static final int filter_free_1 = 2130837808;
	public static final int filter_free_200 = 2130837809;
	public static final int filter_free_holiday1 = 2130837810;
	public static final int filter_free_snoflake1 = 2130837811;
	public static final int filter_frost1 = 2130837812;
	public static final int filter_gold1 = 2130837813;
	/**
	 * filter_holiday2 starts its run at 2130837816; filter_free_holiday1 sits earlier at
	 * 2130837810 because free sorts before holiday. The snoflake names split the same way.
	 */
	public static final int filter_gold2 = 2130837814;
	public static final int filter_gold3 = 2130837815;
	public static final int filter_holiday2 = 2130837816;
	public static final int filter_holiday3 = 2130837817;
	public static final int filter_holiday4 = 2130837818;
	public static final int filter_snoflake2 = 2130837819;
	public static final int filter_snoflake3 = 2130837820;
	public static final int filter_snowy1 = 2130837821;
	public static final int filter_snowy2 = 2130837822;
	public static final int filter_snowy3 = 2130837823;
	public static final int fino = 2130837824;
	/**
	 * The four flower_ names hold consecutive values 2130837825 to 2130837828 since their
	 * single-digit suffixes sort in numeric order.
	 */
	public static final int flower_1 = 2130837825;
	public static final int flower_2 = 2130837826;
	public static final int flower_3 = 2130837827;
	public static final int flower_4 = 2130837828;
	public static final int font_button = 2130837829;
	/**
	 * The frame_ run has 33 names with suffixes 0, 0_1, 0_2, 1 through 21, 23, 25, 26, 28 and 30
	 * through 34, placed in text order; frame_0_1 and frame_0_2 follow frame_0 as names it
	 * prefixes, and frame_10 follows frame_1. The run spans 2130837830 to 2130837862.
	 */
	public static final int frame_0 = 2130837830;
	public static final int frame_0_1 = 2130837831;
	public static final int frame_0_2 = 2130837832;
	public static final int frame_1 = 2130837833;
	public static final int frame_10 = 2130837834;
	public static final int frame_11 = 2130837835;
	public static final int frame_12 = 2130837836;
	public static final int frame_13 = 2130837837;
	public static final int frame_14 = 2130837838;
	public static final int frame_15 = 2130837839;
	public static final int frame_16 = 2130837840;
	public static final int frame_17 = 2130837841;
	public static final int frame_18 = 2130837842;
	public static final int frame_19 = 2130837843;
	public static final int frame_2 = 2130837844;
	public static final int frame_20 = 2130837845;
	public static final int frame_21 = 2130837846;
	public static final int frame_23 = 2130837847;
	public static final int frame_25 = 2130837848;
	public static final int frame_26 = 2130837849;
	public static final int frame_28 = 2130837850;
	public static final int frame_3 = 2130837851;
	public static final int frame_30 = 2130837852;
	public static final int frame_31 = 2130837853;
	public static final int frame_32 = 2130837854;
	public static final int frame_33 = 2130837855;
	public static final int frame_34 = 2130837856;
	public static final int frame_4 = 2130837857;
	public static final int frame_5 = 2130837858;
	public static final int frame_6 = 2130837859;
	public static final int frame_7 = 2130837860;
	public static final int frame_8 = 2130837861;
	public static final int frame_9 = 2130837862;
	/**
	 * Each _add_group pair precedes the plain _group pair of the same theme because a sorts before
	 * g.
	 */
	public static final int frame_autumn_add_group_normal = 2130837863;
	public static final int frame_autumn_add_group_selected = 2130837864;
	public static final int frame_autumn_group_normal = 2130837865;
	public static final int frame_autumn_group_selected = 2130837866;
	/**
	 * The frame_autumn_icon_ suffixes are 1, 2 and 4 through 13 in text order, twelve values from
	 * 2130837867 to 2130837878; frame_autumn_icon_2 is 2130837872, five above frame_autumn_icon_1.
	 */
	public static final int frame_autumn_icon_1 = 2130837867;
	public static final int frame_autumn_icon_10 = 2130837868;
	public static final int frame_autumn_icon_11 = 2130837869;
	public static final int frame_autumn_icon_12 = 2130837870;
	public static final int frame_autumn_icon_13 = 2130837871;
	public static final int frame_autumn_icon_2 = 2130837872;
	public static final int frame_autumn_icon_4 = 2130837873;
	public static final int frame_autumn_icon_5 = 2130837874;
	public static final int frame_autumn_icon_6 = 2130837875;
	public static final int frame_autumn_icon_7 = 2130837876;
	public static final int frame_autumn_icon_8 = 2130837877;
	public static final int frame_autumn_icon_9 = 2130837878;
	public static final int frame_bt_disabled = 2130837879;
	public static final int frame_bt_normal = 2130837880;
	public static final int frame_bt_pressed = 2130837881;
	/**
	 * frame_classic_ precedes frame_classy_ because i sorts before y.
	 */
	public static final int frame_classic_group_normal = 2130837882;
	public static final int frame_classic_group_selected = 2130837883;
	public static final int frame_classy_add_group_normal = 2130837884;
	public static final int frame_classy_add_group_selected = 2130837885;
	public static final int frame_classy_group_up_normal = 2130837886;
	public static final int frame_classy_group_up_selected = 2130837887;
	/**
	 * frame_classy_icon_ holds fifteen suffixes, 1 through 15, ordered 1, 10 to 15, then 2 to 9,
	 * covering 2130837888 to 2130837902.
	 */
	public static final int frame_classy_icon_1 = 2130837888;
	public static final int frame_classy_icon_10 = 2130837889;
	public static final int frame_classy_icon_11 = 2130837890;
	public static final int frame_classy_icon_12 = 2130837891;
	public static final int frame_classy_icon_13 = 2130837892;
	public static final int frame_classy_icon_14 = 2130837893;
	public static final int frame_classy_icon_15 = 2130837894;
	public static final int frame_classy_icon_2 = 2130837895;
	public static final int frame_classy_icon_3 = 2130837896;
	public static final int frame_classy_icon_4 = 2130837897;
	public static final int frame_classy_icon_5 = 2130837898;
	public static final int frame_classy_icon_6 = 2130837899;
	public static final int frame_classy_icon_7 = 2130837900;
	public static final int frame_classy_icon_8 = 2130837901;
	public static final int frame_classy_icon_9 = 2130837902;
	/**
	 * The eleven frame_group_ names are ordered by their final word, autumn through winter,
	 * filling 2130837903 to 2130837913.
	 */
	public static final int frame_group_autumn = 2130837903;
	public static final int frame_group_blossom = 2130837904;
	public static final int frame_group_classic = 2130837905;
	public static final int frame_group_classy = 2130837906;
	public static final int frame_group_imprint = 2130837907;
	public static final int frame_group_love = 2130837908;
	public static final int frame_group_memory = 2130837909;
	public static final int frame_group_modern = 2130837910;
	public static final int frame_group_post = 2130837911;
	public static final int frame_group_summer = 2130837912;
	public static final int frame_group_winter = 2130837913;
	/**
	 * frame_icon_free_1 to frame_icon_free_6 hold consecutive values 2130837914 to 2130837919 in
	 * suffix order.
	 */
	public static final int frame_icon_free_1 = 2130837914;
	public static final int frame_icon_free_2 = 2130837915;
	public static final int frame_icon_free_3 = 2130837916;
	public static final int frame_icon_free_4 = 2130837917;
	public static final int frame_icon_free_5 = 2130837918;
	public static final int frame_icon_free_6 = 2130837919;
	public static final int frame_imprint_group_normal = 2130837920;
	public static final int frame_imprint_group_selected = 2130837921;
	/**
	 * The frame_love_ group pairs end in _pressed, and the icon names have no underscore before
	 * the number.
	 */
	public static final int frame_love_add_group_normal = 2130837922;
	public static final int frame_love_add_group_pressed = 2130837923;
	public static final int frame_love_group_normal = 2130837924;
	public static final int frame_love_group_pressed = 2130837925;
	/**
	 * frame_love_icon10 precedes frame_love_icon2 by text order, so the twelve icons, suffixes 2
	 * through 13, fill 2130837926 to 2130837937.
	 */
	public static final int frame_love_icon10 = 2130837926;
	public static final int frame_love_icon11 = 2130837927;
	public static final int frame_love_icon12 = 2130837928;
	public static final int frame_love_icon13 = 2130837929;
	public static final int frame_love_icon2 = 2130837930;
	public static final int frame_love_icon3 = 2130837931;
	public static final int frame_love_icon4 = 2130837932;
	public static final int frame_love_icon5 = 2130837933;
	public static final int frame_love_icon6 = 2130837934;
	public static final int frame_love_icon7 = 2130837935;
	public static final int frame_love_icon8 = 2130837936;
	public static final int frame_love_icon9 = 2130837937;
	public static final int frame_memory_group_normal = 2130837938;
	public static final int frame_memory_group_selected = 2130837939;
	public static final int frame_modern_group_normal = 2130837940;
	public static final int frame_modern_group_selected = 2130837941;
	public static final int frame_polaroid = 2130837942;
	public static final int frame_polaroid_106_icon = 2130837943;
	public static final int frame_post_group_normal = 2130837944;
	public static final int frame_post_group_selected = 2130837945;
	/**
	 * frame_s_ repeats the 33 suffixes of the frame_ run in the same order, so with the present
	 * literals every frame_s_ name is exactly 116 above its frame_ twin; frame_s_0 is 2130837946
	 * against frame_0 at 2130837830. That gap is a property of these literals, not a rule the code
	 * enforces.
	 */
	public static final int frame_s_0 = 2130837946;
	public static final int frame_s_0_1 = 2130837947;
	public static final int frame_s_0_2 = 2130837948;
	public static final int frame_s_1 = 2130837949;
	public static final int frame_s_10 = 2130837950;
	public static final int frame_s_11 = 2130837951;
	public static final int frame_s_12 = 2130837952;
	public static final int frame_s_13 = 2130837953;
	public static final int frame_s_14 = 2130837954;
	public static final int frame_s_15 = 2130837955;
	public static final int frame_s_16 = 2130837956;
	public static final int frame_s_17 = 2130837957;
	public static final int frame_s_18 = 2130837958;
	public static final int frame_s_19 = 2130837959;
	public static final int frame_s_2 = 2130837960;
	public static final int frame_s_20 = 2130837961;
	public static final int frame_s_21 = 2130837962;
	public static final int frame_s_23 = 2130837963;
	public static final int frame_s_25 = 2130837964;
	public static final int frame_s_26 = 2130837965;
	public static final int frame_s_28 = 2130837966;
	public static final int frame_s_3 = 2130837967;
	public static final int frame_s_30 = 2130837968;
	public static final int frame_s_31 = 2130837969;
	public static final int frame_s_32 = 2130837970;
	public static final int frame_s_33 = 2130837971;
	public static final int frame_s_34 = 2130837972;
	public static final int frame_s_4 = 2130837973;
	public static final int frame_s_5 = 2130837974;
	public static final int frame_s_6 = 2130837975;
	public static final int frame_s_7 = 2130837976;
	public static final int frame_s_8 = 2130837977;
	public static final int frame_s_9 = 2130837978;
	/**
	 * frame_summer_ numbers 1 through 12 in text order take 2130837979 to 2130837990.
	 * frame_summer_group_add_normal precedes frame_summer_group_normal because a sorts before n.
	 */
	public static final int frame_summer_1 = 2130837979;
	public static final int frame_summer_10 = 2130837980;
	public static final int frame_summer_11 = 2130837981;
	public static final int frame_summer_12 = 2130837982;
	public static final int frame_summer_2 = 2130837983;
	public static final int frame_summer_3 = 2130837984;
	public static final int frame_summer_4 = 2130837985;
	public static final int frame_summer_5 = 2130837986;
	public static final int frame_summer_6 = 2130837987;
	public static final int frame_summer_7 = 2130837988;
	public static final int frame_summer_8 = 2130837989;
	public static final int frame_summer_9 = 2130837990;
	public static final int frame_summer_group_add_normal = 2130837991;
	public static final int frame_summer_group_add_pressed = 2130837992;
	public static final int frame_summer_group_normal = 2130837993;
	public static final int frame_summer_group_pressed = 2130837994;
	public static final int frame_winter_add_group_normal = 2130837995;
	public static final int frame_winter_add_group_pressed = 2130837996;
	public static final int frame_winter_group_normal = 2130837997;
	public static final int frame_winter_group_pressed = 2130837998;
	/**
	 * frame_winter_icon1 to frame_winter_icon12 follow text order too; frame_winter_icon10 is
	 * 2130838000, one above frame_winter_icon1.
	 */
	public static final int frame_winter_icon1 = 2130837999;
	public static final int frame_winter_icon10 = 2130838000;
	public static final int frame_winter_icon11 = 2130838001;
	public static final int frame_winter_icon12 = 2130838002;
	public static final int frame_winter_icon2 = 2130838003;
	public static final int frame_winter_icon3 = 2130838004;
	public static final int frame_winter_icon4 = 2130838005;
	public static final int frame_winter_icon5 = 2130838006;
	public static final int frame_winter_icon6 = 2130838007;
	public static final int frame_winter_icon7 = 2130838008;
	public static final int frame_winter_icon8 = 2130838009;
	public static final int frame_winter_icon9 = 2130838010;
	/**
	 * free_1_960 precedes free_holiday1_screen because digits sort below letters.
	 */
	public static final int free_1_960 = 2130838011;
	public static final int free_holiday1_screen = 2130838012;
	public static final int free_icon = 2130838013;
	public static final int free_snoflake1_screen = 2130838014;
	public static final int free_trial_event = 2130838015;
	/**
	 * frost1_200 sits after free_ names because o sorts after e, and the gold1_ to gold3_ names
	 * follow galaxy_gifts and the gallery_ names, from 2130838024 to 2130838026.
	 */
	public static final int frost1_200 = 2130838016;
	public static final int galaxy_gifts = 2130838017;
	public static final int gallery_bt_disabled = 2130838018;
	public static final int gallery_bt_normal = 2130838019;
	public static final int gallery_bt_pressed = 2130838020;
	public static final int gallery_collage_normal_60 = 2130838021;
	public static final int gallery_collage_pressed_60 = 2130838022;
	public static final int glow = 2130838023;
	public static final int gold1_hardlight_200 = 2130838024;
	public static final int gold2_overlay_screen_200 = 2130838025;
	public static final int gold3_200 = 2130838026;
	public static final int green_camera = 2130838027;
	public static final int green_camera_back = 2130838028;
	public static final int green_done_normal = 2130838029;
	public static final int green_done_pressed = 2130838030;
	/**
	 * grid_check_box_checked precedes grid_check_box_unchecked because c sorts before u.
	 */
	public static final int grid_check_box_checked = 2130838031;
	public static final int grid_check_box_unchecked = 2130838032;
	/**
	 * group_lens is a prefix of the four group_lens_ names, so it takes 2130838033 and they follow
	 * from 2130838034.
	 */
	public static final int group_lens = 2130838033;
	public static final int group_lens_add_normal = 2130838034;
	public static final int group_lens_add_selected = 2130838035;
	public static final int group_lens_normal = 2130838036;
	public static final int group_lens_selected = 2130838037;
	public static final int guide_two_finger_move = 2130838038;
	public static final int h_normal = 2130838039;
	public static final int h_pressed = 2130838040;
	/**
	 * hdr is a prefix of hdr_indoor and hdr_lands, so it comes first at 2130838041.
	 */
	public static final int hdr = 2130838041;
	public static final int hdr_indoor = 2130838042;
	public static final int hdr_lands = 2130838043;
	public static final int help_cameraback = 2130838044;
	public static final int help_deck = 2130838045;
	public static final int help_organize = 2130838046;
	public static final int help_theme = 2130838047;
	public static final int holiday1_screen_200 = 2130838048;
	public static final int holiday2_200 = 2130838049;
	public static final int holiday3_overlay_200 = 2130838050;
	public static final int holiday4_screen_200 = 2130838051;
	public static final int holiday_dialog = 2130838052;
	public static final int holiday_icon_160 = 2130838053;
	public static final int horizon_line = 2130838054;
	public static final int horizontal_grid = 2130838055;
	/**
	 * hover_ic_point precedes hover_ic_point_normal as its prefix, taking 2130838056.
	 */
	public static final int hover_ic_point = 2130838056;
	public static final int hover_ic_point_normal = 2130838057;
	public static final int hover_line = 2130838058;
	public static final int hover_popup_bg = 2130838059;
	public static final int hover_popup_preview_bg = 2130838060;
	public static final int hover_tooltip_bg = 2130838061;
	public static final int i_bt_normal = 2130838062;
	public static final int i_bt_pressed = 2130838063;
	/**
	 * Among the four ic_plusone_ names, small precedes standard because m sorts before t.
	 */
	public static final int ic_plusone_medium_off_client = 2130838064;
	public static final int ic_plusone_small_off_client = 2130838065;
	public static final int ic_plusone_standard_off_client = 2130838066;
	public static final int ic_plusone_tall_off_client = 2130838067;
	public static final int ic_widget = 2130838068;
	public static final int ic_widget_1_2 = 2130838069;
	/**
	 * icon follows ic_widget_1_2 because the underscore of ic_ sorts below o, giving 2130838070.
	 */
	public static final int icon = 2130838070;
	public static final int ink_sketch = 2130838071;
	public static final int invalid_file = 2130838072;
	public static final int kodak_delet_normal = 2130838073;
	public static final int kodak_delet_pressed = 2130838074;
	public static final int kodak_icon = 2130838075;
	public static final int kodakphotoservice_294x38 = 2130838076;
	/**
	 * The eleven l_ camera names share their middle words with the later s_ camera names, but
	 * s_box sits among the s_ names, so the gap between matching pairs is 247 for the first two
	 * (l_black_camera 2130838077 to s_black_camera 2130838324) and 248 after.
	 */
	public static final int l_black_camera = 2130838077;
	public static final int l_blue_green_camera = 2130838078;
	public static final int l_dark_blue_camera = 2130838079;
	public static final int l_dark_purple_camera = 2130838080;
	public static final int l_green_camera = 2130838081;
	public static final int l_light_blue_camera = 2130838082;
	public static final int l_orange_camera = 2130838083;
	public static final int l_pink_camera = 2130838084;
	public static final int l_purple_camera = 2130838085;
	public static final int l_red_camera = 2130838086;
	public static final int l_yellow_camera = 2130838087;
	public static final int leather_top_open = 2130838088;
	/**
	 * leisure_1 to leisure_4 hold consecutive values 2130838089 to 2130838092.
	 */
	public static final int leisure_1 = 2130838089;
	public static final int leisure_2 = 2130838090;
	public static final int leisure_3 = 2130838091;
	public static final int leisure_4 = 2130838092;
	public static final int lens = 2130838093;
	public static final int light_blue_camera = 2130838094;
	public static final int light_green_camera_back = 2130838095;
	public static final int light_purple_camera_back = 2130838096;
	public static final int lighting_icon = 2130838097;
	public static final int lighting_image = 2130838098;
	public static final int line = 2130838099;
	/**
	 * loading is a prefix of loading2, so it precedes it at 2130838100.
	 */
	public static final int loading = 2130838100;
	public static final int loading2 = 2130838101;
	public static final int locked = 2130838102;
	public static final int login_cancel = 2130838103;
	public static final int login_facebook = 2130838104;
	public static final int login_google = 2130838105;
	public static final int login_samsung = 2130838106;
	public static final int login_twitter = 2130838107;
	public static final int lomography = 2130838108;
	public static final int love_dialog = 2130838109;
	public static final int love_icon_160 = 2130838110;
	public static final int m_pink_camera = 2130838111;
	/**
	 * miniprogressbar is a prefix of its three longer forms, which follow in the order _bar, _bg,
	 * _pattern, from 2130838112 to 2130838115.
	 */
	public static final int miniprogressbar = 2130838112;
	public static final int miniprogressbar_bar = 2130838113;
	public static final int miniprogressbar_bg = 2130838114;
	public static final int miniprogressbar_pattern = 2130838115;
	public static final int mosaic_bt_disabled = 2130838116;
	public static final int mosaic_bt_normal = 2130838117;
	public static final int mosaic_bt_pressed = 2130838118;
	/**
	 * move_bt precedes move_disabled because b sorts before d.
	 */
	public static final int move_bt = 2130838119;
	public static final int move_disabled = 2130838120;
	public static final int move_normal = 2130838121;
	public static final int move_pressed = 2130838122;
	public static final int music_download_disabled = 2130838123;
	public static final int music_download_normal = 2130838124;
	public static final int music_download_pressed = 2130838125;
	public static final int n_bt_notmal = 2130838126;
	public static final int national_geographic_filter = 2130838127;
	/**
	 * new_ names sort after n_bt_notmal because the underscore of n_ sorts below e.
	 */
	public static final int new_check_box_checked = 2130838128;
	public static final int new_check_box_empty = 2130838129;
	public static final int new_off_bt = 2130838130;
	public static final int new_on_bt = 2130838131;
	public static final int new_top_open = 2130838132;
	/**
	 * A one-letter ending is a prefix of the full word, so the next_ names interleave: next_d,
	 * next_disabled, next_n, next_normal, next_p, next_pressed, at 2130838133 to 2130838138.
	 */
	public static final int next_d = 2130838133;
	public static final int next_disabled = 2130838134;
	public static final int next_n = 2130838135;
	public static final int next_normal = 2130838136;
	public static final int next_p = 2130838137;
	public static final int next_pressed = 2130838138;
	/**
	 * no_frame_1 and no_photo precede normal because the underscore in no_ sorts below r.
	 */
	public static final int no_frame_1 = 2130838139;
	public static final int no_photo = 2130838140;
	public static final int normal = 2130838141;
	/**
	 * off_ precedes oil_painting, ok_bt_ and on_ because f, i, k and n rise in that order, so
	 * off_1 at 2130838142 and on_1 at 2130838147 are five apart.
	 */
	public static final int off_1 = 2130838142;
	public static final int off_2 = 2130838143;
	public static final int oil_painting = 2130838144;
	public static final int ok_bt_normal = 2130838145;
	public static final int ok_bt_pressed = 2130838146;
	public static final int on_1 = 2130838147;
	public static final int on_2 = 2130838148;
	public static final int orange_camera = 2130838149;
	public static final int orange_camera_back = 2130838150;
	public static final int organize_normal = 2130838151;
	public static final int organize_pressed = 2130838152;
	/**
	 * The pause_ set takes four consecutive values, 2130838153 to 2130838156, with one-letter
	 * endings in the order d, n, p, s.
	 */
	public static final int pause_d = 2130838153;
	public static final int pause_n = 2130838154;
	public static final int pause_p = 2130838155;
	public static final int pause_s = 2130838156;
	/**
	 * play_bt_ names precede play_d because b sorts before d, so the play_ set starts at
	 * 2130838157.
	 */
	public static final int play_bt_disabled = 2130838157;
	public static final int play_bt_normal = 2130838158;
	public static final int play_bt_pressed = 2130838159;
	public static final int play_d = 2130838160;
	public static final int play_n = 2130838161;
	public static final int play_p = 2130838162;
	public static final int play_s = 2130838163;
	public static final int plus_bt_normal = 2130838164;
	public static final int plus_bt_pressed = 2130838165;
	public static final int powered_by_google_dark = 2130838166;
	public static final int powered_by_google_light = 2130838167;
	/**
	 * prev_d, prev_n and prev_p take three consecutive values, 2130838168 to 2130838170.
	 */
	public static final int prev_d = 2130838168;
	public static final int prev_n = 2130838169;
	public static final int prev_p = 2130838170;
	public static final int print_bt_disabled = 2130838171;
	public static final int print_bt_normal = 2130838172;
	public static final int print_bt_pressed = 2130838173;
	public static final int processing_bg = 2130838174;
	/**
	 * progressbar precedes its _bar, _bg, _middle and _pattern forms as their prefix, filling
	 * 2130838175 to 2130838179.
	 */
	public static final int progressbar = 2130838175;
	public static final int progressbar_bar = 2130838176;
	public static final int progressbar_bg = 2130838177;
	public static final int progressbar_middle = 2130838178;
	public static final int progressbar_pattern = 2130838179;
	public static final int purple_camera = 2130838180;
	public static final int purple_camera_back = 2130838181;
	public static final int red_camera = 2130838182;
	public static final int red_camera_back = 2130838183;
	/**
	 * The redo_ set follows the four-ending order at 2130838184 to 2130838187.
	 */
	public static final int redo_disabled = 2130838184;
	public static final int redo_normal = 2130838185;
	public static final int redo_pressed = 2130838186;
	public static final int redo_selected = 2130838187;
	/**
	 * The reel_ names use the same eleven middle words, in the same order, as the l_ camera names,
	 * so with the present literals each reel_ value is 111 above its l_ twin; reel_black is
	 * 2130838188 against l_black_camera at 2130838077.
	 */
	public static final int reel_black = 2130838188;
	public static final int reel_blue_green = 2130838189;
	public static final int reel_dark_blue = 2130838190;
	public static final int reel_dark_purple = 2130838191;
	public static final int reel_green = 2130838192;
	public static final int reel_light_blue = 2130838193;
	public static final int reel_orange = 2130838194;
	public static final int reel_pink = 2130838195;
	public static final int reel_purple = 2130838196;
	public static final int reel_red = 2130838197;
	public static final int reel_yellow = 2130838198;
	public static final int refresh_disabled = 2130838199;
	public static final int refresh_normal = 2130838200;
	public static final int refresh_pressed = 2130838201;
	/**
	 * The res_ names form one block of 109 values, 2130838202 to 2130838310, ordered by what
	 * follows res_; res_back_bt precedes res_back_bt_small as its prefix.
	 */
	public static final int res_account_bt = 2130838202;
	public static final int res_add_camera = 2130838203;
	public static final int res_add_caption_bt = 2130838204;
	public static final int res_add_group_theme = 2130838205;
	public static final int res_back_bt = 2130838206;
	public static final int res_back_bt_small = 2130838207;
	public static final int res_bag_close = 2130838208;
	public static final int res_bag_open = 2130838209;
	public static final int res_blue_switch_on_bt = 2130838210;
	public static final int res_brush_bt = 2130838211;
	public static final int res_camera_group_divider = 2130838212;
	public static final int res_camera_in_camera = 2130838213;
	public static final int res_caption_bt = 2130838214;
	public static final int res_cart_btn = 2130838215;
	public static final int res_ccw = 2130838216;
	public static final int res_checkbox = 2130838217;
	public static final int res_checkbox_caption = 2130838218;
	public static final int res_chinese_brush_bt = 2130838219;
	public static final int res_close_bt = 2130838220;
	public static final int res_collage_bt = 2130838221;
	public static final int res_collapse_bt = 2130838222;
	public static final int res_copy_bt = 2130838223;
	public static final int res_crayon_bt = 2130838224;
	public static final int res_create_theme_bt = 2130838225;
	public static final int res_crop_bt = 2130838226;
	public static final int res_cw = 2130838227;
	public static final int res_delete_bt = 2130838228;
	public static final int res_done_blue_bt = 2130838229;
	public static final int res_done_bt = 2130838230;
	public static final int res_drag_theme_delete = 2130838231;
	public static final int res_drag_theme_setting = 2130838232;
	public static final int res_draw_bt = 2130838233;
	public static final int res_eraser_bt = 2130838234;
	public static final int res_expand_bt = 2130838235;
	public static final int res_explain_checkbox = 2130838236;
	public static final int res_explain_close = 2130838237;
	public static final int res_explain_download = 2130838238;
	public static final int res_filter_bt = 2130838239;
	public static final int res_filter_group_add = 2130838240;
	public static final int res_filter_group_close = 2130838241;
	public static final int res_filter_group_open = 2130838242;
	public static final int res_frame_bt = 2130838243;
	/**
	 * Each res_frame_group_ theme precedes its _add form as that form's prefix, such as
	 * res_frame_group_autumn at 2130838244 then res_frame_group_autumn_add at 2130838245.
	 */
	public static final int res_frame_group_autumn = 2130838244;
	public static final int res_frame_group_autumn_add = 2130838245;
	public static final int res_frame_group_classic = 2130838246;
	public static final int res_frame_group_classy = 2130838247;
	public static final int res_frame_group_classy_add = 2130838248;
	public static final int res_frame_group_imprint = 2130838249;
	public static final int res_frame_group_love = 2130838250;
	public static final int res_frame_group_love_add = 2130838251;
	public static final int res_frame_group_memory = 2130838252;
	public static final int res_frame_group_modern = 2130838253;
	public static final int res_frame_group_post = 2130838254;
	public static final int res_frame_group_smart = 2130838255;
	public static final int res_frame_group_smart_add = 2130838256;
	public static final int res_frame_group_summer = 2130838257;
	public static final int res_frame_group_summer_add = 2130838258;
	public static final int res_frame_group_winter = 2130838259;
	public static final int res_frame_group_winter_add = 2130838260;
	public static final int res_gallery_bt = 2130838261;
	public static final int res_gallery_collage_bt = 2130838262;
	public static final int res_h = 2130838263;
	public static final int res_info_bt = 2130838264;
	public static final int res_insert_picture_bt = 2130838265;
	public static final int res_kodak_delete_btn = 2130838266;
	public static final int res_main_back_btn = 2130838267;
	public static final int res_marker_bt = 2130838268;
	public static final int res_mosaic_bt = 2130838269;
	public static final int res_move_bt = 2130838270;
	public static final int res_music_download_bt = 2130838271;
	public static final int res_null = 2130838272;
	public static final int res_ok_bt = 2130838273;
	public static final int res_organize_bt_small = 2130838274;
	public static final int res_organize_share_bt = 2130838275;
	public static final int res_organize_theme_bt = 2130838276;
	public static final int res_pencil_bt = 2130838277;
	public static final int res_plus_bt = 2130838278;
	public static final int res_print_bt = 2130838279;
	public static final int res_print_edit_bt = 2130838280;
	public static final int res_print_next_btn = 2130838281;
	public static final int res_purchase_close = 2130838282;
	public static final int res_purchase_download = 2130838283;
	public static final int res_redo_bt = 2130838284;
	public static final int res_refresh_bt = 2130838285;
	public static final int res_reset_bt = 2130838286;
	public static final int res_rotate_bt = 2130838287;
	public static final int res_rotate_collage_bt = 2130838288;
	public static final int res_save_bt = 2130838289;
	public static final int res_setting_bt = 2130838290;
	public static final int res_setting_in_camera = 2130838291;
	/**
	 * res_share_app_bt precedes res_share_bt because a sorts before b.
	 */
	public static final int res_share_app_bt = 2130838292;
	public static final int res_share_bt = 2130838293;
	public static final int res_slide_in_camera = 2130838294;
	public static final int res_slidedeck_music = 2130838295;
	public static final int res_slidedeck_share = 2130838296;
	public static final int res_slidedeck_show = 2130838297;
	public static final int res_slidedeck_upload = 2130838298;
	/**
	 * The six res_slideshow_ names order as bt, manager, next_bt, pause_bt, play_bt, prev_bt, at
	 * 2130838299 to 2130838304.
	 */
	public static final int res_slideshow_bt = 2130838299;
	public static final int res_slideshow_manager = 2130838300;
	public static final int res_slideshow_next_bt = 2130838301;
	public static final int res_slideshow_pause_bt = 2130838302;
	public static final int res_slideshow_play_bt = 2130838303;
	public static final int res_slideshow_prev_bt = 2130838304;
	public static final int res_subscript_bt = 2130838305;
	public static final int res_suggestion_theme = 2130838306;
	public static final int res_suggestion_theme_1 = 2130838307;
	public static final int res_text_bt = 2130838308;
	public static final int res_undo_bt = 2130838309;
	public static final int res_v = 2130838310;
	/**
	 * reset_bt_normal follows every res_ name because res_ has the underscore where reset has e,
	 * and the underscore sorts first.
	 */
	public static final int reset_bt_normal = 2130838311;
	public static final int reset_bt_pressed = 2130838312;
	/**
	 * roate_ precedes romance, and romance precedes rotae_, because a, m and t rise in that order
	 * at the third character; romance2_200 precedes romance2_icon because digits sort below
	 * letters.
	 */
	public static final int roate_collage_normal_60 = 2130838313;
	public static final int roate_collage_pressed_60 = 2130838314;
	public static final int romance2_200 = 2130838315;
	public static final int romance2_icon = 2130838316;
	public static final int romance3_200 = 2130838317;
	public static final int romance3_icon = 2130838318;
	public static final int romance4_200 = 2130838319;
	public static final int romance4_icon = 2130838320;
	public static final int rotae_bt_disabled = 2130838321;
	public static final int rotae_bt_normal = 2130838322;
	public static final int rotae_bt_pressed = 2130838323;
	/**
	 * s_box sorts between s_blue_green_camera and s_dark_blue_camera because l sorts before o and
	 * o before d? No: b_o falls after b_l and before d, so s_box takes 2130838326 inside the
	 * camera names.
	 */
	public static final int s_black_camera = 2130838324;
	public static final int s_blue_green_camera = 2130838325;
	public static final int s_box = 2130838326;
	public static final int s_dark_blue_camera = 2130838327;
	public static final int s_dark_purple_camera = 2130838328;
	public static final int s_green_camera = 2130838329;
	public static final int s_light_blue_camera = 2130838330;
	public static final int s_orange_camera = 2130838331;
	public static final int s_pink_camera = 2130838332;
	public static final int s_purple_camera = 2130838333;
	public static final int s_red_camera = 2130838334;
	public static final int s_yellow_camera = 2130838335;
	/**
	 * save_bt_ names precede selector_ because a sorts before e.
	 */
	public static final int save_bt_disabled = 2130838336;
	public static final int save_bt_normal = 2130838337;
	public static final int save_bt_pressed = 2130838338;
	public static final int selector_button = 2130838339;
	public static final int selector_delete = 2130838340;
	public static final int selector_slide_play_button = 2130838341;
	public static final int setting_icon_normal = 2130838342;
	public static final int setting_icon_pressed = 2130838343;
	/**
	 * share_app_, share_bt_ and the plain share_ forms order by a, b, then d, n, p, so
	 * share_bt_normal at 2130838347 and share_normal at 2130838350 are three apart.
	 */
	public static final int share_app_normal = 2130838344;
	public static final int share_app_pressed = 2130838345;
	public static final int share_bt_disabled = 2130838346;
	public static final int share_bt_normal = 2130838347;
	public static final int share_bt_pressed = 2130838348;
	public static final int share_disabled = 2130838349;
	public static final int share_normal = 2130838350;
	public static final int share_pressed = 2130838351;
	public static final int short_line = 2130838352;
	public static final int sky_blue_camera_back = 2130838353;
	/**
	 * The slidedeck_ names order their middle word as music_icon, share, show, upload, three
	 * values each, filling 2130838354 to 2130838365.
	 */
	public static final int slidedeck_music_icon_disabled = 2130838354;
	public static final int slidedeck_music_icon_normal = 2130838355;
	public static final int slidedeck_music_icon_pressed = 2130838356;
	public static final int slidedeck_share_disabled = 2130838357;
	public static final int slidedeck_share_normal = 2130838358;
	public static final int slidedeck_share_pressed = 2130838359;
	public static final int slidedeck_show_disabled = 2130838360;
	public static final int slidedeck_show_normal = 2130838361;
	public static final int slidedeck_show_pressed = 2130838362;
	public static final int slidedeck_upload_disabled = 2130838363;
	public static final int slidedeck_upload_normal = 2130838364;
	public static final int slidedeck_upload_pressed = 2130838365;
	/**
	 * The eleven slideshow_icon_ endings differ from the reel_ endings (blue and green_blue here
	 * instead of blue_green and dark_blue), so no single offset links the two runs.
	 */
	public static final int slideshow_icon_black = 2130838366;
	public static final int slideshow_icon_blue = 2130838367;
	public static final int slideshow_icon_dark_purple = 2130838368;
	public static final int slideshow_icon_green = 2130838369;
	public static final int slideshow_icon_green_blue = 2130838370;
	public static final int slideshow_icon_light_blue = 2130838371;
	public static final int slideshow_icon_orange = 2130838372;
	public static final int slideshow_icon_pink = 2130838373;
	public static final int slideshow_icon_purple = 2130838374;
	public static final int slideshow_icon_red = 2130838375;
	public static final int slideshow_icon_yellow = 2130838376;
	public static final int slideshow_manager_normal = 2130838377;
	public static final int slideshow_manager_pressed = 2130838378;
	public static final int small_edit_normal = 2130838379;
	public static final int small_edit_pressed = 2130838380;
	/**
	 * smart_frame_ names precede smartframe_ names because the underscore sorts below f.
	 */
	public static final int smart_frame_add_group_normal = 2130838381;
	public static final int smart_frame_add_group_selected = 2130838382;
	public static final int smart_frame_group_normal = 2130838383;
	public static final int smart_frame_group_selected = 2130838384;
	/**
	 * smartframe_border_ names fall between the b_ and c_ runs because the underscore of b_ sorts
	 * below o, so smartframe_c_1 is 2130838403, eighteen above smartframe_a_1 at 2130838385 rather
	 * than twelve.
	 */
	public static final int smartframe_a_1 = 2130838385;
	public static final int smartframe_a_2 = 2130838386;
	public static final int smartframe_a_3 = 2130838387;
	public static final int smartframe_a_4 = 2130838388;
	public static final int smartframe_a_5 = 2130838389;
	public static final int smartframe_a_6 = 2130838390;
	public static final int smartframe_b_1 = 2130838391;
	public static final int smartframe_b_2 = 2130838392;
	public static final int smartframe_b_3 = 2130838393;
	public static final int smartframe_b_4 = 2130838394;
	public static final int smartframe_b_5 = 2130838395;
	public static final int smartframe_b_6 = 2130838396;
	public static final int smartframe_border_1 = 2130838397;
	public static final int smartframe_border_2 = 2130838398;
	public static final int smartframe_border_3 = 2130838399;
	public static final int smartframe_border_4 = 2130838400;
	public static final int smartframe_border_5 = 2130838401;
	public static final int smartframe_border_6 = 2130838402;
	public static final int smartframe_c_1 = 2130838403;
	public static final int smartframe_c_2 = 2130838404;
	public static final int smartframe_c_3 = 2130838405;
	public static final int smartframe_c_4 = 2130838406;
	public static final int smartframe_c_5 = 2130838407;
	public static final int smartframe_c_6 = 2130838408;
	public static final int smartframe_d_1 = 2130838409;
	public static final int smartframe_d_2 = 2130838410;
	public static final int smartframe_d_3 = 2130838411;
	public static final int smartframe_d_4 = 2130838412;
	public static final int smartframe_d_5 = 2130838413;
	public static final int smartframe_d_6 = 2130838414;
	/**
	 * snoflake names precede snowy names because f sorts before w, and snoflake3_200 follows
	 * snoflake2_screen_200 by its digit.
	 */
	public static final int snoflake1_screen_200 = 2130838415;
	public static final int snoflake2_screen_200 = 2130838416;
	public static final int snoflake3_200 = 2130838417;
	public static final int snowy1_200 = 2130838418;
	public static final int snowy2_screen_200 = 2130838419;
	public static final int snowy3_200 = 2130838420;
	public static final int socal = 2130838421;
	/**
	 * spen_1_ to spen_4_ each take four consecutive values ending _disabled, _normal, _pressed,
	 * _selected, so spen_N_disabled is 2130838422 + 4 × (N − 1), giving 2130838430 for N = 3. The
	 * bare spen_ forms follow at 2130838438 because digits sort below letters.
	 */
	public static final int spen_1_disabled = 2130838422;
	public static final int spen_1_normal = 2130838423;
	public static final int spen_1_pressed = 2130838424;
	public static final int spen_1_selected = 2130838425;
	public static final int spen_2_disabled = 2130838426;
	public static final int spen_2_normal = 2130838427;
	public static final int spen_2_pressed = 2130838428;
	public static final int spen_2_selected = 2130838429;
	public static final int spen_3_disabled = 2130838430;
	public static final int spen_3_normal = 2130838431;
	public static final int spen_3_pressed = 2130838432;
	public static final int spen_3_selected = 2130838433;
	public static final int spen_4_disabled = 2130838434;
	public static final int spen_4_normal = 2130838435;
	public static final int spen_4_pressed = 2130838436;
	public static final int spen_4_selected = 2130838437;
	public static final int spen_disabled = 2130838438;
	public static final int spen_normal = 2130838439;
	public static final int spen_pressed = 2130838440;
	public static final int spen_selected = 2130838441;
	/**
	 * spinner_ precedes splash because i sorts before l.
	 */
	public static final int spinner_normal = 2130838442;
	public static final int spinner_press = 2130838443;
	public static final int splash = 2130838444;
	/**
	 * store_complate precedes store_normal because c sorts before n.
	 */
	public static final int store_complate = 2130838445;
	public static final int store_normal = 2130838446;
	public static final int subscript_bt_disabled = 2130838447;
	public static final int subscript_bt_normal = 2130838448;
	public static final int subscript_bt_pressed = 2130838449;
	/**
	 * suggestion_1_theme_ names precede suggestion_theme_ because digits sort below letters.
	 */
	public static final int suggestion_1_theme_normal = 2130838450;
	public static final int suggestion_1_theme_pressed = 2130838451;
	public static final int suggestion_theme_normal = 2130838452;
	public static final int suggestion_theme_pressed = 2130838453;
	public static final int summer_dialog = 2130838454;
	public static final int summer_icon_160 = 2130838455;
	/**
	 * switch_off and switch_on precede switch_share_ because o sorts before s.
	 */
	public static final int switch_off = 2130838456;
	public static final int switch_on = 2130838457;
	public static final int switch_share_off = 2130838458;
	public static final int switch_share_on = 2130838459;
	/**
	 * The eight theme_ names are split by their endings, so _disabled at 2130838460 and _normal at
	 * 2130838464 are separated by the filter, frame and music forms.
	 */
	public static final int theme_disabled = 2130838460;
	public static final int theme_filter = 2130838461;
	public static final int theme_frame = 2130838462;
	public static final int theme_music = 2130838463;
	public static final int theme_normal = 2130838464;
	public static final int theme_pressed = 2130838465;
	public static final int theme_saving = 2130838466;
	public static final int theme_title = 2130838467;
	public static final int title_bg = 2130838468;
	/**
	 * tw_widget_progressbar_effect_holo_light precedes tw_widget_progressbar_holo_light because e
	 * sorts before h.
	 */
	public static final int tw_widget_progressbar_effect_holo_light = 2130838469;
	public static final int tw_widget_progressbar_holo_light = 2130838470;
	/**
	 * The type_ set follows the four-ending order at 2130838471 to 2130838474.
	 */
	public static final int type_disabled = 2130838471;
	public static final int type_normal = 2130838472;
	public static final int type_pressed = 2130838473;
	public static final int type_selected = 2130838474;
	/**
	 * The undo_ set follows the four-ending order at 2130838475 to 2130838478.
	 */
	public static final int undo_disabled = 2130838475;
	public static final int undo_normal = 2130838476;
	public static final int undo_pressed = 2130838477;
	public static final int undo_selected = 2130838478;
	/**
	 * v_normal and v_pressed precede vertical_grid because the underscore sorts below e.
	 */
	public static final int v_normal = 2130838479;
	public static final int v_pressed = 2130838480;
	public static final int vertical_grid = 2130838481;
	/**
	 * vignette precedes vintage because g sorts before n.
	 */
	public static final int vignette = 2130838482;
	public static final int vintage = 2130838483;
	/**
	 * widget_ precedes winter_ because d sorts before n at the third character.
	 */
	public static final int widget_list_line = 2130838484;
	public static final int winter_dialog = 2130838485;
	public static final int winter_icon_160 = 2130838486;
	public static final int wood_bg = 2130838487;
	/**
	 * yellow_camera is a prefix of yellow_camera_back, so it takes 2130838488.
	 */
	public static final int yellow_camera = 2130838488;
	/**
	 * The largest value in ascending name order; the only larger value in the class, 2130838490,
	 * belongs to com_facebook_picker_default_separator_color. The int maximum of 2147483647 leaves
	 * 16645157 above that, so every value fits an int.
	 */
	public static final int yellow_camera_back = 2130838489;
}
