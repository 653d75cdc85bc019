// Stand-in for the outside library's numeric picture formatter: hands on to java.text.DecimalFormat.
package com.tf.common.util.format;

import java.text.DecimalFormat;

public class NumberFormatter {
    private DecimalFormat format = new DecimalFormat();

    public void applyPattern(String pattern) throws FormatException {
        try {
            format = new DecimalFormat(pattern == null ? "" : pattern);
        } catch (IllegalArgumentException e) {
            throw new FormatException(1, "Error! Unknown switch argument.");
        }
    }

    public String formatValue(double value) throws FormatException {
        return format.format(value);
    }
}
