/*
 * A plain data record. Its position in the catalog list is the paperSize index a cart line stores.
 */
package com.alvoro.print.kodak.data;

import java.util.ArrayList;

/** One print size of the catalog: its name ("4x6"), short and long side in inches, and paper options. */
public class PaperSize {
	public String name;
	public int width;
	public int height;
	public ArrayList<PaperOption> options = new ArrayList<PaperOption>();
}
