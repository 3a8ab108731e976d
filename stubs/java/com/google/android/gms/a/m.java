// Stand-in for Google Analytics v4, obfuscated name com.google.android.gms.a.m
// (HitBuilders.ItemBuilder): transaction id, name, sku, category, price, quantity, currency; a()
// gives the hit map.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class m {
	private final Map<String, String> map = new HashMap<String, String>();

	public m() {
		map.put("&t", "item");
	}

	public m a(String transactionId) {
		map.put("&ti", transactionId);
		return this;
	}

	public m b(String name) {
		map.put("&in", name);
		return this;
	}

	public m c(String sku) {
		map.put("&ic", sku);
		return this;
	}

	public m h(String category) {
		map.put("&iv", category);
		return this;
	}

	public m i(String currencyCode) {
		map.put("&cu", currencyCode);
		return this;
	}

	public m a(double price) {
		map.put("&ip", Double.toString(price));
		return this;
	}

	public m a(long quantity) {
		map.put("&iq", Long.toString(quantity));
		return this;
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(map);
	}
}
