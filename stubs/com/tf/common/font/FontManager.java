package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the outside font manager over this machine's fonts (GraphicsEnvironment): font
 * and family name lists, fonts by name, style and size, their metrics (from an off-screen
 * graphics, so it works without a display) and what each font is for (FontStyleInfo). Fonts,
 * metrics and style infos are cached.
 */
public final class FontManager {

	private static final FontManager INSTANCE = new FontManager();
	private static final Map<String, Font> fonts = new HashMap<String, Font>();
	private static final Map<Font, FontMetrics> metrics = new HashMap<Font, FontMetrics>();
	private static final Map<String, FontStyleInfo> styleInfos = new HashMap<String, FontStyleInfo>();
	private static Graphics2D measuring;

	private FontManager() {
	}

	public static FontManager getInstance() {
		return INSTANCE;
	}

	public static Font createFont(String name, int style, float size) {
		return getFont(name, style, size);
	}

	public static synchronized Font getFont(String name, int style, float size) {
		String key = name + '\u0000' + style + '\u0000' + size;
		Font font = fonts.get(key);
		if (font == null) {
			font = new Font(name, style, 1).deriveFont(size);
			fonts.put(key, font);
		}
		return font;
	}

	/** The metrics of the given font; HeaderFooterView measures its labels with them. */
	public static FontMetrics getFont(Font font) {
		return getFontMetrics(font);
	}

	public static synchronized FontMetrics getFontMetrics(Font font) {
		FontMetrics fm = metrics.get(font);
		if (fm == null) {
			if (measuring == null) {
				measuring = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
			}
			fm = measuring.getFontMetrics(font);
			metrics.put(font, fm);
		}
		return fm;
	}

	public static String[] getFontFamilyNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	/** The face names of all fonts, such as "Arial Bold". */
	public static String[] getFontNames() {
		Font[] all = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		String[] names = new String[all.length];
		for (int i = 0; i < all.length; i++) {
			names[i] = all[i].getFontName();
		}
		return names;
	}

	/** The families whose fonts can show text of the locale's language. */
	public static String[] getFontNamesForLocale(Locale locale) {
		String sample = FontStyleInfo.sampleText(locale);
		String[] families = getFontFamilyNames();
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < families.length; i++) {
			if (sample.length() == 0 || new Font(families[i], Font.PLAIN, 12).canDisplayUpTo(sample) < 0) {
				result.add(families[i]);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	public static FontStyleInfo getStyleInfo(String name) {
		return getFontStyleInfo(name);
	}

	public static synchronized FontStyleInfo getFontStyleInfo(String name) {
		FontStyleInfo info = styleInfos.get(name);
		if (info == null) {
			info = new FontStyleInfo(new Font(name, Font.PLAIN, 12));
			styleInfos.put(name, info);
		}
		return info;
	}
}
