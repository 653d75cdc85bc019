/*
 * Mutable lookup key for the per-font width caches. loadFrom fills the name, style and 2D size
 * from a FontMetrics, and equals and hashCode use those same three fields. clone copies the key
 * into a plain FontKey that can be stored as a lasting map key.
 */
package com.tf.write.model.view5.utils;

import java.awt.FontMetrics;

/**
 * Hashtable key identifying a font by its name, style and size.
 * Used by TextWidthCalculator to cache character widths.
 */
public class FontKey {

	public String fontName;
	public int style;
	public float size;

	public static int counter = 0;

	public FontKey() {
		reset();
	}

	public void loadFrom(FontMetrics fontMetrics) {
		fontName = fontMetrics.getFont().getName();
		style = fontMetrics.getFont().getStyle();
		size = fontMetrics.getFont().getSize2D();
	}

	public void reset() {
		fontName = "";
		style = 0;
		size = 0.0f;
	}

	public int hashCode() {
		return (((((null == fontName) ? 0: fontName.hashCode()) ^ style) ^ Float
				.floatToIntBits(size)));
	}

	public boolean equals(Object object) {
		if(this == object) {
			return true;
		}

		if(null == object || !(object instanceof FontKey)) {
			return false;
		}

		FontKey key = (FontKey) object;

		if(!fontName.equals(key.fontName)) {
			return false;
		}

		if(style != key.style) {
			return false;
		}

		if(size != key.size) {
			return false;
		}

		return true;
	}


	/**
	 * Returns a FontKey, not a PooledFontKey, so FontKeyPool.release ignores the copy and a stored
	 * cache key is never reset by the pool.
	 */
	public Object clone() {
		FontKey key = new FontKey();
		key.fontName = this.fontName;
		key.size = this.size;
		key.style = this.style;
		return key;
	}

}
