package com.tf.write.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.write.model.field.FieldException;
import org.junit.jupiter.api.Test;

/** The number-format job: numbers into the forms that field switches and list styles name. */
class NumberFormatsTest {

    @Test
    void formatsNumbersInTheNamedStyles() {
        assertEquals("MCMXCIV", new UpperRomanBaseFormat().format(1994));
        assertEquals("xlix", new LowerRomanFormat().format(49));
        assertEquals("21st", new OrdinalFormat().format(21));
        assertEquals("one thousand two hundred thirty-four", new CardinalTextNumbering().format(1234));
        assertEquals("twenty-first", new OrdinalWordsFormat().format(21));
        assertEquals("twelfth", new OrdinalTextFormat().format(12));
        assertEquals("FF", new HexNumbering().format(255));
        assertEquals("\u30a4", new IrohaNumbering().format(1));
        assertEquals("\u30a2", new AiueoNumbering().format(47));
        assertEquals("\u2462", new CircledNumberFormat().format(3));
        assertEquals("07", new DecimalZeroNumbering().formatInteger(7));
        assertEquals("\uff11\uff12", new FullWidthDecimalFormat().formatInteger(12));
    }

    @Test
    void caseTransformsRewriteText() {
        assertEquals("HELLO", new UpperCase().formatText("hello"));
        assertEquals("\uff21", new FullWidthConverter().formatText("A"));
    }

    @Test
    void refusesValuesOutsideTheFormatsRange() {
        FieldException e = assertThrows(FieldException.class, () -> new RomanFormatBase().format(0));
        assertEquals(FieldException.OUT_OF_RANGE, e.getMessage());
        assertThrows(FieldException.class, () -> new HexNumbering().format(40000));
    }
}
