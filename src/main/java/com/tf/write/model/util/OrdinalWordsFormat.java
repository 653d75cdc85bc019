/*
 * Writes a number as ordinal words. The number is first formatted as cardinal words by
 * CardinalTextNumbering, and only the last word is rewritten. The range and the errors are
 * therefore those of the cardinal format.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Ordinal words: first, second, third, ... twenty-first. The cardinal words come from
 * CardinalTextNumbering; only the last word becomes ordinal.
 */
public class OrdinalWordsFormat extends NumberingFormat {

    private static final CardinalTextNumbering cardinal = new CardinalTextNumbering();
    /**
     * Pairs of cardinal and ordinal, which is why the loop steps by two.
     */
    private static final String[] IRREGULAR = {"one", "first", "two", "second", "three", "third",
            "five", "fifth", "eight", "eighth", "nine", "ninth", "twelve", "twelfth"};

    public String format(double num) throws FieldException {
        String words = cardinal.format(num);
        // The last word starts after the last space or hyphen; with neither, both searches give -1
        // and the whole string is the last word. For example, "twenty-one" gives start 7, so "one"
        // becomes "twenty-first".
        int start = Math.max(words.lastIndexOf(' '), words.lastIndexOf('-')) + 1;
        String last = words.substring(start);
        for (int i = 0; i < IRREGULAR.length; i += 2) {
            if (last.equals(IRREGULAR[i])) {
                return words.substring(0, start) + IRREGULAR[i + 1];
            }
        }
        // twenty -> twentieth, four -> fourth, hundred -> hundredth
        return words.substring(0, start)
                + (last.endsWith("y") ? last.substring(0, last.length() - 1) + "ieth" : last + "th");
    }

    public String getName() {
        return "OrdText";
    }

    public String getSample() {
        return "First, Second, Third \u2026";
    }

    public long getMin() {
        return cardinal.getMin();
    }

    public long getMax() {
        return cardinal.getMax();
    }
}
