/*
 * Declares forty-seven compile-time int constants whose values run from 0x7f0d0000 to 0x7f0d002e
 * with no gaps and no repeats. Each value is a constant expression, so javac copies it into every
 * class that uses it, and changing a number here has no effect on callers until they are
 * recompiled. Declaration order does not follow numeric order, so the next unused value is
 * 0x7f0d002f, not one past the last line.
 */
package com.alvoro.resources;

/**
 * This class contains the array resource ids.
 */
public final class MiscResourceIds {

	/**
	 * Blank lines and comments only group the lines and have no effect on the values.
	 */
	public static final int candidate_theme_name_list           = 0x7f0d0000; // array
	public static final int print_paper_quantity                = 0x7f0d0001; // array
	public static final int kodak_print_phases                  = 0x7f0d0002; // array

	/**
	 * These four ids take the consecutive values 0x7f0d0003 through 0x7f0d0006.
	 */
	public static final int ID_STYLE_FREE_PARK                  = 0x7f0d0003; // array
	public static final int ID_STYLE_FREE_PUPPY                 = 0x7f0d0004; // array
	public static final int ID_STYLE_FREE_GOLDENAGE1            = 0x7f0d0005; // array
	public static final int ID_STYLE_FREE_GINGER1               = 0x7f0d0006; // array

	public static final int ams_strarr_color                    = 0x7f0d0007; // array

	/**
	 * Declared before set_preference but numbered one higher, so sorting by value swaps these two
	 * lines.
	 */
	public static final int gallery_set_preference              = 0x7f0d0009; // array
	public static final int set_preference                      = 0x7f0d0008; // array

	public static final int imageoperation                      = 0x7f0d000a; // array
	public static final int imageoperation_simple               = 0x7f0d000b; // array
	public static final int backgroundimageoperation            = 0x7f0d000c; // array
	public static final int imageoperation_level                = 0x7f0d000d; // array

	// Popup control
	public static final int popup_menu_image                    = 0x7f0d000e; // array
	/**
	 * With popup_menu_image above, the seven ids of this group run 0x7f0d000e through 0x7f0d0014
	 * in declaration order.
	 */
	public static final int popup_menu_image_with_paste         = 0x7f0d000f; // array
	public static final int popup_menu_text                     = 0x7f0d0010; // array
	public static final int popup_menu_text_with_paste          = 0x7f0d0011; // array
	public static final int popup_menu_else_with_paste          = 0x7f0d0012; // array
	public static final int popup_menu_memo_file                = 0x7f0d0013; // array
	public static final int popup_menu_memo_file_samm           = 0x7f0d0014; // array

	public static final int load_canvas_size                    = 0x7f0d0015; // array
	public static final int load_canvas_halign                  = 0x7f0d0016; // array
	public static final int load_canvas_valign                  = 0x7f0d0017; // array
	public static final int save_image_size                     = 0x7f0d0018; // array
	/**
	 * Holds 0x7f0d001a, above list_value3 below at 0x7f0d0019, so this group spans 0x7f0d0015 to
	 * 0x7f0d001a out of order.
	 */
	public static final int save_image_size_value               = 0x7f0d001a; // array
	public static final int list_value3                         = 0x7f0d0019; // array

	/**
	 * This pair holds 0x7f0d001d and 0x7f0d001e, while the save_image_quality pair below holds the
	 * lower 0x7f0d001b and 0x7f0d001c.
	 */
	public static final int decode_priority_fg                  = 0x7f0d001d; // array
	public static final int decode_priority_fg_value            = 0x7f0d001e; // array
	public static final int save_image_quality                  = 0x7f0d001b; // array
	public static final int save_image_quality_value            = 0x7f0d001c; // array

	public static final int animation_speed                     = 0x7f0d001f; // array
	public static final int animation_speed_value               = 0x7f0d0020; // array
	public static final int hover_pointer_style                 = 0x7f0d0022; // array
	public static final int hover_pointer_style_value           = 0x7f0d0023; // array
	/**
	 * Declared after the hover_pointer_style pair, yet its value 0x7f0d0021 falls between
	 * animation_speed_value and hover_pointer_style.
	 */
	public static final int signature_threshold                 = 0x7f0d0021; // array
	public static final int hover_pointer_show_option           = 0x7f0d0024; // array
	public static final int hover_pointer_show_option_value     = 0x7f0d0025; // array
	public static final int side_button_style                   = 0x7f0d0026; // array
	public static final int side_button_style_value             = 0x7f0d0027; // array
	public static final int predictive_text                     = 0x7f0d0028; // array

	// Version
	public static final int editor_version                      = 0x7f0d0029; // array
	public static final int editor_gui_style                    = 0x7f0d002a; // array

	public static final int object_depth_change_operation       = 0x7f0d002b; // array
	public static final int settingview_pinup                   = 0x7f0d002c; // array

	// Color scheme
	public static final int default_color_choice_values         = 0x7f0d002d; // array
	/**
	 * Holds the highest value in the class.
	 */
	public static final int homescreen_color_choice_values      = 0x7f0d002e; // array
}
