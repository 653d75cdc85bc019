package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * chicago format is a number format that repeats the symbols
 * section sign, asterisk, dagger and double dagger.
 */
public final class ChicagoFormat extends NumberingFormat {
    /** the minimum value */
    public static final int minValue = 1;
    
    /** the maximum value */
    public static final int maxValue = 116;
    
    /** The symbols */
    private static final char[] symbols = {
        0xA7, // section sign
        0x2A, // asterisk
        0x2020, // dagger
        0x2021, // double dagger
    };
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public final String format(double value) throws FieldException {
        // Accepts 1 to 116 after rounding.
        long longVal = Math.round(value);
        
        if (longVal < minValue || longVal > maxValue) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        
        int number = (int) longVal;
        
        StringBuffer result = new StringBuffer();
        
        // Value n repeats symbols[n % 4] ceil(n / 4) times. For example, 6 gives div 1 and mod 2,
        // so the dagger appears twice. The maximum of 116 gives 29 symbols.
        int div = number / symbols.length;
        int mod = number % symbols.length;
        // A multiple of 4 has mod 0, which selects the section sign. Decrementing div makes the
        // count n / 4, so 8 gives two section signs, not three.
        if(mod == 0){
            div = div -1;
        }
        
        for(int i = 0; i <= div; i++){
            result.append(symbols[mod]);
        }
        
        return result.toString();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "chicago";
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public final String getSample() {
        // The sample lists all four symbols in table order.
        return new StringBuffer().append(symbols[0]).append(", ").append(symbols[1]).append(", ")
                .append(symbols[2]).append(", ").append(symbols[3]).append(", ").append('\u2026')
                .toString();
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
