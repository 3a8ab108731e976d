/*
 * Generated integer IDs for the app's style and theme resources, so code can name a style by
 * constant. The values must match the packaged resources, so they are regenerated at build time
 * and should not be edited by hand.
 */
package com.alvoro.resources;

public final class Style {
    /**
     * Fields are in alphabetical order, not ID order, so the values do not rise from one line to
     * the next.
     */
    public static final int AppBaseTheme=0x7f0a0003;
    public static final int AppTheme=0x7f0a0004;
    public static final int CameraAceTheme=0x7f0a0015;
    public static final int IapProgressBar=0x7f0a0005;
    public static final int Theme_Empty=0x7f0a0006;
    public static final int Theme_IAPTheme=0x7f0a0007;
    public static final int WalletFragmentDefaultButtonTextAppearance=0x7f0a000a;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f0a0009;
    public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f0a0008;
    public static final int WalletFragmentDefaultStyle=0x7f0a000b;
    /**
     * Underscores stand for dots in the style names, as aapt requires for Java identifiers, so
     * Widget_ProgressBar refers to the Widget.ProgressBar style.
     */
    public static final int Widget=0x7f0a000c;
    public static final int Widget_ProgressBar=0x7f0a000d;
    public static final int Widget_ProgressBar_MiniProgressBar=0x7f0a000e;
    public static final int Widget_ProgressBar_RegularProgressBar=0x7f0a000f;
    public static final int com_facebook_loginview_default_style=0x7f0a0000;
    public static final int com_facebook_loginview_silver_style=0x7f0a0001;
    public static final int main_bottom_button_size_style=0x7f0a0013;
    public static final int setup_text_font_blue=0x7f0a0010;
    public static final int setup_text_font_gray=0x7f0a0011;
    public static final int setup_text_font_shadow=0x7f0a0012;
    public static final int text_popup_list_item=0x7f0a0014;
    public static final int tooltip_bubble_text=0x7f0a0002;
}
