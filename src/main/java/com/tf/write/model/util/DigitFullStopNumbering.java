/*
 * Maps a rounded number to a label: 1 to 20 become one character counted up from the full-stop
 * digit one, while 0 and larger values stay decimal digits.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * 마침표가 붙은 숫자 번호 표기를 관리하는 클래스.
 */
public class DigitFullStopNumbering extends NumberingFormat {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;

    private static final char DIGIT_FULLSTOP_ONE = 0x2488; /*
                                                             * Digit one full
                                                             * stop
                                                             */

    public final String format(double value) throws FieldException {
        int number = (int) Math.round(value);
        // Math.round yields a long, and an int cast that differs from it means overflow, so 3e9
        // throws, as does -0.6, which rounds to -1.
        if (number != Math.round(value) || number < 0 || number > MAX) {
            throw new FieldException(1,
                                     FieldException.OUT_OF_RANGE);
        }
        String numberFormated = null;
        if (number > 0 && number < 21) { // 1~20까지.
            // For 2.6, rounding gives 3, so the character is 0x2488 + 2 = 0x248A.
            numberFormated = Character.toString((char) (DIGIT_FULLSTOP_ONE + (number - 1)));
        } else {
            numberFormated = Integer.toString(number); // arabic-digit notation.
        }

        return numberFormated;
    }
    
    /**
     * EnclosedFullStopNumbering overrides only this name, keeping format and the sample.
     */
    public String getName() {
        return "GB1";
    }

    public final String getSample() {
        return "\u2488, \u2489, \u248A \u2026";
    }

    public long getMin() {
        return MIN;
    }

    public long getMax() {
        return MAX;
    }
}
