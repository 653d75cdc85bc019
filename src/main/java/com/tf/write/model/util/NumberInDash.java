/*
 * Formats exactly like DashedArabicNumbering, for example "- 4 -", under its own format name.
 */
package com.tf.write.model.util;

public final class NumberInDash extends DashedArabicNumbering {

    public String getName() {
        return "number-in-dash";
    }
}
