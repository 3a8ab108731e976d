/*
 * A plain price record whose language is fixed from the catalog's language when it is created.
 */
package com.alvoro.print.kodak.data;

/** The price of a paper option at one retailer, for one catalog language. */
public class LocalizedText {
	public String language = KodakCatalog.getLanguage();
	public String retailer;
	public String sku;
	public String price;
	public String currency;
}
