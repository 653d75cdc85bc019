package com.tf.write.model.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import com.tf.write.model.field.FieldException;

/**
 * A number format to print a number with English words,
 * followed by the cents as a fraction of 100.
 */
public final class DollarTextFormat extends NumberingFormat{

    /** The minimum value */
    public static final int     MIN_VALUE       = 0;
    /** The maximum value */
    public static final int     MAX_VALUE       = 999999;

    /** A formatter for cents */
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * The method that formats the given double.
     * 
     * @param  arg    the double to be formatted
     * @return the formatted result
     */
    public final String format(double arg) throws FieldException {
        // Both bounds are inclusive: 0 and 999999 pass, 1000000 gives a range error.
        if((arg < MIN_VALUE) || (arg > MAX_VALUE))
            throw new FieldException(1, FieldException.ARG_RANGE_ERROR);

        int intPart = (int)arg;
        // the whole part is cut, not rounded: 12.5 gives "twelve and 50/100"
        StringBuffer result = new StringBuffer(NumberFormats.cardinalWords.format(intPart));
        // Cents are truncated, not rounded, and padded to two digits: 3.5 gives "50/100" and
        // 12.345 gives "34/100".
        result.append(" and " + twoDigitFormat.format(BigDecimal.valueOf(arg).movePointRight(2).intValue() % 100) + "/100");
        return result.toString();
    }

    /** Returns the name of the format */
    public final String getName(){
        return "DollarText";
    }

    /** Returns the sample string */
    public final String getSample(){
        return com.tf.write.resource.MessageResources.getString("IDMS_CT_FORMAT_DOLLARTEXT");
    }

    /** Returns the minimum value */
    public long getMin(){
        // getMin and getMax report the same bounds that format enforces.
        return MIN_VALUE;
    }

    /** Returns the maximum value */
    public long getMax(){
        return MAX_VALUE;
    }
}
