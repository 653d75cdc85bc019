// Stands in for the outside XML model's sub-section (wx:sub-section) that holds paragraphs, and
// for its table of section w:vAlign values (index = code).
package com.tf.writefilter.xmlmodel.w;

public class SectionProperties extends Container {
	public static final String[] SECTION_VALUE = { "top", "center", "both", "bottom" };

	protected String tag() {
		return "wx:sub-section";
	}
}
