package com.alvoro.resources;

/**
 * This class contains the attribute resource ids.
 */
public final class AttrIds {

	// Attrs
	public static final int extra_fields         = 0x7f010001;  // R : attr
	/**
	 * Attribute ids share type byte 0x01. show_pictures holds entry 0x0000 even though it is
	 * declared after extra_fields at 0x0001. Across the class the entries run from 0x0000 to
	 * 0x0042, 67 ids, with none repeated and none skipped. Like every constant int here, these
	 * values are copied into reading classes when those compile.
	 */
	public static final int show_pictures        = 0x7f010000;  // R : attr
	public static final int show_title_bar       = 0x7f010002;  // R : attr
	public static final int title_text           = 0x7f010003;  // R : attr
	public static final int done_button_text     = 0x7f010004;  // R : attr
	public static final int title_bar_background = 0x7f010005;  // R : attr
	public static final int done_button_background  = 0x7f010006;  // R : attr
	public static final int multi_select         = 0x7f010007;  // R : attr
	public static final int radius_in_meters     = 0x7f010008;  // R : attr
	public static final int results_limit        = 0x7f010009;  // R : attr
	public static final int search_text          = 0x7f01000a;  // R : attr
	public static final int show_search_box      = 0x7f01000b;  // R : attr
	public static final int confirm_logout       = 0x7f01000c;  // R : attr
	public static final int fetch_user_info      = 0x7f01000d;  // R : attr
	public static final int login_text           = 0x7f01000e;  // R : attr
	public static final int logout_text          = 0x7f01000f;  // R : attr
	public static final int preset_size          = 0x7f010010;  // R : attr
	public static final int is_cropped           = 0x7f010011;  // R : attr
	public static final int foreground_color     = 0x7f010012; 		// R : attr
	public static final int object_id            = 0x7f010013; 		// R : attr
	/**
	 * auxiliary_view_position at 0x0015 is declared before style, which holds 0x0014 two lines
	 * down.
	 */
	public static final int auxiliary_view_position = 0x7f010015; 	// R : attr
	public static final int horizontal_alignment = 0x7f010016; 		// R : attr
	public static final int style                = 0x7f010014; 		// R : attr
	public static final int adSize               = 0x7f010017; 		// R : attr
	public static final int adSizes              = 0x7f010018; 		// R : attr
	public static final int adUnitId             = 0x7f010019; 		// R : attr
	/**
	 * mapType is declared after the camera entries but holds 0x001a, one below cameraBearing at
	 * 0x001b.
	 */
	public static final int cameraBearing        = 0x7f01001b; 		// R : attr
	public static final int cameraTargetLat      = 0x7f01001c; 		// R : attr
	public static final int cameraTargetLng      = 0x7f01001d; 		// R : attr
	public static final int cameraTilt           = 0x7f01001e; 		// R : attr
	public static final int cameraZoom           = 0x7f01001f; 		// R : attr
	public static final int mapType              = 0x7f01001a; 		// R : attr
	public static final int uiCompass            = 0x7f010020; 		// R : attr
	public static final int uiRotateGestures     = 0x7f010021; 		// R : attr
	public static final int uiScrollGestures     = 0x7f010022; 		// R : attr
	public static final int uiTiltGestures       = 0x7f010023; 		// R : attr
	public static final int uiZoomControls       = 0x7f010024; 		// R : attr
	public static final int uiZoomGestures       = 0x7f010025; 		// R : attr
	public static final int useViewLifecycle     = 0x7f010026; 		// R : attr
	public static final int zOrderOnTop          = 0x7f010027; 		// R : attr
	public static final int appTheme             = 0x7f010028; 		// R : attr
	public static final int environment          = 0x7f010029; 		// R : attr
	public static final int fragmentStyle        = 0x7f01002a; 		// R : attr
	public static final int fragmentMode         = 0x7f01002b; 		// R : attr
	public static final int buyButtonHeight      = 0x7f01002c; 		// R : attr
	public static final int buyButtonWidth       = 0x7f01002d; 		// R : attr
	public static final int buyButtonText        = 0x7f01002e; 		// R : attr
	public static final int buyButtonAppearance  = 0x7f01002f; 		// R : attr
	public static final int maskedWalletDetailsTextAppearance     = 0x7f010030; // R : attr
	public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f010031; // R : attr
	public static final int maskedWalletDetailsBackground         = 0x7f010032; // R : attr
	public static final int maskedWalletDetailsButtonTextAppearance   = 0x7f010033; // R : attr
	public static final int maskedWalletDetailsButtonBackground       = 0x7f010034; // R : attr
	public static final int maskedWalletDetailsLogoTextColor      = 0x7f010035; // R : attr
	public static final int maskedWalletDetailsLogoImageType      = 0x7f010036; // R : attr
	public static final int image                = 0x7f010037; 		// R : attr
	public static final int image_width          = 0x7f010038; 		// R : attr
	public static final int image_height         = 0x7f010039; 		// R : attr
	public static final int push_image           = 0x7f01003a; 		// R : attr
	public static final int push_image_width     = 0x7f01003b; 		// R : attr
	public static final int push_image_height    = 0x7f01003c; 		// R : attr
	public static final int done_image           = 0x7f01003d; 		// R : attr
	public static final int done_image_width     = 0x7f01003e; 		// R : attr
	public static final int done_image_height    = 0x7f01003f; 		// R : attr
	/**
	 * left holds 0x0041 and top holds 0x0040, the reverse of their declaration order.
	 */
	public static final int left                 = 0x7f010041; 		// R : attr
	public static final int top                  = 0x7f010040; 		// R : attr
	public static final int centerInParent       = 0x7f010042; 		// R : attr
}
