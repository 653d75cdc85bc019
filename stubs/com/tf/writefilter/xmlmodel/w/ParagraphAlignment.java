// Stands in for the outside XML model's paragraph alignment table (w:jc values, index = code).
package com.tf.writefilter.xmlmodel.w;

public final class ParagraphAlignment {
	public static final String[] DEFAULT = AttrValueTables.JUSTIFICATION;

	private ParagraphAlignment() {
	}
}
