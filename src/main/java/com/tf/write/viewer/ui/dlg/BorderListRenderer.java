/*
 * Paints each entry of a borders list as a horizontal sample line. One panel serves every cell:
 * getListCellRendererComponent keeps that cell's BorderInfo and colours, and the paint that
 * follows draws a line in that style through the owner dialog's createStroke. A null entry or
 * style 0 leaves just the background.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import com.tf.write.model.BorderInfo;

/** Draws each border kind of the borders lists as a sample line in its style. */
class BorderListRenderer extends JPanel implements ListCellRenderer {

	private final OutlineAndShadeDialog dialog;
	private BorderInfo border;

	BorderListRenderer(OutlineAndShadeDialog dialog) {
		this.dialog = dialog;
		setPreferredSize(new Dimension(60, 18));
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		border = (BorderInfo) value;
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
		return this;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (border == null || border.style == 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(getForeground());
		// Line width is size / 8, at least 1: size 4 gives 0.5, drawn as 1; size 12 gives 1.5.
		// Butt caps end the line exactly 6 pixels in from each edge.
		g2.setStroke(dialog.createStroke(border.style, Math.max(1, border.size / 8f), BasicStroke.CAP_BUTT));
		int y = getHeight() / 2;
		g2.drawLine(6, y, getWidth() - 6, y);
	}
}
