package com.tf.write.model.util;

/**
 * 전통적인 십이지 번호 표기를 관리하는 클래스.
 */
public final class ZodiacEarthlyBranchNumbering extends EarthlyBranchNumbering {

    /**
     * Only the name differs; the table and formatting come from EarthlyBranchNumbering.
     */
    public String getName() {
        return "ideograph-zodiac";
    }
}
