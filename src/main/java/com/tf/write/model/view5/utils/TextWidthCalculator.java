package com.tf.write.model.view5.utils;

import com.tf.common.font.FontStyleInfo;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.CharType;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttributeKeys;
import com.tf.write.util.UnitConverter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Hashtable;

/**
 * This class is the calculator that is related to text such as measuring widths of chars and strings<br>
 * and measuring line-height things like that.<br>
 */
@SuppressWarnings("unchecked")
public class TextWidthCalculator {

	/**
	 * Each cache holds one width per font key for a whole script, measured from a single
	 * representative character.
	 */
	private static Hashtable				hangulWidthCache	= new Hashtable();
	private static Hashtable				cjkWidthCache	= new Hashtable();

	/**
	 * scaling factor for line spacing computations.
	 */
	private static final float scaleFactor					= 0.94f;

	/**
	 * Characters measured as zero width when the kern flag is set.<br>
	 */
	private static final String breakChars					= " \n";

	/**
	 * Width returned for the newline character.<br>
	 */
	private static final float newlineWidth					= 13f;

	/**
	 * Single-element array that will be used to measure a character oriented text.<br> 
	 */
	private static char[] 					charBuffer		= new char[1];

	/**
	 * Timing harness: both loops run the same getAscent and getDescent calls, and the two elapsed
	 * times go to stderr.
	 */
	public static void main(String[] args) {
		Font font = new Font("굴림", Font.PLAIN, 12);

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		int c = 0;
		int tc = 0;
		int N = 10000000;

		long b = System.currentTimeMillis();
		for(int i = 0; i < N; i++) {
			tc = fm.getAscent();
			tc = fm.getDescent();
		}

		long m = System.currentTimeMillis();
		for(int i = 0; i < N; i++) {
			tc = fm.getAscent();
			tc = fm.getDescent();
		}

		long a = System.currentTimeMillis();
		System.err.println("test 1 : " + (m - b));
		System.err.println("test 2 : " + (a - m));
	}

	/**
	 * The first loop is empty, so the last line subtracts loop overhead: 2 ms empty and 12 ms with
	 * getType prints 10. The loop stops before Character.MAX_VALUE itself.
	 */
	public static void benchmarkCharLookup(String[] args) {
		long s = System.currentTimeMillis();

		char ch;
		for(ch = 0; ch < Character.MAX_VALUE; ch++) {
		}

		int c = 0;
		long m = System.currentTimeMillis();
		for(ch = 0; ch < Character.MAX_VALUE; ch++) {
			CharType.getType(ch);
		}

		long e = System.currentTimeMillis();

		System.err.println("for : " + (m - s));
		System.err.println("for + getType : " + (e - m));
		System.err.println("getType : " + (e - m - m + s));
		System.err.println("c : " + c);
	}

	/**
	 * True when the font is flagged for any one of the four languages.
	 */
	private static boolean isEastAsianFont(String familyName) {
		FontStyleInfo fsi = FontManager.getFontStyleInfo(familyName);
		return fsi.isKoreanFont() || fsi.isJapaneseFont() || fsi.isSimplifiedChineseFont() || fsi.isTraditionalChineseFont();
	}

	/**
	 * Computes the scaled line height.
	 */
	public static int getLineHeight(FontMetrics fm) {
		// Scaled by 0.94 before conversion and truncated by the cast; an East Asian font with
		// ascent 12 and descent 3 gives 15 * 0.94 = 14.1 before conversion.
		return (int) UnitConverter.convert(computeLineHeight(fm) * scaleFactor);
	}

	/**
	 * The part of a line above the baseline: the scaled line height, which getLineHeight measures
	 * from the baseline up (the descent is getDescentHeight).
	 */
	public static int getAscent(FontMetrics fm) {
		return getLineHeight(fm);
	}

	/**
	 * Computes the scaled descent height.
	 */
	public static int getDescentHeight(FontMetrics fm) {
		return (int) UnitConverter.convert(computeDescentHeight(fm) * scaleFactor);
	}

	public static int getLeadingHeight(FontMetrics fm) {
		// computeDefaultHeight returns 0 for every input, so the value passed to convert is always
		// 0.
		return (int) UnitConverter.convert(computeDefaultHeight(fm) * scaleFactor);
	}

	/**
	 * Measures the width of the specified text using the specified font.
	 */
	public static float getStringWidth(FontMetrics fontMetrics, String text, AttributeMap attributeMap) {
		// text must not be null; the whole string is measured.
		return (getCharsWidth(fontMetrics, text.toCharArray(), 0, text.length(), attributeMap));
	}

	/**
	 * Measures the width of the specified text using the specified font.
	 */
	public static float getCharsWidth(FontMetrics fontMetrics, char[] text, int begin, int limit, AttributeMap attributeMap) {
		// limit is exclusive. kern is false, so spaces and newlines keep their widths.
		return (measureChars(fontMetrics, text, begin, limit, false, attributeMap));
	}

	/**
	 * Measures the width of the specified character using the specified font.
	 */
	public static float getCharWidth(FontMetrics fontMetrics, char c, AttributeMap attributeMap) {
		String familyName = fontMetrics.getFont().getFamily();
		boolean eastAsianFont = FontManager.getFontStyleInfo(familyName).isEastAsian();
		return measureChar(fontMetrics, c, eastAsianFont, false, attributeMap);
	}

	/**
	 * Measures the width of the specified characters using the specified font.
	 */
	private static float measureChars(FontMetrics fontMetrics, char[] text, int begin, int limit, boolean kern, AttributeMap attributeMap) {
		// The font lookup is done once for the whole run, not per character.
		String familyName = fontMetrics.getFont().getFamily();
		boolean eastAsianFont = FontManager.getFontStyleInfo(familyName).isEastAsian();

		float width = 0;
		// An empty range (begin >= limit) returns 0.
		for(int i = begin; i < limit; i++) {
			width += measureChar(fontMetrics, text[i], eastAsianFont, kern, attributeMap);
		}
		return width;
	}

	
	/**
	 * Measures a single character and converts the result.<br>
	 * The public measuring methods call this function.<br>
	 */
	private static float measureChar(FontMetrics fontMetrics, char c, boolean eastAsianFont, boolean kern, AttributeMap attributeMap) {
		// Conversion happens per character, so a run's width is the sum of converted widths.
		return UnitConverter.convert(measureCharWithFlags(fontMetrics, c, eastAsianFont, kern, attributeMap));
	}

	private static int computeLineHeight(FontMetrics fontMetrics) {
		// Null metrics yield 0; DebugLog.check(false) flags it only when debug logging is on.
		if(fontMetrics == null) {
			if(DebugLog.enabled) {
				DebugLog.check(false);
			}
			return 0;
		}
		
		String familyName = fontMetrics.getFont().getName();

		// Uses getName, while the width methods look fonts up by getFamily.
		if(isEastAsianFont(familyName)) {
			// for east asian font should be just 'ascent + descent'
			return fontMetrics.getAscent() + fontMetrics.getDescent();
		}
		else {
			// other fonts use ascent plus half the leading
			return fontMetrics.getAscent() + (fontMetrics.getLeading() / 2);
		}
	}

	private static int computeDescentHeight(FontMetrics fontMetrics) {
		if(fontMetrics == null) {
			if(DebugLog.enabled) {
				DebugLog.check(false);
			}
			return 0;
		}	
		
		String familyName = fontMetrics.getFont().getName();

		if(isEastAsianFont(familyName)) {
			// Thirty percent of ascent plus descent, truncated: 12 + 3 = 15 gives 4.
			return (int) ((fontMetrics.getAscent() + fontMetrics.getDescent()) * 0.3);
		}
		else {
			// Leading 3 adds 1, because the half is integer division.
			return fontMetrics.getDescent() + (fontMetrics.getLeading() / 2);
		}
	}

	private static float scaleTwoThirds(int a, boolean flag) {
		return (a * 2) / 3;
	}

	private static int computeDefaultHeight(FontMetrics fontMetrics) {
		if(fontMetrics == null) {
			if(DebugLog.enabled) {
				DebugLog.check(false);
			}
			return 0;
		}		

		return 0;
	}

	/**
	 * Only a backslash changes, and only when the locale attribute is exactly "JA", the font is
	 * not fixed pitch and can display the yen sign. A null map or font leaves the character
	 * unchanged.
	 */
	public static char mapYenSign(AttributeMap atm, Font f, char ch) {
		// map backslash to the yen sign for Japanese text
		if(ch == '\\' && atm != null && f != null) {
			if("JA".equals(atm.getAttribute(AttributeKeys.LOCALE))) { // get locale...
				FontStyleInfo fstyleinfo = FontManager.getFontStyleInfo(f.getFontName());
				if(fstyleinfo != null &&
					!fstyleinfo.isFixedPitch() && // fixed pitch is not target of this rule
					f.canDisplay('\u00A5')) { // Yen symbol
					ch = '\u00A5';
				}
			}
		}
		return ch;
	}

	/**
	 * Measures a character in pixels, honouring the yen mapping,
	 * the kern flag and the newline width.
	 */
	private static float measureCharWithFlags(FontMetrics fontMetrics, char c,
		boolean eastAsianFont, boolean kern, AttributeMap atm) {
		
		// Mapping comes first so the kern test and the measured glyph both use the mapped
		// character.
		c = mapYenSign(atm, fontMetrics.getFont(), c);

		// With kern set, space and newline count as zero width; every shown caller passes kern as
		// false.
		if(kern && breakChars.indexOf(c) != -1) {
			return 0;
		}

		if(c == ' ' && !eastAsianFont) {
			return measureGlyph(fontMetrics, c);
		}
		else if(c == '\n') {
			// A newline is always 13 pixels before conversion, whatever the font.
			return newlineWidth;
		}
		else {
			float charWidth = measureGlyph(fontMetrics, c);
			return charWidth;
		}
	}

	private static float measureGlyph(FontMetrics fontMetrics, char c) {
		CharType.getType(c);
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);

		if(block != null) {
			// Every Hangul character is measured as U+AC00 in that font, and the result is cached
			// per font key.
			if(block.equals(Character.UnicodeBlock.HANGUL_SYLLABLES)
					|| block.equals(Character.UnicodeBlock.HANGUL_JAMO)
					|| block.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO)) {
				// A pooled key avoids an allocation per lookup; it must be released on both the
				// hit and the miss path.
				FontKey fk = FontKeyPool.obtain();
				fk.loadFrom(fontMetrics);

				Float v = (Float) hangulWidthCache.get(fk);
				if(v == null) {
					float width = measureGlyphBounds(fontMetrics, '\uac00');
					// The clone is what gets stored, so the pooled key can be reset and reused
					// without changing the hashtable entry.
					hangulWidthCache.put(fk.clone(), new Float(width));
					FontKeyPool.release(fk);
					return width;
				}
				else {
					FontKeyPool.release(fk);
					return v.floatValue();
				}
			}
			else if(block.equals(Character.UnicodeBlock.BOPOMOFO)
					|| block.equals(Character.UnicodeBlock.KANBUN)
					|| block.equals(Character.UnicodeBlock.BOPOMOFO_EXTENDED)
					|| block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)) {
				FontKey fk = FontKeyPool.obtain();
				fk.loadFrom(fontMetrics);

				Float v = (Float) cjkWidthCache.get(fk);

				if(v == null) {
					// Every character in these blocks is measured as U+4E00.
					float width = measureGlyphBounds(fontMetrics, '\u4e00');
					cjkWidthCache.put(fk.clone(), new Float(width));
					FontKeyPool.release(fk);
					return width;
				}
				else {
					FontKeyPool.release(fk);
					return v.floatValue();
				}
			}
		}

		return measureGlyphBounds(fontMetrics, c);
	}

	private static float measureGlyphBounds(FontMetrics fontMetrics, char c) {
		// charBuffer is shared static state, so callers must not measure from several threads at
		// once.
		charBuffer[0] = c;
		// The shared graphics has fractional metrics on, so widths can be fractional.
		return (float) fontMetrics.getStringBounds(charBuffer, 0, 1, DrawingUtil.getSharedGraphics())
			.getWidth();
	}
}
