/*
 * Converts text to full-width form one character at a time. The ASCII space and printable ASCII
 * are mapped, and every other character, null and empty input pass through unchanged.
 */
package com.tf.write.model.util;

import com.tf.write.resource.MessageResources;

public class FullWidthConverter extends CaseTransform {

    public static final long MIN_VALUE = Integer.MIN_VALUE;
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    public final String transform(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }

        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = 0x3000; // Ideographic space
            } else if (chars[i] > 0x20 && chars[i] < 0x7f) {
                // Printable ASCII 0x21..0x7E shifts by a fixed offset into 0xFF01..0xFF5E, so '!'
                // becomes 0xFF01 and 'A' (0x41) becomes 0xFF21; control characters and DEL stay as
                // they are.
                chars[i] += 0xff01 - 0x21;
            }
        }

        return new String(chars);
    }

    public String getName() {
        return "DBCHAR";
    }

    public final String getSample() {
        return MessageResources.getString("IDMS_CT_FORMAT_DBCHAR");
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
