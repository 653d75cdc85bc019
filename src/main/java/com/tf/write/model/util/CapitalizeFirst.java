/*
 * Upper-cases only the first character of a string and leaves the rest untouched. Null or empty
 * input is returned unchanged.
 */
package com.tf.write.model.util;

import com.tf.write.resource.MessageResources;

public final class CapitalizeFirst extends CaseTransform {
    public static final long MIN_VALUE = Integer.MIN_VALUE;
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    public final String transform(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }

        // Only a lowercase first character causes a copy, so "hello world" becomes "Hello world",
        // while "Hello" or "1st" is returned as the same instance.
        if (Character.isLowerCase(str.charAt(0))) {
            char[] chars = str.toCharArray();
            chars[0] = Character.toUpperCase(chars[0]);
            return new String(chars);
        } else {
            return str;
        }
    }

    public final String getName() {
        return "FirstCap";
    }

    public final String getSample() {
        return MessageResources.getString("IDMS_CT_FORMAT_FIRST_CAPITAL");
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
