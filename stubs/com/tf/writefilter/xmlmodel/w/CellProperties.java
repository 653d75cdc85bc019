// Stands in for the outside XML model's table of cell w:vAlign values (index = code).
package com.tf.writefilter.xmlmodel.w;

public final class CellProperties {
	public static final String[] CELL_VALUE = { "top", "center", "bottom" };

	private CellProperties() {
	}
}
