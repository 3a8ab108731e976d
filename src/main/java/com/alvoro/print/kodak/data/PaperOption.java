/*
 * A plain data record with no behaviour. localizedTexts starts as an empty list rather than null,
 * so a fresh option can be iterated without a check.
 */
package com.alvoro.print.kodak.data;

import java.util.ArrayList;

/**
 * One paper of a print size. name is the finish shown in the paper spinner ("Border Glossy"),
 * code and detail the product code sent to the print service, subtitle the product name, and
 * localizedTexts the prices of the chosen store.
 */
public class PaperOption {
	public String name;
	public String code;
	public String subtitle;
	public String detail;
	public String displayName;
	public ArrayList<LocalizedText> localizedTexts = new ArrayList<LocalizedText>();
}
