package com.tf.write.model.util;

/**
 * Digit sets that the decimal list styles write their numbers in.
 */
public final class NumberingFormats {

    /** Full-width digits U+FF10..U+FF19 (decimal-full-width). */
    public static final DigitSet FULL_WIDTH_DIGITS = new DigitSet('\uff10');
    /** Plain digits, the half-width form (decimal-half-width). */
    public static final DigitSet HALF_WIDTH_DIGITS = new DigitSet('0');

    private NumberingFormats() {
    }

    /** Rewrites the ASCII digits of a string in the set that starts at zero. */
    public static final class DigitSet {
        private final char zero;

        DigitSet(char zero) {
            this.zero = zero;
        }

        public String convert(String digits) {
            char[] chars = digits.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] >= '0' && chars[i] <= '9') {
                    chars[i] = (char) (zero + chars[i] - '0');
                }
            }
            return new String(chars);
        }

        public String getSample() {
            return convert("1, 2, 3, ") + "\u2026";
        }
    }
}
