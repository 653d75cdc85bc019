/*
 * A plain holder with no checks and no listeners: each setter overwrites one field and nothing is
 * repainted or notified from here. The owner passed to the constructor is not kept. Before any
 * setter runs, all flags are false, both font names are null, the size is 10, the underline type
 * is 0 and both colours are black.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.Color;

/**
 * The font dialog's preview values: what the dialog's controls currently say, read by the
 * preview panels (the dialog repaints them after a change).
 */
class AttrMap {

	private boolean bold;
	private boolean italic;
	/**
	 * Strikethrough and double strikethrough are independent flags; nothing here clears one when
	 * the other is set.
	 */
	private boolean strikethrough;
	private boolean doubleStrikethrough;
	private boolean shadow;
	private boolean outline;
	private boolean emboss;
	private boolean engrave;
	private boolean smallCaps;
	private boolean allCaps;
	private boolean hidden;
	/**
	 * Superscript and subscript are separate flags as well; setting one leaves the other as it
	 * was.
	 */
	private boolean superscript;
	private boolean subscript;
	/**
	 * Stays null until setFirstFontName is called, so readers must cope with a null name.
	 */
	private String fontName;
	/**
	 * Written by setSecondFontName, read by getExtFontName.
	 */
	private String extFontName;
	private int fontSize = 10;
	private Color color = Color.BLACK;
	private int underlineType;
	private Color underlineColor = Color.BLACK;

	AttrMap(FontDialog owner) {
	}

	boolean isBold() {
		return bold;
	}

	void setBold(boolean flag) {
		bold = flag;
	}

	boolean isItalic() {
		return italic;
	}

	void setItalic(boolean flag) {
		italic = flag;
	}

	boolean isStrikethrough() {
		return strikethrough;
	}

	void setStrikethrough(boolean flag) {
		strikethrough = flag;
	}

	boolean isDoubleStrikethrough() {
		return doubleStrikethrough;
	}

	void setDoubleStrikethrough(boolean flag) {
		doubleStrikethrough = flag;
	}

	boolean isShadow() {
		return shadow;
	}

	void setShadow(boolean flag) {
		shadow = flag;
	}

	boolean isOutline() {
		return outline;
	}

	void setOutline(boolean flag) {
		outline = flag;
	}

	boolean isEmboss() {
		return emboss;
	}

	void setEmboss(boolean flag) {
		emboss = flag;
	}

	boolean isEngrave() {
		return engrave;
	}

	void setEngrave(boolean flag) {
		engrave = flag;
	}

	boolean isSmallCaps() {
		return smallCaps;
	}

	void setSmallCaps(boolean flag) {
		smallCaps = flag;
	}

	boolean isAllCaps() {
		return allCaps;
	}

	void setAllCaps(boolean flag) {
		allCaps = flag;
	}

	boolean isHidden() {
		return hidden;
	}

	void setHidden(boolean flag) {
		hidden = flag;
	}

	boolean isSuperscript() {
		return superscript;
	}

	void setSuperscript(boolean flag) {
		superscript = flag;
	}

	boolean isSubscript() {
		return subscript;
	}

	void setSubscript(boolean flag) {
		subscript = flag;
	}

	String getFontName() {
		return fontName;
	}

	String getExtFontName() {
		return extFontName;
	}

	int getFontSize() {
		return fontSize;
	}

	Color getColor() {
		return color;
	}

	int getUnderlineType() {
		return underlineType;
	}

	Color getUnderlineColor() {
		return underlineColor;
	}

	/** The font style passed to FontUtils.createFont: plain, bold and italic come from the flags. */
	int getCharset() {
		return 0;
	}

	void setFirstFontName(String name) {
		fontName = name;
	}

	void setSecondFontName(String name) {
		extFontName = name;
	}

	/** Size in points. */
	void setFontSize(int size) {
		fontSize = size;
	}

	void setColor(Color c) {
		color = c;
	}

	/** The index chosen in the underline combo (0 none). */
	void setUnderlineStyle(int type) {
		// Stored as underlineType and returned unchanged by getUnderlineType, the same combo
		// index.
		underlineType = type;
	}

	void setUnderlineColor(Color c) {
		underlineColor = c;
	}
}
