package com.tf.write.viewer.ui.dlg;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListLevel;

/** Shows a list row as its name after the first level's mark ("\u2022  Filled circle", "1.  1. 2. 3."). */
class ListItemRenderer extends DefaultListCellRenderer {

	ListItemRenderer(ListStyleDialog dialog) {
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		ListDefinition style = value instanceof ListItem ? ((ListItem) value).getStyle() : null;
		ListLevel first = style != null ? style.getLevel(0) : null;
		if (first != null && first.getLevelText() != null) {
			setText(first.getLevelText().replace("%1", "1") + "   " + value);
		}
		return this;
	}
}
