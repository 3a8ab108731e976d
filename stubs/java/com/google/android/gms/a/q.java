// Stand-in for Google Analytics v4, obfuscated name com.google.android.gms.a.q
// (HitBuilders.TransactionBuilder): id, affiliation, revenue, tax, shipping, currency; a() gives
// the hit map.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class q {
	private final Map<String, String> map = new HashMap<String, String>();

	public q() {
		map.put("&t", "transaction");
	}

	public q a(String transactionId) {
		map.put("&ti", transactionId);
		return this;
	}

	public q b(String affiliation) {
		map.put("&ta", affiliation);
		return this;
	}

	public q a(double revenue) {
		map.put("&tr", Double.toString(revenue));
		return this;
	}

	public q b(double tax) {
		map.put("&tt", Double.toString(tax));
		return this;
	}

	public q c(double shipping) {
		map.put("&ts", Double.toString(shipping));
		return this;
	}

	public q c(String currencyCode) {
		map.put("&cu", currencyCode);
		return this;
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(map);
	}
}
