/*
 * Maps a rounded number to a heavenly-stem label: 0 through 10 index an 11-entry table whose slot
 * 0 is the digit '0', and larger values stay decimal digits.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * 천간 번호 표기를 관리하는 클래스.
 */
public class HeavenlyStemNumbering extends NumberingFormat {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    /**
     * 십진법 값들에 대응되는 천간 테이블 <br>
     * '0','갑','을','병','정','무','기','경','신','임','계'
     */
    private static final char[] HEAVENLY_STEMS = { '0', '\u7532', '\u4E59', '\u4E19',
            '\u4E01', '\u620A', '\u5DF1', '\u5E9A', '\u8F9B', '\u58EC', '\u7678' };

    /**
     * 천간 테이블을 반환한다.
     */
    static char[] getHeavenlyStems() {
        // Hands out the same array that format reads, not a copy.
        return HEAVENLY_STEMS;
    }

    public final String format(double value) throws FieldException {
        int number = (int) Math.round(value);
        if (number != Math.round(value) || number < 0 || number > MAX) {
            throw new FieldException(1,
                                     FieldException.OUT_OF_RANGE);
        }
        String numberFormated = null;
        if (number >= 0 && number <= 10) {
            numberFormated = Character.toString(HEAVENLY_STEMS[number]);
        } else {
            numberFormated = Integer.toString(number); // arabic-digit notation.
        }

        return numberFormated;
    }
    
    /**
     * TraditionalHeavenlyStemNumbering overrides only this name, reusing format and the sample.
     */
    public String getName() {
        return "Zodiac1";
    }

    public final String getSample() {
        return "\u7532, \u4E59, \u4E19 \u2026";
    }

    public long getMin() {
        return MIN;
    }

    public long getMax() {
        return MAX;
    }

}
