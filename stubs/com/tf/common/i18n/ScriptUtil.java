package com.tf.common.i18n;

/**
 * Stands in for the outside script classifier of characters, which picks the font slot of a run:
 * 1 East Asian (Han, kana, Hangul, Bopomofo, Yi and the CJK punctuation and full-width forms),
 * 5 complex script (right-to-left and Indic/South-East Asian scripts), 0 any other character.
 */
public final class ScriptUtil {

	private ScriptUtil() {
	}

	public static byte getScriptType(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		if (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
				|| block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS) {
			return 1;
		}
		switch (Character.UnicodeScript.of(c)) {
		case HAN:
		case HIRAGANA:
		case KATAKANA:
		case HANGUL:
		case BOPOMOFO:
		case YI:
			return 1;
		case ARABIC:
		case HEBREW:
		case SYRIAC:
		case THAANA:
		case NKO:
		case THAI:
		case LAO:
		case KHMER:
		case MYANMAR:
		case TIBETAN:
		case DEVANAGARI:
		case BENGALI:
		case GURMUKHI:
		case GUJARATI:
		case ORIYA:
		case TAMIL:
		case TELUGU:
		case KANNADA:
		case MALAYALAM:
		case SINHALA:
			return 5;
		default:
			return 0;
		}
	}
}
