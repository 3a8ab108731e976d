package com.alvoro.resources;

/**
 * This class contains the color resource ids.
 */
public final class ColorIds {

	// Colors
	public static final int white                = 0x7f080030;  // R : color
	/**
	 * Color ids share type byte 0x08. The entries span 0x0000 to 0x003d, 62 ids, with none
	 * repeated and none skipped. white, black and blue are declared in falling order: 0x0030,
	 * 0x002f, 0x002e. Only the value decides which resource a name refers to, never its line.
	 */
	public static final int black                = 0x7f08002f;  // R : color
	public static final int blue                 = 0x7f08002e;  // R : color
	public static final int about_text_link_color  = 0x7f080031;  // R : color;
	public static final int grid_view_bg_color   = 0x7f080032;  // R : color
	/**
	 * category_black has no trailing comment, but its id carries the same 0x7f08 prefix as every
	 * other color here.
	 */
	public static final int category_black       = 0x7f080022;
	public static final int separate_color       = 0x7f080023;  // R : color
	public static final int text_color02         = 0x7f080024;  // R : color
	public static final int text_color03         = 0x7f080025;  // R : color
	public static final int text_color04         = 0x7f080026;  // R : color
	public static final int text_color05         = 0x7f080027;  // R : color
    public static final int text_color06         = 0x7f080028;  // R : color
    public static final int text_color07         = 0x7f080029;  // R : color
    public static final int text_color08         = 0x7f08002a;  // R : color
	public static final int text_normal          = 0x7f08002b;  // R : color
	public static final int text_selected        = 0x7f08002c;  // R : color
	public static final int text_disabled        = 0x7f08002d;  // R : color

	/**
	 * These eleven take the lowest entries in the class, 0x0000 through 0x000a, declared out of
	 * numeric order.
	 */
	public static final int com_facebook_blue    = 0x7f080002; // R : color;
	public static final int com_facebook_picker_search_bar_background = 0x7f080000; // R : color;
	public static final int com_facebook_picker_search_bar_text       = 0x7f080001; // R : color;
	public static final int com_facebook_loginview_text_color         = 0x7f080006; // R : color;
	public static final int com_facebook_likeview_text_color          = 0x7f080007; // R : color;
	public static final int com_facebook_likebutton_text_color        = 0x7f080008; // R : color;
	public static final int com_facebook_likeboxcountview_border_color = 0x7f080009; // R : color;
	public static final int com_facebook_likeboxcountview_text_color   = 0x7f08000a; // R : color;
	public static final int com_facebook_usersettingsfragment_connected_text_color    = 0x7f080003; // R : color;
	public static final int com_facebook_usersettingsfragment_connected_shadow_color  = 0x7f080004; // R : color;
	public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f080005; // R : color;

	/**
	 * Entries 0x000b through 0x0012 follow line order here. Entry 0x0013 is declared further down
	 * as common_signin_btn_default_background.
	 */
	public static final int common_signin_btn_dark_text_default  = 0x7f08000b; // R : color;
	public static final int common_signin_btn_dark_text_pressed  = 0x7f08000c; // R : color;
	public static final int common_signin_btn_dark_text_disabled = 0x7f08000d; // R : color;
	public static final int common_signin_btn_dark_text_focused  = 0x7f08000e; // R : color;
	public static final int common_signin_btn_light_text_default  = 0x7f08000f; // R : color;
	public static final int common_signin_btn_light_text_pressed  = 0x7f080010; // R : color;
	public static final int common_signin_btn_light_text_disabled = 0x7f080011; // R : color;
	public static final int common_signin_btn_light_text_focused  = 0x7f080012; // R : color;
	public static final int common_action_bar_splitter            = 0x7f080014; // R : color;

	/**
	 * The wallet entries span 0x0015 to 0x0021 in mixed order. Two more wallet entries hold 0x003c
	 * and 0x003d, after the res_ range.
	 */
	public static final int wallet_bright_foreground_disabled_holo_light  = 0x7f08001a; // R : color;
	public static final int wallet_bright_foreground_holo_dark            = 0x7f080015; // R : color;
	public static final int wallet_dim_foreground_disabled_holo_dark      = 0x7f080017; // R : color;
	public static final int wallet_dim_foreground_inverse_holo_dark       = 0x7f080018; // R : color;
	public static final int wallet_bright_foreground_holo_light           = 0x7f08001b; // R : color;
	public static final int wallet_dim_foreground_holo_dark               = 0x7f080016; // R : color;
	public static final int wallet_dim_foreground_inverse_disabled_holo_dark  = 0x7f080019; // R : color;
	public static final int common_signin_btn_default_background          = 0x7f080013; // R : color;
	public static final int wallet_hint_foreground_holo_light             = 0x7f08001c; // R : color;
	public static final int wallet_hint_foreground_holo_dark              = 0x7f08001d; // R : color;
	public static final int wallet_highlighted_text_holo_light            = 0x7f08001e; // R : color;
	public static final int wallet_highlighted_text_holo_dark             = 0x7f08001f; // R : color;
	public static final int wallet_holo_blue_light                        = 0x7f080020; // R : color;
	public static final int wallet_link_text_light                        = 0x7f080021; // R : color;
	public static final int wallet_primary_text_holo_light                = 0x7f08003c; // R : color;
	public static final int wallet_secondary_text_holo_dark               = 0x7f08003d; // R : color;

	public static final int common_signin_btn_text_dark                   = 0x7f080033; // R : color;
	public static final int common_signin_btn_text_light                  = 0x7f080034; // R : color;

	/**
	 * The res_ entries cover 0x0035 through 0x003b, declared in no numeric order.
	 */
	public static final int res_main_bt_color                             = 0x7f08003a; // R : color;
	public static final int res_bottom_bt_color                           = 0x7f080036; // R : color;
	public static final int res_list_text_color                           = 0x7f080039; // R : color;
	public static final int res_common_list_line_1                        = 0x7f080037; // R : color;
	public static final int res_common_list_line_2                        = 0x7f080038; // R : color;
	public static final int res_blue_bt_color                             = 0x7f080035; // R : color;
	public static final int res_popup_text_color                          = 0x7f08003b; // R : color;
}
