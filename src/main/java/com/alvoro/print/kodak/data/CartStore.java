/*
 * Keeps the cart in one static list that every caller reads and writes directly. getItems hands
 * out the live list, not a copy, and both loadCart and setItems replace it, so a list reference
 * taken earlier goes stale after either call.
 */
package com.alvoro.print.kodak.data;

import java.util.ArrayList;

/**
 * The print cart shared by the print screens. It lives in memory; the screens save it in their
 * instance state and give it back with setItems after the process was recreated.
 */
public class CartStore {
	private static ArrayList<CartItem> items = new ArrayList<CartItem>();

	/** Starts a print session with an empty cart. */
	public static void loadCart() {
		items = new ArrayList<CartItem>();
	}

	public static ArrayList<CartItem> getItems() {
		return items;
	}

	/** A null list leaves an empty cart. */
	public static void setItems(ArrayList<CartItem> list) {
		items = list != null ? list : new ArrayList<CartItem>();
	}
}
