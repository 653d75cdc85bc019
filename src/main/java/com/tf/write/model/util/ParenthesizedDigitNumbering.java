/*
 * Maps a rounded number to a label: 1 to 20 become one character counted up from the parenthesized
 * digit one, while 0 and larger values stay decimal digits.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * 괄호가 붙은 숫자 번호 표기를 관리하는 클래스.
 */
public class ParenthesizedDigitNumbering extends NumberingFormat {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;

    private static final char PARENTHESIZED_ONE = 0x2474; /*
                                                             * Parenthesized
                                                             * Digit one
                                                             */

    public final String format(double value) throws FieldException {
        long rounded = Math.round(value);
        // The range is checked on the long before the cast, so values above Integer.MAX_VALUE
        // cannot wrap; for example, 3e9 and -0.6 (which rounds to -1) both throw.
        if (rounded < 0 || rounded > MAX) {
            throw new FieldException(1,
                                     FieldException.OUT_OF_RANGE);
        }
        int number = (int) rounded;
        String numberFormated = null;
        if (number > 0 && number < 21) { // 1~20까지.
            // For 20, the character is 0x2474 + 19 = 0x2487, the last one used.
            numberFormated = Character.toString((char) (PARENTHESIZED_ONE + (number - 1)));
        } else {
            numberFormated = Integer.toString(number); // arabic-digit notation.
        }

        return numberFormated;
    }

    /**
     * EnclosedParenNumbering overrides only this name.
     */
    public String getName() {
        return "GB2";
    }

    public final String getSample() {
        return "\u2474, \u2475, \u2476 \u2026";
    }

    public long getMin() {
        return MIN;
    }

    public long getMax() {
        return MAX;
    }
}
