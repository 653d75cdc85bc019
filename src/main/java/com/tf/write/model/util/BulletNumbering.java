/*
 * Hands the value to the shared NumberFormats.decimal formatter. This class adds no rounding or
 * range check of its own, although getMin and getMax report the same bounds as ArabicNumbering.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Bullet letter
 */
public final class BulletNumbering extends NumberingFormat {
    public static final long MIN_VALUE = Integer.MIN_VALUE;
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    public String format(double num) throws FieldException {
        return NumberFormats.decimal.format(num);
    }

    public String getName() {
        return "bullet";
    }

    public String getSample() {
        return "1, 2, 3, \u2026"; //1, 2, 3, …
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
