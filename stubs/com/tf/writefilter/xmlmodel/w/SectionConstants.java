// Stands in for the outside XML model's table of section break types (w:type in w:sectPr).
package com.tf.writefilter.xmlmodel.w;

public final class SectionConstants {
	public static final String[] SECTION_TYPES = { "continuous", "next-column", "next-page", "even-page",
			"odd-page" };

	private SectionConstants() {
	}
}
