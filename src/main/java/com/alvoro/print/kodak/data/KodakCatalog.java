/*
 * Holds the catalog as static state shared by every screen and answers lookups by size index and
 * paper index. Any out-of-range index returns null rather than throwing, so callers must check the
 * result.
 */
package com.alvoro.print.kodak.data;

import com.alvoro.print.kodak.catalog.CountryCodes;
import com.alvoro.print.kodak.catalog.PaperPresets;

import java.util.ArrayList;

/** The print sizes and papers on offer, with the prices of the chosen retailer. */
public class KodakCatalog {
	private static ArrayList<PaperSize> paperSizes = new ArrayList<PaperSize>();
	private static String retailerId;

	public static void initCatalog() {
		// Presets are loaded only while the list is empty, so calling initCatalog once sizes exist
		// does nothing.
		if (paperSizes.isEmpty()) {
			PaperPresets.loadPresets();
		}
	}

	/** Empties the catalog; the sizes are added again by the caller. */
	public static void reset() {
		paperSizes = new ArrayList<PaperSize>();
		retailerId = null;
	}

	public static ArrayList<PaperSize> getPaperSizes() {
		return paperSizes;
	}

	public static ArrayList<PaperOption> getPaperOptions(int sizeIdx) {
		if (sizeIdx < 0 || sizeIdx >= paperSizes.size()) {
			return null;
		}
		return paperSizes.get(sizeIdx).options;
	}

	public static PaperOption getPaperOption(int sizeIdx, int variantIdx) {
		ArrayList<PaperOption> options = getPaperOptions(sizeIdx);
		if (options == null || variantIdx < 0 || variantIdx >= options.size()) {
			return null;
		}
		return options.get(variantIdx);
	}

	public static String getLanguage() {
		String language = CountryCodes.getSavedLanguage();
		// Falls back to "en" when no language was saved.
		return language != null ? language : "en";
	}

	public static void setRetailerId(String id) {
		retailerId = id;
	}
}
