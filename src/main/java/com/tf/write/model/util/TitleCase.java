/*
 * Upper-cases the first character of each run of characters that CharUtil.isSeparator does not
 * flag, and leaves every other character as it was. Null or empty input is returned unchanged.
 */
package com.tf.write.model.util;

import com.tf.write.resource.MessageResources;
import com.tf.write.util.CharUtil;

public final class TitleCase extends CaseTransform {
    public static final long MIN_VALUE = Integer.MIN_VALUE;
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    public final String transform(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }

        // word starts true, so the very first non-separator is capitalized, and each separator
        // re-arms it for the next run.
        boolean word = true;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (CharUtil.isSeparator(chars[i])) {
                word = true;
            } else if (word) {
                // Later letters of a run are not lowered, so "mIXED" becomes "MIXED".
                chars[i] = Character.toUpperCase(chars[i]);
                word = false;
            }
        }

        return new String(chars);
    }

    public final String getName() {
        return "Caps";
    }

    public final String getSample() {
        return MessageResources.getString("IDMS_CT_FORMAT_TITLE_CASE");
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
