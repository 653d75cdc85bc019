/*
 * Reads the default font names for four script ranges from the tag. It stores them in a style
 * registered as "\DefaultFonts\default", whose parent is the default style, and hands that style
 * to the reader as the default fonts.
 */
package com.tf.write.model;

class DefaultFontsHandler extends AttrHandler {
	private final XMLReader reader34;

	DefaultFontsHandler(final XMLReader reader) {
		super(reader);
		this.reader34 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		super.handleStart(tag, tagAttr);

		final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
		final String asciiFontName = (String) attributes.getAttribute(AttrNames.ASCII);
		final String eastAsianFontName = (String) attributes.getAttribute(AttrNames.EAST_ASIA);
		final String hAnsiFontName = (String) attributes.getAttribute(AttrNames.H_ANSI);
		final String csFontName = (String) attributes.getAttribute(AttrNames.CS);

		// With tracing on, all four names are printed, including any that are null.
		if (XMLReader.isTraceEnabled(this.reader34)) {
			System.out.println("w-defaultfonts ------------->: " + asciiFontName + " : " + eastAsianFontName + " : " + hAnsiFontName + " : " + csFontName);
		}

		// The new style is filled in below, one key per font. A font attribute that is absent
		// leaves its key unset in this style.
		final FieldAttrSet defaultAttrs = this.reader34._context.addStyle("\\" + "DefaultFonts" + "\\" + "default", this.reader34._context.getDefaultStyle());

		if (asciiFontName != null) {
			defaultAttrs.addAttribute(AttrOps.asciiFontKey, asciiFontName);
		}
		if (eastAsianFontName != null) {
			defaultAttrs.addAttribute(AttrOps.eastAsiaFontKey, eastAsianFontName);
		}
		if (hAnsiFontName != null) {
			defaultAttrs.addAttribute(AttrOps.hAnsiFontKey, hAnsiFontName);
		}
		if (csFontName != null) {
			defaultAttrs.addAttribute(AttrOps.csFontKey, csFontName);
		}

		XMLReader.setDefaultFonts(this.reader34, defaultAttrs);
	}

	public void handleEnd(final XML.Tag tag) {
	}
}
