/*
 * Checks the number formatting helper through its two static entry points: formatString takes a
 * field switch name and a text value, and formatInt takes a list style name and an int. The tests
 * pin how the case of a switch name picks the output (ROMAN gives capitals, roman small letters),
 * that text with no number comes back unchanged, and that errors come as FieldException with set
 * messages. They also cover the fallback of findFormatByStyle and values past the int range. No
 * state is shared, so the tests may run in any order.
 */
package com.tf.write.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.write.model.field.FieldException;
import org.junit.jupiter.api.Test;

/** The number-format job: numbers into the forms that field switches and list styles name. */
class NumberFormatsTest {

    @Test
    void fieldSwitchesFormatTheNumberInAValue() {
        assertEquals("MCMXCIV", NumberFormats.formatString("ROMAN", "1994"));
        assertEquals("xlix", NumberFormats.formatString("roman", "49"));
        assertEquals("21st", NumberFormats.formatString("Ordinal", "21"));
        assertEquals("one thousand two hundred thirty-four", NumberFormats.formatString("CardText", "1234"));
        assertEquals("twenty-first", NumberFormats.formatString("OrdText", "21"));
        assertEquals("twelve and 50/100", NumberFormats.formatString("DollarText", "12.5"));
        // Only the leading number of the value is formatted; the trailing " items" is dropped.
        assertEquals("FF", NumberFormats.formatString("Hex", "255 items"));
        assertEquals("\u30a4", NumberFormats.formatString("Iroha", "1"));
        assertEquals("\u2462", NumberFormats.formatString("CircleNum", "3"));
        assertEquals("\u4e00\u767e\u96f6\u4e94", NumberFormats.formatString("ChineseNum1", "105"));
        assertEquals("HELLO", NumberFormats.formatString("Upper", "hello"));
        assertEquals("no number", NumberFormats.formatString("ROMAN", "no number"));
    }

    @Test
    void listStylesFormatIntegers() {
        assertEquals("IV", NumberFormats.formatInt("upper-roman", 4));
        assertEquals("d", NumberFormats.formatInt("lower-letter", 4));
        assertEquals("07", NumberFormats.formatInt("decimal-zero", 7));
        assertEquals("\uff11\uff12", NumberFormats.formatInt("decimal-full-width", 12));
        assertEquals("\uff71", NumberFormats.formatInt("Aiueo", 1));
        // An unknown style name here yields the shared decimal instance, yet formatInt with the
        // same name throws (see the next test).
        assertSame(NumberFormats.decimal, NumberFormats.findFormatByStyle("no-such-style"));
    }

    @Test
    void refusesValuesAndNamesItDoesNotKnow() {
        FieldException range = assertThrows(FieldException.class, () -> NumberFormats.formatString("ROMAN", "0"));
        assertEquals(FieldException.OUT_OF_RANGE, range.getMessage());
        assertThrows(FieldException.class, () -> NumberFormats.formatString("Hex", "40000"));
        FieldException unknown = assertThrows(FieldException.class, () -> NumberFormats.formatInt("no-such-style", 1));
        assertEquals(FieldException.UNKNOWN_FORMAT_ERROR, unknown.getMessage());
        // toLetters rejects 0 with IllegalArgumentException rather than FieldException.
        assertThrows(IllegalArgumentException.class, () -> NumberFormats.toLetters(0));
    }

    @Test
    void dollarTextShowsTheCentsOfTheAmount() {
        // 1.15 times 100 in double is just under 115, so cents taken by truncation would read 14;
        // the expected 15 requires exact cents.
        assertEquals("one and 15/100", NumberFormats.formatString("DollarText", "1.15"));
        assertEquals("zero and 29/100", NumberFormats.formatString("DollarText", "0.29"));
    }

    @Test
    void zodiacTwelveEndsOnTheTwelfthBranch() {
        // 12 and 24 are both multiples of 12, so both end on the same second character while their
        // first characters differ.
        assertEquals("\u4e59\u4ea5", NumberFormats.formatString("Zodiac3", "12"));
        assertEquals("\u4e01\u4ea5", NumberFormats.formatString("Zodiac3", "24"));
    }

    @Test
    void numbersAboveTheIntRangeKeepTheirValue() {
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so the value must be parsed into a
        // wider type to print in full.
        assertEquals("3000000000th", NumberFormats.formatString("Ordinal", "3000000000"));
        assertEquals("3000000000", NumberFormats.formatString("Arabic", "3000000000"));
        assertEquals("- 3000000000 -", NumberFormats.formatString("ArabicDash", "3000000000"));
        // 4294967297 is 2^32 + 1; cut to 32 bits it would become 1, an in-range value, but an
        // exception is expected instead.
        assertThrows(FieldException.class, () -> NumberFormats.formatString("GB2", "4294967297"));
    }
}
