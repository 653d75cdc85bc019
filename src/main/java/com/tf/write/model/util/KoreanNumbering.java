/*
 * Spells a whole number from 0 to Integer.MAX_VALUE with Korean digit and unit characters. The
 * loop takes digits from the lowest up, counts positions in cnt and writes characters backwards
 * from the end of a fixed buffer, so the result is the slice from pos to the end. Positions 2 to
 * 4, 6 to 8 and 10 get TEN, HUNDRED or THOUSAND, position 5 opens the TEN_THOUSAND group and
 * position 9 the HUNDRED_MILLION group, and zero digits write nothing.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Korean Numbering
 */
public final class KoreanNumbering extends NumberingFormat {
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Twenty slots suffice: at most ten digit positions, each writing at most a unit and a digit.
     */
    private static final int BUFFER_SIZE = 20;
    
    static final char KOREAN_DIGITS[] = {
        0xc601, 0xc77c, 0xc774, 0xc0bc, 0xc0ac, 0xc624,
        0xc721, 0xce60, 0xd314, 0xad6c
    };
    static final char TEN = 0xc2ed; 
    static final char HUNDRED = 0xbc31; 
    static final char THOUSAND = 0xcc9c; 
    static final char TEN_THOUSAND = 0xb9cc; 
    static final char HUNDRED_MILLION = 0xc5b5; 

    public final String format(double num) throws FieldException {
        long l = Math.round(num);
        if (l < MIN_VALUE || l > MAX_VALUE) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        int v = (int)l;
        int ov = v;
        
        int cnt = 0;
        int pos = BUFFER_SIZE;
        char[] buf = new char[BUFFER_SIZE];
        do {
            cnt++;
            int digit = v % 10;
            v /= 10;
            // TEN_THOUSAND is written whenever digits 5 to 8 are not all zero, even if this digit
            // is 0, so 20000000 ends in it. A 1 here is shown only when higher digits follow, so
            // 10000 is the bare unit.
            if (cnt == 5 && ((ov / 10000) % 10000) != 0) {
                pos--;
                buf[pos] = TEN_THOUSAND;
                if (digit != 1 && digit != 0) {
                    pos--;
                    buf[pos] = KOREAN_DIGITS[digit];
                }
                if (v == 0 || digit != 1) {
                    continue;
                }
                pos--;
                buf[pos] = KOREAN_DIGITS[digit];
                continue;
            }
            // Unlike position 5, a 1 here keeps its digit, and the unit is written even when this
            // digit is 0.
            if (cnt == 9) {
                pos--;
                buf[pos] = HUNDRED_MILLION;
                if (digit != 0) {
                    pos--;
                    buf[pos] = KOREAN_DIGITS[digit];
                }
                continue;
            }
            // A zero digit writes nothing unless the whole value is 0, which yields the single
            // zero digit character.
            if (digit == 0) {
                if (ov == 0) { //if value is zero
                    pos--;
                    buf[pos] = KOREAN_DIGITS[digit];
                }
                continue;
            }
            if (cnt == 4 || cnt == 8) {
                pos--;
                buf[pos] = THOUSAND;
            } else if (cnt == 3 || cnt == 7) {
                pos--;
                buf[pos] = HUNDRED;
            } else if (cnt == 2 || cnt == 6 || cnt == 10) {
                pos--;
                buf[pos] = TEN;
            } else {
                // Positions without a unit character always show the digit
                pos--;
                buf[pos] = KOREAN_DIGITS[digit];
                continue;
            }
            // A 1 before TEN, HUNDRED or THOUSAND is dropped, so 15 gives TEN then five, while 25
            // gives two, TEN, five; 12345 gives TEN_THOUSAND, two, THOUSAND, three, HUNDRED, four,
            // TEN, five.
            if (digit != 1 && digit != 0) {
                pos--;
                buf[pos] = KOREAN_DIGITS[digit];
            }
        } while (v != 0);
        
        return new String(buf, pos, BUFFER_SIZE - pos);
    }

    public String getName() {
        return "korean-counting";
    }

    /* (non-Javadoc)
     * @see com.tf.write.model.util.NumberingStyle#getSample()
     */
    public final String getSample() {
        return new StringBuffer().append(KOREAN_DIGITS[1])
        	.append(", ").append(TEN).append(", ").append(HUNDRED)
        	.append(", ").append('\u2026').toString();
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
