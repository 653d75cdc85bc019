package com.tf.write.viewer.ui.dlg;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListLevel;

/** Shows a list row as its name after the first level's first mark ("\u2022  Filled circle", "I.  I. II. III."). */
class ListItemRenderer extends DefaultListCellRenderer {

	ListItemRenderer(ListStyleDialog dialog) {
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		ListDefinition style = value instanceof ListItem ? ((ListItem) value).getStyle() : null;
		ListLevel first = style != null ? style.getLevel(0) : null;
		if (first != null && first.getLevelText() != null) {
			setText(style.createLayout(0).getFontName() + "   " + value);
		}
		return this;
	}
}
