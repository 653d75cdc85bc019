// Stands in for the outside XML model's attribute value tables (index = code): row alignment
// (w:jc in w:trPr) and table layout type (w:tblLayout w:type).
package com.tf.writefilter.xmlmodel.constants;

public final class AttrValues {
	public static final String[] alignValues = { "left", "center", "right" };
	public static final String[] typeValues = { "Fixed", "Autofit" };

	private AttrValues() {
	}
}
