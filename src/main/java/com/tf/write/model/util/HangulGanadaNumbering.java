package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * 한글 가나다 숫자 번호 표기를 관리하는 클래스.
 */
public final class HangulGanadaNumbering extends NumberingFormat {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    /** 한글 음절 테이블 : 가, 나, 다, 라, 마, 바, 사, 아, 자, 차, 카, 타, 파, 하 */
    private static final char[] HANGUL_SYLLABLES = { 0xAC00, 0xB098, 0xB2E4, 0xB77C, 0xB9C8, 0xBC14,
                                                     0xC0AC, 0xC544, 0xC790, 0xCC28, 0xCE74, 0xD0C0,
                                                     0xD30C, 0xD558 };

    /**
     * 숫자를 가나다 순서의 한글 음절로 바꾼다. 14개마다 반복되며 0은 "0"이 된다.
     */
    public final String format(double value) throws FieldException {
        // Rounding happens before the range check, so 1.5 becomes 2 and -0.4 becomes 0.
        int ganada = (int) Math.round(value);
        if (ganada != Math.round(value) || ganada < 0 || ganada > MAX) {
            throw new FieldException(1, FieldException.OUT_OF_RANGE);
        }
        String ganadaFormated = null;
        // 0 has no syllable and is returned as the digit.
        if (ganada == 0) {
            ganadaFormated = "0";
        } else {
            // The index cycles every 14: 1 gives 가 (index 0), 14 gives 하 (index 13), and 15 gives
            // 가 again.
            int index = ganada % HANGUL_SYLLABLES.length;
            if (index == 0) {
                index = HANGUL_SYLLABLES.length - 1;
            } else {
                --index;
            }
            ganadaFormated = String.valueOf(HANGUL_SYLLABLES[index]);
        }

        return ganadaFormated;
    }
    
    public final String getName() {
        return "Ganada";
    }

    public final String getSample() {
        return "\uAC00, \uB098, \uB2E4 \u2026";
    }

    public long getMin() {
        return MIN;
    }
    
    public long getMax() {
        return MAX;
    }

}
