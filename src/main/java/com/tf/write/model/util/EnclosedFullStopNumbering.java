package com.tf.write.model.util;

/**
 * 마침표가 붙은 숫자 번호 표기(decimal-enclosed-fullstop)를 관리하는 클래스.
 */
public final class EnclosedFullStopNumbering extends DigitFullStopNumbering {

    /**
     * Only the name differs; formatting is inherited from DigitFullStopNumbering.
     */
    public String getName() {
        return "decimal-enclosed-fullstop";
    }
}
