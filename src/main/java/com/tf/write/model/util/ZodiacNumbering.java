/*
 * Formats a positive whole number as a two-character pair built from the HeavenlyStemNumbering and
 * EarthlyBranchNumbering tables. The first character cycles every 10 and the second every 12, so a
 * pair repeats every 60.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

public class ZodiacNumbering extends NumberingFormat {

	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = Integer.MAX_VALUE;

	public final String format(double num) throws FieldException {
		int val = (int)Math.round(num);

		if (val != Math.round(num) || val < MIN_VALUE || val > MAX_VALUE) {
			throw new FieldException(1, FieldException.INVALID_VALUE);
		}

		if (val == 0) {
			//A zero value is shown as an empty string.
			return "";
		}

		// A remainder of 0 selects index 10 or 12, so the tables are read at 1-based indices: 1
		// gives entries 1 and 1, 12 gives 2 and 12, and 13 gives 3 and 1.
		int tenIndex = val % 10;
		int twelveIndex = val % 12;

		char[] digits = new char[2];
		digits[0] = HeavenlyStemNumbering.getHeavenlyStems()[tenIndex == 0 ? 10 : tenIndex];
		digits[1] = EarthlyBranchNumbering.getEarthlyBranches()[twelveIndex == 0 ? 12 : twelveIndex];

		return new String(digits);
	}

	public String getName() {
		return "Zodiac3";
	}

	public final String getSample() {
		return "\u7532\u5b50, \u4e59\u4e11, \u4e19\u5bc5 \u2026"; // 甲子, 乙丑, 丙寅
	}

	public long getMin() {
		return 0;
	}

	public long getMax() {
		return 2147483647;
	}
}
