// Stand-in for Google Analytics v4, obfuscated name com.google.android.gms.a.j
// (HitBuilders.EventBuilder): category a, action b, label c; a() gives the hit map.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class j {
	private final Map<String, String> map = new HashMap<String, String>();

	public j() {
		map.put("&t", "event");
	}

	public j a(String category) {
		map.put("&ec", category);
		return this;
	}

	public j b(String action) {
		map.put("&ea", action);
		return this;
	}

	public j c(String label) {
		map.put("&el", label);
		return this;
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(map);
	}
}
