package com.tf.write.model.util;

/**
 * 전통적인 십간 번호 표기를 관리하는 클래스.
 */
public final class TraditionalHeavenlyStemNumbering extends HeavenlyStemNumbering {

    /**
     * Only the name differs; the table and formatting come from HeavenlyStemNumbering.
     */
    public String getName() {
        return "ideograph-traditional";
    }
}
