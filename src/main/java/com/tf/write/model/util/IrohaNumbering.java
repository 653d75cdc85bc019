/*
 * Maps a positive whole number to one character from a fixed 48-entry table, cycling so that 49
 * shows the same character as 1. Zero is shown as "0", and values below 0 or above
 * Integer.MAX_VALUE throw FieldException. The character is read through getChar, which subclasses
 * override to substitute their own table.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Iroha(Japanese AB Alphabetic Order)
 */
public class IrohaNumbering extends NumberingFormat {

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    private static final char[] IROHA_CHARS = {
	    	0x30a4, 0x30ed, 0x30cf, 0x30cb, 0x30db, 0x30d8, 0x30c8, 0x30c1, 0x30ea, 0x30cc,
	    	0x30eb, 0x30f2, 0x30ef, 0x30ab, 0x30e8, 0x30bf, 0x30ec, 0x30bd, 0x30c4, 0x30cd,
            0x30ca, 0x30e9, 0x30e0, 0x30a6, 0x30f0, 0x30ce, 0x30aa, 0x30af, 0x30e4, 0x30de,
            0x30b1, 0x30d5, 0x30b3, 0x30a8, 0x30c6, 0x30a2, 0x30b5, 0x30ad, 0x30e6, 0x30e1,
            0x30df, 0x30b7, 0x30f1, 0x30d2, 0x30e2, 0x30bb, 0x30b9, 0x30f3
    };

    public final String format(double num) throws FieldException {
        // Keeping the rounded value as long lets values beyond int range fail the check instead of
        // wrapping in a cast.
        long val = Math.round(num);
        if (val < MIN_VALUE || val > MAX_VALUE) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        String result = null;

        if (val == 0) {
            result = "0";
        } else {
            // The remainder becomes a 0-based index: 1 gives index 0, 48 gives remainder 0 and so
            // the last index 47, and 49 wraps back to index 0.
            int index = (int)(val % IROHA_CHARS.length);
			if(index == 0) {
                index = IROHA_CHARS.length - 1;
            } else {
                index -= 1;
            }
            result = String.valueOf(getChar(index));
        }

        return result;
    }

    /**
     * format only passes 0..47, so an override must accept exactly that range.
     */
    public char getChar(int index) {
        return IROHA_CHARS[index];
    }

    public String getName() {
        return "Iroha";
    }

    public String getSample() {
        return "\u30a4, \u30ed, \u30cf \u2026"; //イ, ロ, ハ …
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}

}
