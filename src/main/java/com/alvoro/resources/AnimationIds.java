package com.alvoro.resources;

/**
 * This class contains the animation resource ids.
 */
public final class AnimationIds {

	/**
	 * Each id reads as 0xPPTTEEEE, so 0x7f040003 is package 0x7f, type 0x04, entry 0x0003. Every
	 * id in this class shares type 0x04.
	 */
	public static final int arrow_animation          = 0x7f040000; // R (anim)
	public static final int bottom_in_animation      = 0x7f040001; // R (anim)
	public static final int bottom_out_animation     = 0x7f040002; // R (anim)
	public static final int progress_animation       = 0x7f040003; // R (anim)
	public static final int top_in_animation         = 0x7f040004; // R (anim)
	public static final int top_out_animation        = 0x7f040005; // R (anim)

	public static final int zoom_enter               = 0x7f040006; // R (anim)
	public static final int zoom_exit                = 0x7f040007; // R (anim)
	public static final int zoom_out                 = 0x7f040008; // R (anim)
}
