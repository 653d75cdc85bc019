package com.tf.write.viewer.ui.dlg;

/** A row or cell entry of the table dialog with the start offset of its element in the document. */
class EntryHolder {

	private final CellEntry entry;
	private final int offset;

	EntryHolder(TablePropertiesDialog dialog, CellEntry entry, int offset) {
		this.entry = entry;
		this.offset = offset;
	}

	CellEntry a() {
		return entry;
	}

	int b() {
		return offset;
	}

	static int a(EntryHolder holder) {
		return holder.offset;
	}
}
