/*
 * Formats exactly like ArabicNumbering and differs only in the name it reports.
 */
package com.tf.write.model.util;

/**
 * Decimal numerals
 */
public final class DecimalNumbering extends ArabicNumbering {
    public final String getName() {
        return "decimal";
    }
}
