/*
 * Renders each list cell as a centered label. Once the dialog's shade icons and style names are
 * both available, it shows the icon and name at the index given by the cell value, aligned left.
 * Selected cells use the list's selection colors.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List cell renderer.
 */
class IconListCellRenderer extends JLabel implements ListCellRenderer {
	
	private final OutlineAndShadeDialog model;
	
	public IconListCellRenderer(OutlineAndShadeDialog model) {
		this.model = model;
		// Opaque, so that the background set for each cell is painted.
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		if ((OutlineAndShadeDialog.getShadeIcons(model) != null) && (OutlineAndShadeDialog.getShadeStyleNames(model) != null)) {
			// The cell value must be an Integer that indexes both arrays.
			int i = ((Integer) value).intValue();
			// This one label is reused for every cell, so the LEFT alignment stays for all later
			// cells.
			setHorizontalAlignment(LEFT);
			setIcon(OutlineAndShadeDialog.getShadeIcons(model)[i]);
			setText(OutlineAndShadeDialog.getShadeStyleNames(model)[i]);
		}
		
		return this;
	}
}
