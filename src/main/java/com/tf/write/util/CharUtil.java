package com.tf.write.util;

/** Character classes used by word counting and word finding. */
public final class CharUtil {
    private CharUtil() {
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** A character that ends a word: white space, punctuation or a symbol. */
    public static boolean isSeparator(char c) {
        if (isWhitespace(c)) {
            return true;
        }
        switch (Character.getType(c)) {
        case Character.CONNECTOR_PUNCTUATION:
        case Character.DASH_PUNCTUATION:
        case Character.START_PUNCTUATION:
        case Character.END_PUNCTUATION:
        case Character.INITIAL_QUOTE_PUNCTUATION:
        case Character.FINAL_QUOTE_PUNCTUATION:
        case Character.OTHER_PUNCTUATION:
        case Character.MATH_SYMBOL:
        case Character.CONTROL:
            return true;
        default:
            return false;
        }
    }
}
