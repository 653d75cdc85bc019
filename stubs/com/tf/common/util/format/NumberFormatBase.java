// Stand-in for the outside library's base of number formats: Chinese numerals for the
// ChineseNum1 (counting), ChineseNum2 (financial) and ChineseNum3 (digit by digit) switches.
package com.tf.common.util.format;

public abstract class NumberFormatBase {
    private static final String COUNTING = "\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d";
    private static final String FINANCIAL = "\u96f6\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396";
    private static final String[] COUNTING_UNITS = {"", "\u5341", "\u767e", "\u5343"};
    private static final String[] FINANCIAL_UNITS = {"", "\u62fe", "\u4f70", "\u4edf"};
    private static final String[] GROUPS = {"", "\u4e07", "\u4ebf"};
    private static final char ZERO = '\u96f6';

    public static String formatChineseNum1(double value) throws FormatException {
        String s = spell(checked(value), COUNTING, COUNTING_UNITS);
        // 10 to 19 are read without the leading one: shi, shi-yi, ...
        return s.startsWith("\u4e00\u5341") ? s.substring(1) : s;
    }

    public static String formatChineseNum2(double value) throws FormatException {
        return spell(checked(value), FINANCIAL, FINANCIAL_UNITS);
    }

    public static String formatChineseNum3(double value) throws FormatException {
        String digits = Long.toString(checked(value));
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            result.append(COUNTING.charAt(digits.charAt(i) - '0'));
        }
        return result.toString();
    }

    private static long checked(double value) throws FormatException {
        long n = Math.round(value);
        if (n < 0 || n >= 1000000000000L) {
            throw new FormatException(1, "Error! Number cannot be represented in specified format.");
        }
        return n;
    }

    /** Groups of four digits, each spelled with its units; a run of zeros inside reads as one zero. */
    private static String spell(long n, String digits, String[] units) {
        if (n == 0) {
            return String.valueOf(digits.charAt(0));
        }
        StringBuffer result = new StringBuffer();
        boolean pendingZero = false;
        for (int group = GROUPS.length - 1; group >= 0; group--) {
            int part = (int) (n / pow(10000, group) % 10000);
            if (part == 0) {
                pendingZero = result.length() > 0;
                continue;
            }
            for (int pos = 3; pos >= 0; pos--) {
                int d = part / (int) pow(10, pos) % 10;
                if (d == 0) {
                    pendingZero = result.length() > 0;
                } else {
                    if (pendingZero) {
                        result.append(ZERO);
                        pendingZero = false;
                    }
                    result.append(digits.charAt(d)).append(units[pos]);
                }
            }
            result.append(GROUPS[group]);
        }
        return result.toString();
    }

    private static long pow(long base, int exp) {
        long r = 1;
        while (exp-- > 0) r *= base;
        return r;
    }
}
