package com.tf.write.model.util;

/**
 * 괄호가 붙은 숫자 번호 표기(decimal-enclosed-paren)를 관리하는 클래스.
 */
public final class EnclosedParenNumbering extends ParenthesizedDigitNumbering {

    /**
     * Only the name differs; formatting is inherited from ParenthesizedDigitNumbering.
     */
    public String getName() {
        return "decimal-enclosed-paren";
    }
}
