/*
 * Holds one shared instance of each numbering, case and character-width format and sends format
 * requests to them by name. Several name tables sit side by side: findFormat asks each instance
 * whether it matches a string, formatString maps field switch names and first pulls a number out
 * of the text, and findFormatByStyle and formatInt map list-style names to integer formatting.
 * Number text is read by extractNumber and parseNumber. parseNumber signals text with no number by
 * throwing NullPointerException, which the string-based callers catch so they can return the input
 * unchanged. Errors from the common formatting library are rethrown as FieldException with the
 * same code and detail. getBasicFormats and getAllFormats build font-dependent lists once and keep
 * them in static caches.
 */
package com.tf.write.model.util;

import java.util.ArrayList;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.NumberFormatSource;

/**
 * An utility class that holds the static instances of the number formats
 * and finds and applies them by name.
 */
public abstract class NumberFormats extends com.tf.common.util.format.NumberFormatBase implements NumberFormatSource {

    // Instances
    public static final NoneNumberingStyle              general                = new NoneNumberingStyle();
    /**
     * Lookups and the cached lists hand out these shared objects themselves, so anything a caller
     * changes on one is seen by every other caller.
     */
    public static final ArabicNumbering                 arabic                 = new ArabicNumbering();
    public static final IrohaNumbering                  iroha                  = new IrohaNumbering();
    public static final AiueoNumbering                  aiueo                  = new AiueoNumbering();
    public static final CircledNumberFormat             circleNumber           = new CircledNumberFormat();
    public static final DashedArabicNumbering           arabicDash             = new DashedArabicNumbering();
    public static final HangulGanadaNumbering           ganada                 = new HangulGanadaNumbering();
    public static final UpperAlphabeticFormat           upperAlphabetic        = new UpperAlphabeticFormat();
    public static final AlphabeticFormat                lowerAlphabetic        = new AlphabeticFormat();
    public static final OrdinalFormat                   ordinal                = new OrdinalFormat();
    public static final OrdinalWordsFormat              ordinalWords           = new OrdinalWordsFormat();
    /**
     * DollarTextFormat also calls this instance to spell out the whole-dollar part, so a change to
     * its output changes dollar text too.
     */
    public static final CardinalTextNumbering           cardinalWords          = new CardinalTextNumbering();
    public static final RomanFormatBase                 lowerRoman             = new RomanFormatBase();
    public static final UpperRomanBaseFormat            upperRoman             = new UpperRomanBaseFormat();
    public static final ChosungFormat                   chosung                = new ChosungFormat();
    public static final HeavenlyStemNumbering           zodiac1                = new HeavenlyStemNumbering();
    public static final EarthlyBranchNumbering          zodiac2                = new EarthlyBranchNumbering();
    public static final ZodiacNumbering                 zodiac3                = new ZodiacNumbering();
    public static final DigitFullStopNumbering          gbCode1                = new DigitFullStopNumbering();
    public static final ParenthesizedDigitNumbering     gbCode2                = new ParenthesizedDigitNumbering();
    public static final CircledNumbering                gbCode3                = new CircledNumbering();
    public static final ParenthesizedIdeographNumbering gbCode4                = new ParenthesizedIdeographNumbering();
    /**
     * Reached from formatString with the name "DollarText"; its own range check rejects values
     * below 0 or above 999999 with a FieldException that passes straight through formatString.
     */
    public static final DollarTextFormat                dollarText             = new DollarTextFormat();
    public static final UpperCase                       upper                  = new UpperCase();
    public static final LowerCase                       lower                  = new LowerCase();
    public static final CapitalizeFirst                 firstCap               = new CapitalizeFirst();
    public static final HalfWidthConverter              singleByteChars        = new HalfWidthConverter();
    public static final FullWidthConverter              doubleByteChars        = new FullWidthConverter();
    public static final TitleCase                       caps                   = new TitleCase();
    public static final HexNumbering                    hex                    = new HexNumbering();
    public static final DecimalNumbering                decimal                = new DecimalNumbering();
    public static final UpperLetterFormat               upperLetter            = new UpperLetterFormat();
    public static final LowerLetterFormat               lowerLetter            = new LowerLetterFormat();
    public static final UpperRomanFormat                upperRomanNumeral      = new UpperRomanFormat();
    public static final LowerRomanFormat                lowerRomanNumeral      = new LowerRomanFormat();
    public static final CardinalTextFormat              cardinalText           = new CardinalTextFormat();
    public static final OrdinalTextFormat               ordinalText            = new OrdinalTextFormat();
    public static final EnclosedFullStopNumbering       decimalEnclosedFullstop= new EnclosedFullStopNumbering();
    public static final EnclosedParenNumbering          decimalEnclosedParen   = new EnclosedParenNumbering();
    public static final ChineseEnclosedCircleNumbering  decimalEnclosedCircleChinese           = new ChineseEnclosedCircleNumbering();
    public static final EnclosedIdeographNumbering      ideographEnclosedCircle= new EnclosedIdeographNumbering();
    public static final TraditionalHeavenlyStemNumbering ideographTraditional   = new TraditionalHeavenlyStemNumbering();
    public static final ZodiacEarthlyBranchNumbering    ideographZodiac        = new ZodiacEarthlyBranchNumbering();
    public static final TraditionalZodiacNumbering      ideographZodiacTraditional             = new TraditionalZodiacNumbering();
    public static final NumberInDash                    numberInDash           = new NumberInDash();
    public static final FullWidthDecimalFormat          decimalFullWidth       = new FullWidthDecimalFormat();
    public static final FullWidthDecimal2Format         decimalFullWidth2      = new FullWidthDecimal2Format();
    public static final HalfWidthDecimalFormat          decimalHalfWidth       = new HalfWidthDecimalFormat();
    public static final ChicagoFormat                   chicago                = new ChicagoFormat();
    public static final DecimalZeroNumbering            decimalZero            = new DecimalZeroNumbering();
	public static final FullWidthAiueoKana 				aiuenoFullWidth 		= new FullWidthAiueoKana();
    public static final FullWidthIroha                  irohaFullWidth         = new FullWidthIroha();
    public static final AiueoDoubleNumbering            aiueoDouble            = new AiueoDoubleNumbering();
    public static final HalfWidthIroha                  irohaDouble            = new HalfWidthIroha();
    public static final BulletNumbering                 bullet                 = new BulletNumbering();
    public static final DecimalEnclosedCircleFormat     decimalEnclosedCircle  = new DecimalEnclosedCircleFormat();
    public static final KoreanDigitalFormat             koreanDigital          = new KoreanDigitalFormat();
    public static final KoreanNumbering                 koreanCounting         = new KoreanNumbering();
    
    private static final char ELLIPSIS = 0x2026;

    /**
     * Converts a positive number to capital letters: 1 is "A", 26 is "Z", 27 is "AA".
     * 
     * @throws IllegalArgumentException if the number is not positive
     */
    public static String toLetters(int i){
        // Zero and negatives have no letter form in this scheme, so they are rejected before the
        // loop.
        if(i <= 0)
            throw new IllegalArgumentException();
        StringBuffer sb = new StringBuffer();
        boolean repeat = false;
        char repeatChar = 0;
        // Bijective base 26: digits run 1..26 instead of 0..25, so each letter adds at least one
        // and no letter stands for zero.
        do{
        	int d = 26;
            int r = i % d;
            int e = i / d;
            // A remainder of 0 means the digit is Z (26), which borrows one from the next place.
            // For 52, r=0 becomes 26 and e=2 becomes 1, giving "Z", and then 1 gives "A", so the
            // result is "AZ".
            if(r == 0){
                r = d;
                e--;
            }
            // Digits come out least significant first, so each letter is inserted at the front.
            // For 27, r=1 gives "A", then i=1 gives another "A", so the result is "AA".
            sb.insert(0, (char)('A' + r - 1));
            i = e;
        } while(i != 0);
        return sb.toString();
    }
    
    /**
     * Finds the numbering style corresponding to the given string representation.
     * If no such a style defined yet, returns null.
     */
    public static final NumberingStyle findFormat(String formatString) {
        // A null name returns null before any instance is asked. Otherwise the instances are tried
        // in this fixed order, and the first whose equals accepts the string wins, with general
        // tried last.
        if (formatString == null) return null;
        else if (arabic.equals(formatString)) return arabic;
        else if (iroha.equals(formatString)) return iroha;
        else if (aiueo.equals(formatString)) return aiueo;
        else if (circleNumber.equals(formatString)) return circleNumber;
        else if (arabicDash.equals(formatString)) return arabicDash;
        else if (ganada.equals(formatString)) return ganada;
        else if (upperAlphabetic.equals(formatString)) return upperAlphabetic;
        else if (lowerAlphabetic.equals(formatString)) return lowerAlphabetic;
        else if (ordinal.equals(formatString)) return ordinal;
        else if (ordinalWords.equals(formatString)) return ordinalWords;
        else if (cardinalWords.equals(formatString)) return cardinalWords;
        else if (lowerRoman.equals(formatString)) return lowerRoman;
        else if (upperRoman.equals(formatString)) return upperRoman;
        else if (chosung.equals(formatString)) return chosung;
        else if (zodiac1.equals(formatString)) return zodiac1;
        else if (zodiac2.equals(formatString)) return zodiac2;
        else if (zodiac3.equals(formatString)) return zodiac3;
        else if (gbCode1.equals(formatString)) return gbCode1;
        else if (gbCode2.equals(formatString)) return gbCode2;
        else if (gbCode3.equals(formatString)) return gbCode3;
        else if (gbCode4.equals(formatString)) return gbCode4;
        else if (dollarText.equals(formatString)) return dollarText;
        else if (upper.equals(formatString)) return upper;
        else if (lower.equals(formatString)) return lower;
        else if (firstCap.equals(formatString)) return firstCap;
        else if (singleByteChars.equals(formatString)) return singleByteChars;
        else if (doubleByteChars.equals(formatString)) return doubleByteChars;
        else if (caps.equals(formatString)) return caps;
        else if (hex.equals(formatString)) return hex;
        else if (chicago.equals(formatString)) return chicago;
        else if (general.equals(formatString)) return general;
        else return null;
    }

    /**
     * Formats the given string in the given format type.
     * 
     * @param  formatType     a string indicating the numbering style. If no such a style defined,
     *                        a FieldException is thrown.
     * @param  value          the value to be format
     * @return the formatted result
     */
    public static final String formatString(String formatType, String value) throws FieldException {
        // A null formatType also throws NullPointerException on its first comparison and ends in
        // the handler below, which returns value unchanged.
        try {
            // The six case and width conversions work on the text itself and never parse a number,
            // so they accept any value string.
            if(formatType.equalsIgnoreCase("Upper"))            return upper.formatText(value);
            if(formatType.equalsIgnoreCase("Lower"))            return lower.formatText(value);
            if(formatType.equalsIgnoreCase("FirstCap"))         return firstCap.formatText(value);
            if(formatType.equalsIgnoreCase("Caps"))             return caps.formatText(value);
            if(formatType.equalsIgnoreCase("SBCHAR"))           return singleByteChars.formatText(value);
            if(formatType.equalsIgnoreCase("DBCHAR"))           return doubleByteChars.formatText(value);
            // ALPHABETIC and ROMAN are matched without regard to case, and then the case of the
            // first letter picks the variant: "Alphabetic" gives upper case, "alphabetic" gives
            // lower case.
            if(formatType.equalsIgnoreCase("ALPHABETIC")){
                if(Character.isUpperCase(formatType.charAt(0))) return upperAlphabetic.format(parseNumber(value));
                else                                         return lowerAlphabetic.format(parseNumber(value));
            }
            if(formatType.equalsIgnoreCase("ROMAN")){
                if(Character.isUpperCase(formatType.charAt(0))) return upperRoman.format(parseNumber(value));
                else                                            return lowerRoman.format(parseNumber(value));
            }
            // Each numeric branch calls parseNumber, which keeps only the leading number: "3
            // apples" is formatted as 3, while "apples" raises the NullPointerException that
            // returns the text unchanged.
            if(formatType.equalsIgnoreCase("Ordinal"))          return ordinal.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("CardText"))         return cardinalWords.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("OrdText"))          return ordinalWords.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("Hex"))              return hex.format(parseNumber(value));
            // With value "12.5" this yields the cardinal words for 12 followed by " and 50/100"; a
            // FieldException for out-of-range input is not caught here and reaches the caller.
            if(formatType.equalsIgnoreCase("DollarText"))       return dollarText.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("Aiueo"))            return aiueo.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("Iroha"))            return iroha.format(parseNumber(value));
            // The three ChineseNum names go to helper methods rather than to an instance field.
            if(formatType.equalsIgnoreCase("ChineseNum1")){
            	return formatChineseNum1(parseNumber(value));
            }
            if(formatType.equalsIgnoreCase("ChineseNum2")){
            	return formatChineseNum2(parseNumber(value));
            }
            if(formatType.equalsIgnoreCase("ChineseNum3")){
            	return formatChineseNum3(parseNumber(value));
            }
            if(formatType.equalsIgnoreCase("Zodiac1"))          return zodiac1.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("Zodiac2"))          return zodiac2.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("Zodiac3"))          return zodiac3.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("CircleNum"))        return circleNumber.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("GB1"))              return gbCode1.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("GB2"))              return gbCode2.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("GB3"))              return gbCode3.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("GB4"))              return gbCode4.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("ArabicDash"))       return arabicDash.format(parseNumber(value));
            // Both spellings "Arabic" and "Arabisch" select the same arabic instance.
            if(formatType.equalsIgnoreCase("Arabic") ||
                    formatType.equalsIgnoreCase("Arabisch"))    return arabic.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("Ganada"))           return ganada.format(parseNumber(value));
            if(formatType.equalsIgnoreCase("Chosung"))          return chosung.format(parseNumber(value));

            if (formatType.equalsIgnoreCase("chicago")) return chicago.format(parseNumber(value));
            // MERGEFORMAT is a pass-through: the value is returned as given, without being parsed.
            if ( formatType.equalsIgnoreCase("MERGEFORMAT") ) return value;

        }catch(NullPointerException ignored){
            // Ignored intentionally; parseNumber may throw this when there is no number.
            // An original value must be returned.
            return value;
        }catch(com.tf.common.util.format.FormatException e){
            // The library's error code and detail are carried over as they are, so callers see one
            // exception type for both unknown names and formatting failures.
            throw new FieldException(e.getErrorCode(),e.getErrorDetail());
        }

        // Reached only when no name above matched; a recognised name always returns or throws
        // inside the try.
        throw new FieldException(1, FieldException.UNKNOWN_FORMAT_ERROR);
    }

    /**
     * Finds the format by the name of numbering style.
     */
    public static final NumberingStyle findFormatByStyle(String style) {
        // Unlike formatInt, an unknown style never fails here: it falls back to decimal. A null
        // style throws NullPointerException, which this method does not catch.
        if (style.equalsIgnoreCase("decimal")) return decimal;
        if (style.equalsIgnoreCase("upper-roman")) return upperRomanNumeral;
        if (style.equalsIgnoreCase("lower-roman")) return lowerRomanNumeral;
        if (style.equalsIgnoreCase("upper-letter")) return upperLetter;
        if (style.equalsIgnoreCase("lower-letter")) return lowerLetter;
        if (style.equalsIgnoreCase("Ordinal")) return ordinal;
        if (style.equalsIgnoreCase("cardinal-text")) return cardinalText;
        if (style.equalsIgnoreCase("ordinal-text")) return ordinalText;
        if (style.equalsIgnoreCase("Hex")) return hex;
        // Here "Aiueo" and "Iroha" map to the aiueoDouble and irohaDouble instances, whereas
        // formatString maps the same names to aiueo and iroha.
        if (style.equalsIgnoreCase("Aiueo")) return aiueoDouble;
        if (style.equalsIgnoreCase("Iroha")) return irohaDouble;
        if (style.equalsIgnoreCase("decimal-full-width")) return decimalFullWidth;
        if (style.equalsIgnoreCase("decimal-full-width2")) return decimalFullWidth2;
        if (style.equalsIgnoreCase("decimal-half-width")) return decimalHalfWidth;
        if (style.equalsIgnoreCase("Ganada")) return ganada;
        if (style.equalsIgnoreCase("Chosung")) return chosung;
        if (style.equalsIgnoreCase("decimal-enclosed-fullstop")) return decimalEnclosedFullstop;
        if (style.equalsIgnoreCase("decimal-enclosed-paren")) return decimalEnclosedParen;
        if (style.equalsIgnoreCase("decimal-enclosed-circle-chinese")) return decimalEnclosedCircleChinese;
        if (style.equalsIgnoreCase("ideograph-enclosed-circle")) return ideographEnclosedCircle;
        if (style.equalsIgnoreCase("ideograph-traditional")) return ideographTraditional;
        if (style.equalsIgnoreCase("ideograph-zodiac")) return ideographZodiac;
        if (style.equalsIgnoreCase("ideograph-zodiac-traditional")) return ideographZodiacTraditional;
        if (style.equalsIgnoreCase("number-in-dash")) return numberInDash;
        if (style.equalsIgnoreCase("chicago")) return chicago;
        if (style.equalsIgnoreCase("decimal-zero")) return decimalZero;
        if (style.equalsIgnoreCase("aiueo-full-width")) return aiuenoFullWidth;
        if (style.equalsIgnoreCase("iroha-full-width")) return irohaFullWidth;
        if (style.equalsIgnoreCase("bullet")) return bullet;
        if (style.equalsIgnoreCase("decimal-enclosed-circle")) return decimalEnclosedCircle;
        if (style.equalsIgnoreCase("korean-digital")) return koreanDigital;
        if (style.equalsIgnoreCase("korean-counting")) return koreanCounting;

        // Fallback for any unmatched style, so this method never returns null.
        return decimal;
    }

    /**
     * Format the value in the format corresponding to the given string.
     * 
     * @param  style          a string indicating the numbering style. If no such a style defined,
     *                        a FieldException is thrown.
     * @param  value          the value to be format
     * @return the formatted result
     */
    public static final String formatInt(String style, int value) throws FieldException {
        // The names match findFormatByStyle one for one, plus "none", but an unknown name throws a
        // FieldException here instead of falling back to decimal.
        try {
                 // The chain ends at the first case-insensitive match; "none" returns the plain
                 // digits, so 7 gives "7".
                 if(style.equalsIgnoreCase("decimal"))                  return decimal.formatInteger(value);
            else if(style.equalsIgnoreCase("upper-roman"))              return upperRomanNumeral.formatInteger(value);
            else if(style.equalsIgnoreCase("lower-roman"))              return lowerRomanNumeral.formatInteger(value);
            else if(style.equalsIgnoreCase("upper-letter"))             return upperLetter.formatInteger(value);
            else if(style.equalsIgnoreCase("lower-letter"))             return lowerLetter.formatInteger(value);
            else if(style.equalsIgnoreCase("Ordinal"))                  return ordinal.formatInteger(value);
            else if(style.equalsIgnoreCase("cardinal-text"))            return cardinalText.formatInteger(value);
            else if(style.equalsIgnoreCase("ordinal-text"))             return ordinalText.formatInteger(value);
            else if(style.equalsIgnoreCase("Hex"))                      return hex.formatInteger(value);
            else if(style.equalsIgnoreCase("Aiueo"))                    return aiueoDouble.format((double)value);
            else if(style.equalsIgnoreCase("Iroha"))                    return irohaDouble.format((double)value);
            else if(style.equalsIgnoreCase("decimal-full-width"))       return decimalFullWidth.formatInteger(value);
            else if(style.equalsIgnoreCase("decimal-full-width2"))      return decimalFullWidth2.formatInteger(value);
            else if(style.equalsIgnoreCase("decimal-half-width"))       return decimalHalfWidth.formatInteger(value);
            else if(style.equalsIgnoreCase("Ganada"))                   return ganada.formatInteger(value);
            else if(style.equalsIgnoreCase("Chosung"))                  return chosung.formatInteger(value);
            else if(style.equalsIgnoreCase("decimal-enclosed-fullstop"))return decimalEnclosedFullstop.formatInteger(value);
            else if(style.equalsIgnoreCase("decimal-enclosed-paren"))   return decimalEnclosedParen.formatInteger(value);
            else if(style.equalsIgnoreCase("decimal-enclosed-circle-chinese"))     return decimalEnclosedCircleChinese.formatInteger(value);
            else if(style.equalsIgnoreCase("ideograph-enclosed-circle"))return ideographEnclosedCircle.formatInteger(value);
            else if(style.equalsIgnoreCase("ideograph-traditional"))    return ideographTraditional.formatInteger(value);
            else if(style.equalsIgnoreCase("ideograph-zodiac"))         return ideographZodiac.formatInteger(value);
            else if(style.equalsIgnoreCase("ideograph-zodiac-traditional"))        return ideographZodiacTraditional.formatInteger(value);
            else if(style.equalsIgnoreCase("number-in-dash"))           return numberInDash.formatInteger(value);
            else if(style.equalsIgnoreCase("chicago"))                  return chicago.formatInteger(value);
            else if(style.equalsIgnoreCase("decimal-zero"))             return decimalZero.formatInteger(value);
            else if(style.equalsIgnoreCase("aiueo-full-width"))         return aiuenoFullWidth.format((double)value);
            else if(style.equalsIgnoreCase("iroha-full-width"))         return irohaFullWidth.format((double)value);
            else if(style.equalsIgnoreCase("bullet"))                   return bullet.formatInteger(value);
            else if(style.equalsIgnoreCase("decimal-enclosed-circle"))  return decimalEnclosedCircle.formatInteger(value);
            else if(style.equalsIgnoreCase("korean-digital"))           return koreanDigital.formatInteger(value);
            else if(style.equalsIgnoreCase("korean-counting"))          return koreanCounting.formatInteger(value);
            else if(style.equalsIgnoreCase("none"))                     return String.valueOf(value);
        }catch(NullPointerException ignored){
            // Ignored intentionally; the plain number is returned instead.
            return String.valueOf(value);
        }

        // Reached only when no style name matched; a NullPointerException, including one caused by
        // a null style, has already returned the plain number.
        throw new FieldException(1, FieldException.UNKNOWN_FORMAT_ERROR);
    }

    /** Formats a note or table number in the list style its properties name. */
    public static final String format(String style, int value) throws FieldException {
        // Same names, results and exceptions as formatInt, which does all the work.
        return formatInt(style, value);
    }

    /**
     * Format the given decimal value in the given format form.
     * 
     * @param  format     the format pattern
     * @param  value      the decimal value to be format
     * @return the formatted result
     */
    public static final String formatDouble(String format, double value) throws FieldException {
        try{
            // A new formatter is built on each call, so a pattern applied in one call never
            // carries over into another.
            com.tf.common.util.format.NumberFormatter numberFormat = new com.tf.common.util.format.NumberFormatter();
            numberFormat.applyPattern(format);
            // The formatter is used only after applyPattern, so formatValue always runs with this
            // call's pattern.
            return numberFormat.formatValue(value);
        }catch(com.tf.common.util.format.FormatException e){
            // Pattern and formatting errors share the same conversion to FieldException as
            // formatString.
            throw new FieldException(e.getErrorCode(),e.getErrorDetail());
        }
    }

    /**
     * Format the given numeric string in the given format form.
     * 
     * @param  formatType      the format pattern
     * @param  numericString   the string having a number. If it has no number,
     *                         it is returned unchanged.
     * @return the formatted result
     */
    public static final String formatNumericString(String formatType, String numericString) throws FieldException {
        // The initial 0 is never formatted: either parseNumber replaces it or the method returns
        // the original text.
        double value = 0;
        try{
            // "abc" has no leading number, so parseNumber throws and "abc" comes back unchanged.
            // "$12" also comes back unchanged, because extraction stops at the "$".
            value = parseNumber(numericString);
        }catch(NullPointerException ignored){
            // Ignored intentionally; parseNumber may throw this when there is no number.
            // An original value must be returned.
            return numericString;
        }
        return formatDouble(formatType, value);
    }

    /**
     * Parse a number from the string.
     * 
     * @throws NullPointerException if there is no number in the string
     */
    public static final double parseNumber(String source) throws NullPointerException {
        // Both null and empty input, as well as text that starts with no number, come back from
        // extractNumber as null.
        String numberString = extractNumber(source);
        if(numberString == null)
            throw new NullPointerException();
        // Safe to parse without a check, because extractNumber returns only strings that
        // Double.parseDouble has already accepted.
        return Double.parseDouble(numberString);
    }

    /* Extracts a number string from the string */
    public static final String extractNumber(String source){
        // Null and empty input have no number, so they return null at once.
        if(source == null || source.length() == 0) return null;

        try{
            // Anything Double.parseDouble accepts whole is returned unchanged, including forms the
            // state machine below would cut short, such as "1e3" or text with surrounding spaces.
            Double.parseDouble(source);
            return source;
        }catch(Exception e){
            // fail; do nothing
        }

        // Only a leading number is collected: the scan stops at the first character that does not
        // fit, and later digits are never reached.
        StringBuffer result = new StringBuffer();
        int state = STATE_INITIAL;
// The label lets a character that does not fit leave the for loop, not just the switch.
loop:   for(int i = 0; i < source.length(); i++){
            char c = source.charAt(i);
            switch(state){
                // The first character always leaves this state or ends the scan, so a sign is
                // accepted only as the very first character.
                case STATE_INITIAL:
                    if(c == '-'){
                        state = STATE_SIGN;
                        result.append(c);
                    }else if(c == '+'){
                        // The '+' is not copied, because a number without a sign parses the same:
                        // "+7 items" yields "7".
                        state = STATE_SIGN;                       // The sign '+' will be omitted
                    }else if(Character.isDigit(c)){
                        state = STATE_DIGITS;
                        result.append(c);
                    }else if(c == '.'){
                        state = STATE_FRACTION;
                        result.append(c);
                    }else{
                        break loop;
                    }
                    break;
                // A sign and digits accept the same next characters, so the two states share one
                // branch.
                case STATE_DIGITS:
                case STATE_SIGN:
                    if(Character.isDigit(c)){
                        state = STATE_DIGITS;
                        result.append(c);
                    }else if(c == '.'){
                        // Only one decimal point is taken: "1.2.3" yields "1.2", because the
                        // second point ends the scan.
                        state = STATE_FRACTION;
                        result.append(c);
                    }else{
                        break loop;
                    }
                    break;
                case STATE_FRACTION:
                    // In the fraction state only digits continue; this is the last case, so it
                    // needs no break.
                    if(Character.isDigit(c)){
                        result.append(c);
                    }else{
                        break loop;
                    }
            }
        }

        // This final check drops text that has only a sign, only a point, or nothing: "-", "." and
        // "-x" all give null.
        boolean parsable = false;
        try{
            Double.parseDouble(result.toString());
            parsable = true;
        }catch(NumberFormatException ignored){
        }

        // A null result is what makes parseNumber throw NullPointerException for text without a
        // number.
        return (parsable? result.toString() : null);
    }


    /** State before anything has been read */
    private static final int STATE_INITIAL      = 0;
    /** State which means the digits has been passed */
    private static final int STATE_DIGITS       = 1;
    /** State which means the sign has been passed */
    private static final int STATE_SIGN         = 2;
    /** State which means the decimal point has been passed */
    private static final int STATE_FRACTION     = 3;

    /**
     * Return the basic number formats.
     * Check if there is a Japanese font then 'iroha' and 'aiueo' are added in the list.
     */
    private static Object[] cachedFormats = null;
    /**
     * Synchronized so the list is built only once; the font counts are read on that first call
     * only, and later changes in installed fonts are not reflected.
     */
    public static final synchronized Object[] getBasicFormats(){
        if(cachedFormats == null){
            // The order of additions is the order of the returned array.
            ArrayList result = new ArrayList();
            result.add(arabic);
            result.add(lowerAlphabetic);
            result.add(upperAlphabetic);
            result.add(lowerRoman);
            result.add(upperRoman);
            result.add(circleNumber);
            result.add(ordinal);
            result.add(cardinalWords);
            result.add(ordinalWords);
            // The Japanese, Korean and Chinese groups are included only when at least one font of
            // that script was counted.
            if (FontUtils.getJapaneseFontCount() > 0){
                result.add(aiueo);
                result.add(iroha);
            }
            result.add(arabicDash);
            if (FontUtils.getKoreanFontCount() > 0){
                result.add(ganada);
                result.add(chosung);
            }
            if  (FontUtils.getChineseFontCount() > 0){
                result.add(zodiac1);
                result.add(zodiac2);
                result.add(zodiac3);
                result.add(gbCode2);
                result.add(gbCode3);
            }
            result.add(dollarText);
            result.add(hex);

            result.add(singleByteChars);
            result.add(doubleByteChars);

			result.add(chicago);

			// Every later call returns this same array, so writing into it changes what all later
			// callers receive.
			cachedFormats = result.toArray();
		}
		return cachedFormats;
	}

    /**
     * Return all number formats.
     * Check if there is a Japanese font then 'iroha' and 'aiueo' are added in the list.
     */
    private static Object[] cachedAllFormats = null;
    /**
     * Keeps its own cache, separate from getBasicFormats, so each list is built and its font
     * counts read independently.
     */
    public static final synchronized Object[] getAllFormats(){
        if(cachedAllFormats == null){
            ArrayList result = new ArrayList();
            result.add(arabic);
            result.add(lowerAlphabetic);
            result.add(upperAlphabetic);
            result.add(lowerRoman);
            result.add(upperRoman);
            result.add(circleNumber);
            result.add(ordinal);
            result.add(cardinalWords);
            result.add(ordinalWords);
            if (FontUtils.getJapaneseFontCount() > 0){
                result.add(aiueo);
                result.add(iroha);
            }
            result.add(arabicDash);
            if (FontUtils.getKoreanFontCount() > 0){
                result.add(ganada);
                result.add(chosung);
            }

            if  ( FontUtils.getChineseFontCount() > 0 ) {
                result.add(zodiac1);
                result.add(zodiac2);
                result.add(zodiac3);
                result.add(gbCode2);
                result.add(gbCode3);
            }

            // Same entries and order as the basic list up to hex; the four case formats come next,
            // then the width converters and chicago as in the basic list.
            result.add(dollarText);
            result.add(hex);
            result.add(upper);
            result.add(lower);
            result.add(firstCap);
            result.add(caps);

            result.add(singleByteChars);
            result.add(doubleByteChars);

            result.add(chicago);

            // As with the basic list, all callers share this one array from now on.
            cachedAllFormats = result.toArray();

		}
		return cachedAllFormats;
	}
}
