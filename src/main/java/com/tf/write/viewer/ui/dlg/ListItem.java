package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ListDefinition;

/** A row of the bullets and numbering lists: its name and its list (null for "None"). */
class ListItem {

	private final String text;
	private ListDefinition style;

	ListItem(ListStyleDialog dialog, String text, ListDefinition style) {
		this.text = text;
		this.style = style;
	}

	ListDefinition getStyle() {
		return style;
	}

	void setStyle(ListDefinition style) {
		this.style = style;
	}

	public String toString() {
		return text;
	}
}
