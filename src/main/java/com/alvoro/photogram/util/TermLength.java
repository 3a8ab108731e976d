/*
 * Fixed term lengths of one, two and three weeks in milliseconds; for example, 7 × 24 × 3600 ×
 * 1000 = 604800000. toString returns the millisecond count as text.
 */
package com.alvoro.photogram.util;

public enum TermLength {
	TERM_1_WEEK1(604800000), TERM_2_WEEKS(1209600000), TERM_3_WEEKS(
			1814400000);

	private long value = 0;

	private TermLength(int value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(value);
	}

	public long getValue() {
		return value;
	}
}
