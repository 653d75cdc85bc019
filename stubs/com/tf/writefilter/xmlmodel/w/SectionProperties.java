// Stands in for the outside XML model's sub-section (wx:sub-section) that holds paragraphs, and
// for its tables of section w:vAlign values and document grid types (index = code).
package com.tf.writefilter.xmlmodel.w;

public class SectionProperties extends Container {
	public static final String[] SECTION_VALUE = { "top", "center", "both", "bottom" };
	/** The document grid's types (w:docGrid w:type), index = the model's: none, lines and characters, lines, characters. */
	public static final String[] GRID_TYPES = { "default", "lines-and-chars", "lines", "snap-to-chars" };

	protected String tag() {
		return "wx:sub-section";
	}
}
