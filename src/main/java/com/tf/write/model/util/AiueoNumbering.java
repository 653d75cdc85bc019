package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Aiueo (Japanese syllabary order): the 46 katakana from A to N, repeating after the last.
 */
public class AiueoNumbering extends NumberingFormat {

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    private static final char[] AIUEO_CHARS = {
            0x30a2, 0x30a4, 0x30a6, 0x30a8, 0x30aa, 0x30ab, 0x30ad, 0x30af, 0x30b1, 0x30b3,
            0x30b5, 0x30b7, 0x30b9, 0x30bb, 0x30bd, 0x30bf, 0x30c1, 0x30c4, 0x30c6, 0x30c8,
            0x30ca, 0x30cb, 0x30cc, 0x30cd, 0x30ce, 0x30cf, 0x30d2, 0x30d5, 0x30d8, 0x30db,
            0x30de, 0x30df, 0x30e0, 0x30e1, 0x30e2, 0x30e4, 0x30e6, 0x30e8, 0x30e9, 0x30ea,
            0x30eb, 0x30ec, 0x30ed, 0x30ef, 0x30f2, 0x30f3
    };

    public final String format(double num) throws FieldException {
        int val = (int) Math.round(num);
        if (val != Math.round(num) || val < MIN_VALUE || val > MAX_VALUE) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        // Zero has no kana and is shown as the digit; 1 is the first kana, 47 starts again.
        return val == 0 ? "0" : String.valueOf(getChar((val - 1) % AIUEO_CHARS.length));
    }

    /** Subclasses swap the table; index is always below 46. */
    public char getChar(int index) {
        return AIUEO_CHARS[index];
    }

    public String getName() {
        return "Aiueo";
    }

    public String getSample() {
        return "\u30a2, \u30a4, \u30a6 \u2026";
    }

    public long getMin() {
        return MIN_VALUE;
    }

    public long getMax() {
        return MAX_VALUE;
    }
}
