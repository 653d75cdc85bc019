package com.tf.write.model.util;

import com.tf.write.resource.MessageResources;

/**
 * Upper-cases the whole string with String.toUpperCase, which follows the default locale. Null or
 * empty input is returned unchanged, and the numeric bounds mirror the other formats.
 */
public final class UpperCase extends CaseTransform {
    public static final long MIN_VALUE = Integer.MIN_VALUE;
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    public final String transform(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }

        return str.toUpperCase();
    }

    public final String getName() {
        return "Upper";
    }

    public final String getSample() {
        return MessageResources.getString("IDMS_CT_FORMAT_UPPER");
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
