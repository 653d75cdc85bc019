package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the outside font description: which East Asian languages a font can show
 * (supportsX, by the glyphs it has) and which one it is made for (isXFont: a localized family
 * name in that language, else a language tag in its name such as "KR", "JP", "SC", "TC", else the
 * first of Hangul, kana, simplified and traditional Han it covers), and whether it is fixed pitch.
 */
public class FontStyleInfo {

	private static final String KOREAN = "\uAC00\uB098\uB2E4";
	private static final String JAPANESE = "\u3042\u30A2\u65E5";
	private static final String SIMPLIFIED = "\u4EEC\u8FD9";
	private static final String TRADITIONAL = "\u5011\u9019";
	private static final Pattern TAG = Pattern.compile(
			"\\b(?:(kr|korean|gulim|batang|dotum|gungsuh|malgun|nanum)|(jp|japanese|gothic|mincho|meiryo)"
			+ "|(sc|cn|simplified|simsun|simhei|yahei)|(tc|tw|hk|traditional|mingliu|jhenghei))\\b");

	private final boolean korean, japanese, simplified, traditional, fixedPitch;
	private final int madeFor; // 0 none, 1 Korean, 2 Japanese, 3 simplified, 4 traditional Chinese

	FontStyleInfo(Font font) {
		korean = font.canDisplayUpTo(KOREAN) < 0;
		japanese = font.canDisplayUpTo(JAPANESE) < 0;
		simplified = font.canDisplayUpTo(SIMPLIFIED) < 0;
		traditional = font.canDisplayUpTo(TRADITIONAL) < 0;
		FontMetrics fm = FontManager.getFontMetrics(font);
		int w = fm.charWidth('i');
		fixedPitch = w > 0 && w == fm.charWidth('W') && w == fm.charWidth('m');
		madeFor = (korean || japanese || simplified || traditional) ? madeFor(font) : 0;
	}

	private int madeFor(Font font) {
		String english = font.getFamily(Locale.ENGLISH);
		Locale[] locales = { Locale.KOREAN, Locale.JAPANESE, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE };
		for (int i = 0; i < locales.length; i++) {
			if (!english.equals(font.getFamily(locales[i]))) {
				return i + 1;
			}
		}
		Matcher m = TAG.matcher((english + " " + font.getFontName(Locale.ENGLISH)).toLowerCase(Locale.ROOT));
		if (m.find()) {
			for (int g = 1; g <= 4; g++) {
				if (m.group(g) != null) {
					return g;
				}
			}
		}
		return korean ? 1 : japanese ? 2 : simplified ? 3 : 4;
	}

	/** Text a font must show to serve the locale's language ("" when any font does). */
	static String sampleText(Locale locale) {
		String language = locale.getLanguage();
		if (language.equals("ko")) {
			return KOREAN;
		}
		if (language.equals("ja")) {
			return JAPANESE;
		}
		if (language.equals("zh")) {
			String c = locale.getCountry();
			return c.equals("TW") || c.equals("HK") || c.equals("MO") ? TRADITIONAL : SIMPLIFIED;
		}
		return language.length() == 0 ? "" : locale.getDisplayLanguage(locale);
	}

	public boolean supportsKorean() {
		return korean;
	}

	public boolean supportsJapanese() {
		return japanese;
	}

	public boolean supportsSimplifiedChinese() {
		return simplified;
	}

	public boolean supportsTraditionalChinese() {
		return traditional;
	}

	public boolean isKoreanFont() {
		return madeFor == 1;
	}

	public boolean isJapaneseFont() {
		return madeFor == 2;
	}

	public boolean isSimplifiedChineseFont() {
		return madeFor == 3;
	}

	public boolean isTraditionalChineseFont() {
		return madeFor == 4;
	}

	public boolean isEastAsian() {
		return madeFor != 0;
	}

	public boolean isFixedPitch() {
		return fixedPitch;
	}
}
