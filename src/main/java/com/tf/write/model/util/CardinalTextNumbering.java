/*
 * Spells a whole number from 0 to 999999 in English words. The number is split into a thousands
 * group and a remainder group, and spellBelowThousand spells each one. For example, 21045 becomes
 * "twenty-one thousand forty-five" and 305 becomes "three hundred five".
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

public class CardinalTextNumbering extends NumberingFormat {

	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = 999999;

    private static final String TENS[] =
        new String[] { "", "", "twenty", "thirty", "forty", "fifty",
		"sixty", "seventy", "eighty", "ninety" };
    private static final String UNITS[] = new String[] { "zero",
		"one", "two", "three", "four", "five", "six", "seven",
		"eight", "nine", "ten", "eleven", "twelve", "thirteen",
		"fourteen", "fifteen", "sixteen", "seventeen", "eighteen",
		"nineteen", "twenty" };

	public final String format(double num) throws FieldException {
		int val = (int)Math.round(num);

		// Comparing the int cast with the long rounding catches values too large for int, such as
		// 3e9, before the 0..999999 check runs.
		if (val != Math.round(num) || val < MIN_VALUE || val > MAX_VALUE) {
			throw new FieldException(1, FieldException.INVALID_VALUE);
		}

		if (val == 0)  {
			return "zero";
		}

		StringBuffer result = new StringBuffer();

		// Write thousand
		int thousand = (val / 1000) % 1000;
		// Because val is at most 999999, thousand is 0..999 and is spelled like any three-digit
		// group, followed by "thousand".
		if (thousand > 0) {
			String pxResult = spellBelowThousand(thousand) + " thousand";
			result.append(pxResult);
		}

		// Write units, tens, hundreds
		int low = val % 1000;
		if (low > 0) {
			String buf = spellBelowThousand(low);
			// The space goes in only when a thousands part was written, so 45 gives "forty-five"
			// with no leading space.
			if (result.length() > 0) {
				result.append(' ');
			}
			result.append(buf);
		}
		
		return result.toString();
	}

	public String getName() {
		return "CardText";
	}

	public String getSample() {
		return "One, Two, Three \u2026";
	}

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return 999999;
	}

    /**
     * Writes an optional hundreds word, then either one UNITS word for 1..20 or a tens word with a
     * hyphenated unit; 0 gives "zero", but format never passes 0.
     */
    private static final String spellBelowThousand(int num) {
    	
    	if (num == 0) {
    		return UNITS[num];
    	}
    	
        int t, u, h;
        StringBuffer result = new StringBuffer();

        // Write hundreds
        h = num / 100;
        if (h != 0) {
            result.append(UNITS[h] + " hundred");
        }

        // Write one, two, ... twenty, ...
        u = num % 100;
        if (u > 0 && u < 21) {
			if (result.length() > 0) {
				result.append(' ');
			}	
            result.append(UNITS[u]);
        }
    	// Write twenty-one, ...
    	else if (u >= 21) {
    		// The last two digits here are 21 or more, so t is at least 2 and TENS entries 0 and 1
    		// are never read; 47 gives "forty-seven", 120 gives "one hundred twenty".
    		t = (num / 10) % 10;
    		u = num % 10;
    		if (result.length() != 0) {
                result.append(' ');
            }
    		result.append(TENS[t]);
    		if (u != 0) {
				result.append("-" + UNITS[u]);
			}
		}
        
        return result.toString();
    }

    /**
     * Returns the shared static array itself, so callers must not modify it.
     */
    static String[] getUnits() {
        return UNITS;
    }
}
