package com.tf.write.viewer.ui.dlg;

/**
 * The table dialog's working copy of one row's properties: a whether the row may break across
 * pages, b the height in twips (0 none), c the height rule (0 at least, 1 exactly), d whether the
 * row repeats as a heading row.
 */
class RowEntry extends CellEntry {

	boolean a;
	int b;
	int c;
	boolean d;

	RowEntry(TablePropertiesDialog dialog) {
	}

	/** A copy to change without touching the original. */
	RowEntry a() {
		RowEntry copy = new RowEntry(null);
		copy.a = a;
		copy.b = b;
		copy.c = c;
		copy.d = d;
		return copy;
	}
}
