// Stands in for the outside XML model's table of w:jc values (index = alignment code).
package com.tf.writefilter.xmlmodel.w;

public final class AttrValueTables {
	public static final String[] JUSTIFICATION = { "left", "center", "right", "both", "distribute" };

	private AttrValueTables() {
	}
}
