package com.tf.write.util;

/** Checks and parsing of numbers typed into dialogs. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** Digits with at most one decimal point. */
    public static boolean isNumeric(String s) {
        return s != null && s.trim().matches("\\d+(\\.\\d*)?|\\.\\d+");
    }

    /** A percentage such as "80" or "80%". */
    public static boolean isValidScale(String s) {
        return s != null && s.trim().matches("\\d{1,9}\\s*%?");
    }

    public static int parseScale(String s) {
        return Integer.parseInt(s.trim().replace("%", "").trim());
    }
}
