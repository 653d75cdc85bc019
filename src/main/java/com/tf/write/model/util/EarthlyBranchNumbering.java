/*
 * Maps a rounded number to an earthly-branch label: 0 through 12 index a 13-entry table whose slot
 * 0 is the digit '0', and larger values stay decimal digits.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * 십이지 숫자 번호 표기를 관리하는 클래스.
 */
public class EarthlyBranchNumbering extends NumberingFormat { 
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;

    /**
     * 십진법 값들에 대응되는 12간지 테이블. <br>
     * '0', '子', '丑', '寅', '卯', '辰', '巳', '午', '未', '申', '酉', '戌', '亥'
     */
    private static final char[] EARTHLY_BRANCHES = { '0', (char) 0x5B50, (char) 0x4E11,
            (char) 0x5BC5, (char) 0x536F, (char) 0x8FB0, (char) 0x5DF3, (char) 0x5348,
            (char) 0x672A, (char) 0x7533, (char) 0x9149, (char) 0x620C, (char) 0x4EA5 };

    /**
     * 12간지 테이블을 반환한다.
     */
    static char[] getEarthlyBranches() {
        // Hands out the same array that format reads, not a copy.
        return EARTHLY_BRANCHES;
    }

    public final String format(double value) throws FieldException {
        int number = (int) Math.round(value);
        // Rounding comes first, so 12.4 still formats as the twelfth branch, while -0.6 rounds to
        // -1 and throws.
        if (number != Math.round(value) || number < 0 || number > MAX) {
            throw new FieldException(1,
                                     FieldException.OUT_OF_RANGE);
        }

        String numberFormatted = null;
        // The table has 13 entries, so 12 is the highest valid index; 5 maps to 0x8FB0, and 13
        // falls through to "13".
        if (number >= 0 && number <= 12) {
            numberFormatted = Character.toString(EARTHLY_BRANCHES[number]);
        } else {
            numberFormatted = Integer.toString(number); // arabic-digit notation.
        }

        return numberFormatted;
    }
    
    public String getName() {
        return "Zodiac2";
    }

    public final String getSample() {
        return "\u5B50, \u4E11, \u5BC5 \u2026";
    }

    public long getMin() {
        return MIN;
    }

    public long getMax() {
        return MAX;
    }
}
