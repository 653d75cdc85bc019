package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.AttributeMap;

/** A section the page setup applies to: its section attributes and the offset of its section mark. */
class RangeEntry {

	private final AttributeMap attributes;
	private final int position;

	RangeEntry(AttributeMap attributes, int position) {
		this.attributes = attributes;
		this.position = position;
	}

	AttributeMap getAttributes() {
		return attributes;
	}

	int getPosition() {
		return position;
	}
}
