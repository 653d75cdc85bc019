package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Circled number format. Numbers from 1 to 15 are shown as circled
 * numbers, all other numbers as plain decimal strings.
 */
public class CircledNumberFormat extends NumberingFormat {

	/** the minimum value */
	public static final int minValue = 0;

	/** the maximum value */
	public static final int maxValue = Integer.MAX_VALUE;

	/** The first value of Circle Number */
	private static final char circledOne = 0x2460;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.write.model.util.NumberingFormat#format(double)
	 */
	public final String format(double value) throws FieldException {
		// The range is 0 to Integer.MAX_VALUE after rounding.
		int intValue = (int) Math.round(value);
		// check the range
		if (intValue != Math.round(value) || intValue < minValue || intValue > maxValue) {
			throw new FieldException(1,
                                                FieldException.INVALID_VALUE);
		}
		// character
		String format = null;
		// Values 1 to 15 become U+2460 plus n - 1, so 3 gives U+2462. Zero and values above 15
		// become plain decimal digits, for example "16".
		if (intValue > 0 && intValue <= 15){
			format = Character.toString((char) (circledOne + (intValue-1)));
		} else{
			format = Integer.toString(intValue);
		}
		return format;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.write.model.util.NumberingFormat#getName()
	 */
	public String getName() {
		return "CircleNum";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.write.model.util.NumberingFormat#getSample()
	 */
	public final String getSample() {
		return "\u2460, \u2461, \u2462 \u2026";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.write.model.util.NumberingFormat#getMin()
	 */
	public long getMin() {
		return minValue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.write.model.util.NumberingFormat#getMax()
	 */
	public long getMax() {
		return maxValue;
	}

}
