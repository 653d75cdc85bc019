// Stands in for the drawing engine's font description: a font's name and family.
package com.tf.drawing;

public class FontDescription {

	private String fontName;
	private String fontFamily;

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
}
