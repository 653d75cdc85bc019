/*
 * Undoes FullWidthConverter: the ideographic space becomes an ASCII space and 0xFF01..0xFF5E map
 * back to printable ASCII. All other characters, null and empty input pass through unchanged.
 */
package com.tf.write.model.util;

import com.tf.write.resource.MessageResources;

/**
 * This class is responding to the format "SBCHAR"
 */
public class HalfWidthConverter extends CaseTransform {

    public static final long MIN_VALUE = Integer.MIN_VALUE;
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    public final String transform(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }

        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 0x3000) { // space
                chars[i] = ' ';
            } else if (chars[i] >= 0xff01 && chars[i] <= 0xff5e) {
                // Subtracts the same offset FullWidthConverter adds, so 0xFF21 returns to 'A'
                // (0x41); the upper bound 0xFF5E keeps results at or below 0x7E.
                chars[i] -= 0xff01 - 0x21;
            }
        }

        return new String(chars);
    }

    public String getName() {
        return "SBCHAR";
    }

    public final String getSample() {
        return MessageResources.getString("IDMS_CT_FORMAT_SBCHAR");
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
