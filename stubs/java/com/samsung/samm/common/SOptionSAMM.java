// Stand-in for the Samsung S Pen SDK class com.samsung.samm.common.SOptionSAMM (device SDK): load and
// save options of SAMM documents.
package com.samsung.samm.common;

public class SOptionSAMM {
	public static final int SAMM_LOAD_OPTION_CONVERT_SIZE_FITTOSCREEN = 1;
	public static final int SAMM_LOAD_OPTION_CONVERT_ALIGN_CENTER = 1;
	public static final int SAMM_CONTETNS_QUALITY_ORIGINAL = 0;

	private int convertCanvasSize = SAMM_LOAD_OPTION_CONVERT_SIZE_FITTOSCREEN;
	private int horizontalAlign = SAMM_LOAD_OPTION_CONVERT_ALIGN_CENTER;
	private int verticalAlign = SAMM_LOAD_OPTION_CONVERT_ALIGN_CENTER;
	private boolean decodePriorityFGData;
	private int contentsQuality = SAMM_CONTETNS_QUALITY_ORIGINAL;

	/**
	 * These load options are stored but never read here, since this canvas loads any SAMM file as
	 * a plain image.
	 */
	public void setConvertCanvasSizeOption(int option) { convertCanvasSize = option; }
	public void setConvertCanvasHorizontalAlignOption(int option) { horizontalAlign = option; }
	public void setConvertCanvasVerticalAlignOption(int option) { verticalAlign = option; }
	public void setDecodePriorityFGData(boolean priority) { decodePriorityFGData = priority; }
	public void setContentsQuality(int quality) { contentsQuality = quality; }
	public int getContentsQuality() { return contentsQuality; }
}
