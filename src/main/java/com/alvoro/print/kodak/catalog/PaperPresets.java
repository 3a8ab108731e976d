/*
 * Fills the shared KodakCatalog with fixed print presets. loadPresets resets the catalog, takes
 * the paper-size list it exposes and appends four sizes in a fixed order: 4x6, 5x7, 6x8, then
 * 8x10. Each size gets two options, Glossy first and Border Glossy second. Each size is built by
 * its own helper, and the helpers differ only in their labels, dimensions and code strings.
 */
package com.alvoro.print.kodak.catalog;

import com.alvoro.print.kodak.data.KodakCatalog;
import com.alvoro.print.kodak.data.PaperOption;
import com.alvoro.print.kodak.data.PaperSize;

import java.util.ArrayList;

public class PaperPresets {
	public static void loadPresets() {
		// Reset runs before getPaperSizes, so the helpers append to the list the catalog holds
		// after it has been reset.
		KodakCatalog.reset();
		// The four calls below fix the order of sizes in this list, and so any index a caller uses
		// into it.
		ArrayList<PaperSize> paperSizes= KodakCatalog.getPaperSizes();
		addFourBySix(paperSizes);
		addFiveBySeven(paperSizes);
		addSixByEight(paperSizes);
		addEightByTen(paperSizes);
	}
	
	private static void addFourBySix(ArrayList<PaperSize> paperSizes) {
		PaperOption glossy = new PaperOption();
		glossy.name = "Glossy";
		glossy.subtitle = "Print - 4x6 Glossy";
		glossy.displayName = "4x6 Print Glossy";
		// The chained assignment gives code and detail one shared string, so changing the code
		// here changes both fields.
		glossy.code = glossy.detail = "P10L150H100Ada08";
		
		PaperOption border = new PaperOption();
		border.name = "Border Glossy";
		border.subtitle = "Print - White Border 4x6 Glossy";
		border.displayName = "4x6 Print Border Glossy";
		border.code = border.detail = "P10L150H100A6904";
		
		PaperSize paper = new PaperSize();
		paper.name = "4x6";
		// Width is the shorter side and height the longer, in the same order as the name "4x6";
		// the other three helpers follow the same rule.
		paper.width = 4;
		paper.height = 6;
		// Each size gets a fresh options list, so options added here belong to this size only,
		// with Glossy at index 0 and Border Glossy at index 1.
		paper.options = new ArrayList<PaperOption>();
		paper.options.add(glossy);
		paper.options.add(border);
		
		paperSizes.add(paper);
	}
	
	private static void addFiveBySeven(ArrayList<PaperSize> paperSizes) {
		PaperOption glossy = new PaperOption();
		glossy.name = "Glossy";
		glossy.subtitle = "Print - 5x7 Glossy";
		glossy.displayName = "5x7 Print Glossy";
		glossy.code = glossy.detail = "P10L180H130Ada08";
		PaperOption border = new PaperOption();
		border.name = "Border Glossy";
		border.subtitle = "Print - White Border 5x7 Glossy";
		border.displayName = "5x7 Print Border Glossy";
		border.code = border.detail = "P10L180H130A6904";

		PaperSize paper = new PaperSize();
		paper.name = "5x7";
		paper.width = 5;
		paper.height = 7;
		paper.options = new ArrayList<PaperOption>();
		paper.options.add(glossy);
		paper.options.add(border);
		
		paperSizes.add(paper);
	}
	
	private static void addSixByEight(ArrayList<PaperSize> paperSizes) {
		PaperOption glossy = new PaperOption();
		glossy.name = "Glossy";
		glossy.subtitle = "Print - 6x8 Glossy";
		glossy.displayName = "6x8 Print Glossy";
		glossy.code = glossy.detail = "P10L200H150Ada08";
		PaperOption border = new PaperOption();
		border.name = "Border Glossy";
		border.subtitle = "Print - White Border 6x8 Glossy";
		border.displayName = "6x8 Print Border Glossy";
		border.code = border.detail = "P10L200H150A6904";				
		
		PaperSize paper = new PaperSize();
		paper.name = "6x8";
		paper.width = 6;
		paper.height = 8;
		paper.options = new ArrayList<PaperOption>();
		paper.options.add(glossy);
		paper.options.add(border);		
		
		paperSizes.add(paper);
	}
	
	private static void addEightByTen(ArrayList<PaperSize> paperSizes) {
		PaperOption glossy = new PaperOption();
		glossy.name = "Glossy";
		glossy.subtitle = "Print - 8x10 Glossy";
		glossy.displayName = "8x10 Print Glossy";
		glossy.code = glossy.detail = "P10L250H200Ada08";
		PaperOption border = new PaperOption();
		border.name = "Border Glossy";
		border.subtitle = "Print - White Border 8x10 Glossy";
		border.displayName = "8x10 Print Border Glossy";
		border.code = border.detail = "P10L250H200A6904";
		
		PaperSize paper = new PaperSize();
		// Built the same way as the 4x6 preset, and added last, so 8x10 always ends the list after
		// loadPresets.
		paper.name = "8x10";
		paper.width = 8;
		paper.height = 10;
		paper.options = new ArrayList<PaperOption>();
		paper.options.add(glossy);
		paper.options.add(border);
		
		paperSizes.add(paper);
	}
}
