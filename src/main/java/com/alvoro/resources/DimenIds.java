package com.alvoro.resources;

/**
 * This class contains the dimension resource ids.
 */
public final class DimenIds {

	// Dimens
	public static final int d1                 = 0x7f070026;  // R : dims
	/**
	 * Dimension ids share type byte 0x07, so 0x7f070027 reads as package 0x7f, type 0x07, entry
	 * 0x0027. The top byte 0x7f keeps the sign bit clear, which makes every id here a positive
	 * int; the largest is 0x7f0700ed. The values are compile-time constants, so classes that read
	 * them need recompiling after any change here.
	 */
	public static final int d1_5               = 0x7f070027;  // R : dims
	public static final int d2                 = 0x7f070028;  // R : dims
	/**
	 * d_5 and d_666 hold 0x0024 and 0x0025, just below d1 at 0x0026, although they are declared
	 * after d1_5 and d2.
	 */
	public static final int d_5                = 0x7f070024;  // R : dims
	public static final int d_666              = 0x7f070025;  // R : dims
	/**
	 * From here to d450 the entry rises by one per line, from 0x0029 up to 0x00d2. The only
	 * exceptions are d157_5 and d425_5.
	 */
	public static final int d3                 = 0x7f070029;  // R : dims
	public static final int d4                 = 0x7f07002a;  // R : dims
	public static final int d4_5               = 0x7f07002b; 	// R : dims
	public static final int d4_666             = 0x7f07002c; 	// R : dims
	public static final int d5                 = 0x7f07002d; 	// R : dims
	public static final int d5_5               = 0x7f07002e; 	// R : dims
	public static final int d6                 = 0x7f07002f; 	// R : dims
	public static final int d6_5               = 0x7f070030; 	// R : dims
	public static final int d7                 = 0x7f070031; 	// R : dims
	public static final int d7_5               = 0x7f070032; 	// R : dims
	public static final int d8                 = 0x7f070033; 	// R : dims
	public static final int d9                 = 0x7f070034; 	// R : dims
	public static final int d10                = 0x7f070035; 	// R : dims
	public static final int d10_5              = 0x7f070036; 	// R : dims
	public static final int d11                = 0x7f070037; 	// R : dims
	public static final int d12                = 0x7f070038; 	// R : dims
	public static final int d12_5              = 0x7f070039; 	// R : dims
	public static final int d13                = 0x7f07003a; 	// R : dims
	public static final int d13_5              = 0x7f07003b; 	// R : dims
	public static final int d14                = 0x7f07003c; 	// R : dims
	public static final int d14_5              = 0x7f07003d; 	// R : dims
	public static final int d15                = 0x7f07003e; 	// R : dims
	public static final int d15_5              = 0x7f07003f; 	// R : dims
	public static final int d16                = 0x7f070040; 	// R : dims
	public static final int d16_5              = 0x7f070041; 	// R : dims
	public static final int d17                = 0x7f070042; 	// R : dims
	public static final int d17_5              = 0x7f070043; 	// R : dims
	public static final int d18                = 0x7f070044; 	// R : dims
	public static final int d18_5              = 0x7f070045; 	// R : dims
	public static final int d19                = 0x7f070046; 	// R : dims
	public static final int d20                = 0x7f070047; 	// R : dims
	public static final int d20_5              = 0x7f070048; 	// R : dims
	public static final int d21                = 0x7f070049; 	// R : dims
	public static final int d21_5              = 0x7f07004a; 	// R : dims
	public static final int d22                = 0x7f07004b; 	// R : dims
	public static final int d22_5              = 0x7f07004c; 	// R : dims
	public static final int d23                = 0x7f07004d; 	// R : dims
	public static final int d23_5              = 0x7f07004e; 	// R : dims
	public static final int d24                = 0x7f07004f; 	// R : dims
	public static final int d24_5              = 0x7f070050; 	// R : dims
	public static final int d25                = 0x7f070051; 	// R : dims
	public static final int d26                = 0x7f070052; 	// R : dims
	public static final int d27                = 0x7f070053; 	// R : dims
	public static final int d28                = 0x7f070054; 	// R : dims
	public static final int d29                = 0x7f070055; 	// R : dims
	public static final int d29_5              = 0x7f070056; 	// R : dims
	public static final int d30                = 0x7f070057; 	// R : dims
	public static final int d30_5              = 0x7f070058; 	// R : dims
	public static final int d31                = 0x7f070059; 	// R : dims
	public static final int d31_5              = 0x7f07005a; 	// R : dims
	public static final int d32                = 0x7f07005b; 	// R : dims
	public static final int d33                = 0x7f07005c; 	// R : dims
	public static final int d34                = 0x7f07005d; 	// R : dims
	public static final int d34_5              = 0x7f07005e; 	// R : dims
	public static final int d34_666            = 0x7f07005f; 	// R : dims
	public static final int d35                = 0x7f070060; 	// R : dims
	public static final int d35_5              = 0x7f070061; 	// R : dims
	public static final int d36                = 0x7f070062; 	// R : dims
	public static final int d37                = 0x7f070063; 	// R : dims
	public static final int d37_5              = 0x7f070064; 	// R : dims
	public static final int d38                = 0x7f070065; 	// R : dims
	public static final int d38_5              = 0x7f070066; 	// R : dims
	public static final int d39                = 0x7f070067; 	// R : dims
	public static final int d40                = 0x7f070068; 	// R : dims
	public static final int d40_5              = 0x7f070069; 	// R : dims
	public static final int d41                = 0x7f07006a; 	// R : dims
	public static final int d41_5              = 0x7f07006b; 	// R : dims
	public static final int d42                = 0x7f07006c; 	// R : dims
	public static final int d42_5              = 0x7f07006d; 	// R : dims
	public static final int d43                = 0x7f07006e; 	// R : dims
	public static final int d44                = 0x7f07006f; 	// R : dims
	public static final int d45                = 0x7f070070; 	// R : dims
	public static final int d46                = 0x7f070071; 	// R : dims
	public static final int d47                = 0x7f070072; 	// R : dims
	public static final int d47_5              = 0x7f070073; 	// R : dims
	public static final int d48                = 0x7f070074; 	// R : dims
	public static final int d48_5              = 0x7f070075; 	// R : dims
	public static final int d50                = 0x7f070076; 	// R : dims
	public static final int d51                = 0x7f070077; 	// R : dims
	public static final int d52                = 0x7f070078; 	// R : dims
	public static final int d53                = 0x7f070079; 	// R : dims
	public static final int d55                = 0x7f07007a; 	// R : dims
	public static final int d56                = 0x7f07007b; 	// R : dims
	public static final int d56_5              = 0x7f07007c; 	// R : dims
	public static final int d57                = 0x7f07007d; 	// R : dims
	public static final int d57_5              = 0x7f07007e; 	// R : dims
	public static final int d58                = 0x7f07007f; 	// R : dims
	public static final int d58_5              = 0x7f070080; 	// R : dims
	public static final int d59                = 0x7f070081; 	// R : dims
	public static final int d59_5              = 0x7f070082; 	// R : dims
	public static final int d60                = 0x7f070083; 	// R : dims
	public static final int d60_5              = 0x7f070084; 	// R : dims
	public static final int d61                = 0x7f070085; 	// R : dims
	public static final int d62_5              = 0x7f070086; 	// R : dims
	public static final int d63_5              = 0x7f070087; 	// R : dims
	public static final int d64                = 0x7f070088; 	// R : dims
	public static final int d65                = 0x7f070089; 	// R : dims
	public static final int d66                = 0x7f07008a; 	// R : dims
	public static final int d67                = 0x7f07008b; 	// R : dims
	public static final int d67_5              = 0x7f07008c; 	// R : dims
	public static final int d68                = 0x7f07008d; 	// R : dims
	public static final int d68_5              = 0x7f07008e; 	// R : dims
	public static final int d70                = 0x7f07008f; 	// R : dims
	public static final int d71_5              = 0x7f070090; 	// R : dims
	public static final int d72                = 0x7f070091; 	// R : dims
	public static final int d73                = 0x7f070092; 	// R : dims
	public static final int d75_5              = 0x7f070093; 	// R : dims
	public static final int d76                = 0x7f070094; 	// R : dims
	public static final int d76_5              = 0x7f070095; 	// R : dims
	public static final int d78                = 0x7f070096; 	// R : dims
	public static final int d78_5              = 0x7f070097; 	// R : dims
	public static final int d79_5              = 0x7f070098; 	// R : dims
	public static final int d80                = 0x7f070099; 	// R : dims
	public static final int d81                = 0x7f07009a; 	// R : dims
	public static final int d82                = 0x7f07009b; 	// R : dims
	public static final int d82_5              = 0x7f07009c; 	// R : dims
	public static final int d84                = 0x7f07009d; 	// R : dims
	public static final int d87                = 0x7f07009e; 	// R : dims
	public static final int d88_5              = 0x7f07009f; 	// R : dims
	public static final int d90                = 0x7f0700a0; 	// R : dims
	public static final int d94                = 0x7f0700a1; 	// R : dims
	public static final int d95                = 0x7f0700a2; 	// R : dims
	public static final int d97                = 0x7f0700a3; 	// R : dims
	public static final int d98                = 0x7f0700a4; 	// R : dims
	public static final int d98_5              = 0x7f0700a5; 	// R : dims
	public static final int d99                = 0x7f0700a6; 	// R : dims
	public static final int d100               = 0x7f0700a7; 	// R : dims
	public static final int d102               = 0x7f0700a8; 	// R : dims
	public static final int d102_5             = 0x7f0700a9; 	// R : dims
	public static final int d103               = 0x7f0700aa; 	// R : dims
	public static final int d103_5             = 0x7f0700ab; 	// R : dims
	public static final int d105               = 0x7f0700ac; 	// R : dims
	public static final int d110               = 0x7f0700ad; 	// R : dims
	public static final int d112               = 0x7f0700ae; 	// R : dims
	public static final int d113_5             = 0x7f0700af; 	// R : dims
	public static final int d114_5             = 0x7f0700b0; 	// R : dims
	public static final int d120               = 0x7f0700b1; 	// R : dims
	public static final int d121_5             = 0x7f0700b2; 	// R : dims
	public static final int d122               = 0x7f0700b3; 	// R : dims
	public static final int d124               = 0x7f0700b4; 	// R : dims
	public static final int d133_5             = 0x7f0700b5; 	// R : dims
	public static final int d135               = 0x7f0700b6; 	// R : dims
	public static final int d137_5             = 0x7f0700b7; 	// R : dims
	public static final int d139               = 0x7f0700b8; 	// R : dims
	public static final int d140               = 0x7f0700b9; 	// R : dims
	public static final int d146               = 0x7f0700ba; 	// R : dims
	public static final int d147               = 0x7f0700bb; 	// R : dims
	public static final int d148               = 0x7f0700bc; 	// R : dims
	public static final int d150               = 0x7f0700bd; 	// R : dims
	/**
	 * d157_5 holds 0x00e2, past the 0x00d2 that ends this run. That is why d160 at 0x00be directly
	 * follows d150 at 0x00bd.
	 */
	public static final int d157_5             = 0x7f0700e2; 	// R : dims
	public static final int d160               = 0x7f0700be; 	// R : dims
	public static final int d161_5             = 0x7f0700bf; 	// R : dims
	public static final int d171               = 0x7f0700c0; 	// R : dims
	public static final int d172_666           = 0x7f0700c1; 	// R : dims
	public static final int d180               = 0x7f0700c2; 	// R : dims
	public static final int d181_5             = 0x7f0700c3; 	// R : dims
	public static final int d182               = 0x7f0700c4; 	// R : dims
	public static final int d188               = 0x7f0700c5; 	// R : dims
	public static final int d194               = 0x7f0700c6; 	// R : dims
	public static final int d200               = 0x7f0700c7; 	// R : dims
	public static final int d204               = 0x7f0700c8; 	// R : dims
	public static final int d208               = 0x7f0700c9; 	// R : dims
	public static final int d220               = 0x7f0700ca; 	// R : dims
	public static final int d232               = 0x7f0700cb; 	// R : dims
	public static final int d240               = 0x7f0700cc; 	// R : dims
	public static final int d265               = 0x7f0700cd; 	// R : dims
	public static final int d300               = 0x7f0700ce; 	// R : dims
	public static final int d386               = 0x7f0700cf; 	// R : dims
	public static final int d388               = 0x7f0700d0; 	// R : dims
	public static final int d400               = 0x7f0700d1; 	// R : dims
	/**
	 * d425_5 holds 0x00e3, while d400 and d450 around it keep the consecutive entries 0x00d1 and
	 * 0x00d2.
	 */
	public static final int d425_5             = 0x7f0700e3; 	// R : dims
	public static final int d450               = 0x7f0700d2; 	// R : dims

	/**
	 * The dm entries fall from 0x0023 to 0x001e as the numbers in their names rise.
	 */
	public static final int dm2                = 0x7f070023; 	// R : dims
	public static final int dm3                = 0x7f070022; 	// R : dims
	public static final int dm5                = 0x7f070021; 	// R : dims
	public static final int dm8                = 0x7f070020; 	// R : dims
	public static final int dm20               = 0x7f07001f; 	// R : dims
	public static final int dm31               = 0x7f07001e; 	// R : dims

	/**
	 * This group holds entries 0x0013 to 0x001d. caret_height at 0x0014 is declared before
	 * caret_width at 0x0013, and page_loading_textview_textsize takes the last entry, 0x001d.
	 */
	public static final int com_facebook_likeboxcountview_caret_height  = 0x7f070014; // R : dims
	public static final int com_facebook_likeboxcountview_caret_width   = 0x7f070013; // R : dims
	public static final int com_facebook_likeboxcountview_border_radius = 0x7f070015; // R : dims
	public static final int com_facebook_likeboxcountview_border_width  = 0x7f070016; // R : dims
	public static final int com_facebook_likeboxcountview_text_size     = 0x7f070017; // R : dims
	public static final int com_facebook_likeboxcountview_text_padding  = 0x7f070018; // R : dims
	public static final int com_facebook_profilepictureview_preset_size_small  = 0x7f070019; // R : dims
	public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f07001a; // R : dims
	public static final int com_facebook_profilepictureview_preset_size_large  = 0x7f07001b; // R : dims
	public static final int com_facebook_tooltip_horizontal_padding     = 0x7f07001c; // R : dims
	public static final int page_loading_textview_textsize              = 0x7f07001d; // R : dims

	/**
	 * These nineteen take the lowest entries in the class, 0x0000 through 0x0012, in line order.
	 */
	public static final int com_facebook_picker_place_image_size        = 0x7f070000; // R : dims;
	public static final int com_facebook_picker_divider_width           = 0x7f070001; // R : dims;
	public static final int com_facebook_usersettingsfragment_profile_picture_width  = 0x7f070002; // R : dims;
	public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f070003; // R : dims;
	public static final int com_facebook_loginview_padding_left         = 0x7f070004; // R : dims;
	public static final int com_facebook_loginview_padding_right        = 0x7f070005; // R : dims;
	public static final int com_facebook_loginview_padding_top          = 0x7f070006; // R : dims;
	public static final int com_facebook_loginview_padding_bottom       = 0x7f070007; // R : dims;
	public static final int com_facebook_loginview_compound_drawable_padding = 0x7f070008; // R : dims;
	public static final int com_facebook_loginview_text_size            = 0x7f070009; // R : dims;
	public static final int com_facebook_likeview_text_size             = 0x7f07000a; // R : dims;
	public static final int com_facebook_likeview_edge_padding          = 0x7f07000b; // R : dims;
	public static final int com_facebook_likeview_internal_padding      = 0x7f07000c; // R : dims;
	public static final int com_facebook_likebutton_padding_left        = 0x7f07000d; // R : dims;
	public static final int com_facebook_likebutton_padding_right       = 0x7f07000e; // R : dims;
	public static final int com_facebook_likebutton_padding_top         = 0x7f07000f; // R : dims;
	public static final int com_facebook_likebutton_padding_bottom      = 0x7f070010; // R : dims;
	public static final int com_facebook_likebutton_compound_drawable_padding = 0x7f070011; // R : dims;
	public static final int com_facebook_likebutton_text_size           = 0x7f070012; // R : dims;

	/**
	 * The preview entries 0x00e4 to 0x00e7 come right after d425_5 at 0x00e3.
	 */
	public static final int preview_item_width_filter = 0x7f0700e4;  // R : dims
	public static final int preview_item_width_group_open = 0x7f0700e5;  // R : dims
	public static final int preview_item_width_group_close = 0x7f0700e6;  // R : dims
	public static final int preview_item_width = 0x7f0700e7;  // R : dims

	/**
	 * preview_item_width_collage holds 0x00ea but is declared before lens_image_size at 0x00e8 and
	 * effect_screen_menu_button_width at 0x00e9.
	 */
	public static final int preview_item_width_collage = 0x7f0700ea;  // R : dims
	public static final int lens_image_size           = 0x7f0700e8;  // R : dims
	public static final int effect_screen_menu_button_width = 0x7f0700e9;  // R : dims

    /**
     * These three have no trailing comment. Their entries, 0x00eb to 0x00ed, are the highest in
     * the class.
     */
    public static final int selection_grid_column_width = 0x7f0700eb;
    public static final int selection_grid_vetical_spc = 0x7f0700ec; 
    public static final int selection_grid_horizontal_spc = 0x7f0700ed; 



	/**
	 * The widget_ entries run from 0x00d3 through 0x00e1 in line order. They fill the span between
	 * d450 at 0x00d2 and d157_5 at 0x00e2.
	 */
	public static final int widget_const_d4 = 0x7f0700d3; 		// R : dimen
	public static final int widget_const_d9 = 0x7f0700d4; 		// R : dimen
	public static final int widget_const_d15 = 0x7f0700d5; 		// R : dimen
	public static final int widget_const_d37 = 0x7f0700d6; 		// R : dimen
	public static final int widget_const_d60 = 0x7f0700d7; 		// R : dimen
	public static final int widget_const_d63_5 = 0x7f0700d8; 	// R : dimen
	public static final int widget_header_layout_height = 0x7f0700d9; 		// R : dimen
	public static final int widget_title_padding = 0x7f0700da; 		// R : dimen
	public static final int widget_icon_image_view_width = 0x7f0700db; 		// R : dimen
	public static final int widget_icon_image_view_height = 0x7f0700dc; 	// R : dimen
	public static final int widget_logo_image_view_width = 0x7f0700dd; 		// R : dimen
	public static final int widget_logo_image_view_height = 0x7f0700de; 	// R : dimen
	public static final int widget_logo_image_view_marginleft = 0x7f0700df; 	// R : dimen
	public static final int widget_theme_list_marginleft = 0x7f0700e0; 			// R : dimen
	public static final int widget_theme_list_marginright = 0x7f0700e1; 		// R : dimen
}
