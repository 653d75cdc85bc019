package com.tf.write.viewer.ui.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToggleButton;

/** A picture button of the cell tab: a cell with its text at the top, centre or bottom (place 0, 1, 2). */
class VerticalAlignButton extends JToggleButton {

	private final int place;

	VerticalAlignButton(TablePropertiesDialog dialog, String id, int place) {
		this.place = place;
		setPreferredSize(new Dimension(52, 52));
		setFocusPainted(false);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();
		g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
		g.drawRect(8, 8, w - 17, h - 17);
		int top = place == 0 ? 12 : place == 1 ? h / 2 - 4 : h - 20;
		for (int y = top; y < top + 9; y += 4) {
			g.drawLine(12, y, w - 13, y);
		}
	}
}
