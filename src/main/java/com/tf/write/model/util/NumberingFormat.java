package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * 자동 번호 형식 관리.
 */
public abstract class NumberingFormat extends NumberingStyle {
    /**
     * Takes a double; the implementations here round it to the nearest whole number before the range check.
     */
    public abstract String format(double at) throws FieldException;

    public String formatInteger(int value) throws FieldException {
        return format(value);
    }
}
