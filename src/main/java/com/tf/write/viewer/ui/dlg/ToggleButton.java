package com.tf.write.viewer.ui.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToggleButton;

/**
 * A picture button of the table tab: a table block placed left, centred or right (place 0, 1,
 * 2) among lines of text, with the text flowing beside it when wrap is set.
 */
class ToggleButton extends JToggleButton {

	private final int place;
	private final boolean wrap;

	ToggleButton(TablePropertiesDialog dialog, String id, int place, boolean wrap) {
		this.place = place;
		this.wrap = wrap;
		setPreferredSize(new Dimension(52, 52));
		setFocusPainted(false);
	}

	/** Enables or disables the button. */
	void d(boolean enable) {
		setEnabled(enable);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();
		g.setColor(isEnabled() ? Color.GRAY : Color.LIGHT_GRAY);
		for (int y = 8; y < h - 6; y += 5) {
			g.drawLine(8, y, w - 8, y);
		}
		int tw = (w - 16) / 2;
		int tx = place == 0 ? 8 : place == 1 ? (w - tw) / 2 : w - 8 - tw;
		g.setColor(getBackground());
		g.fillRect(wrap ? tx : 8, 16, wrap ? tw : w - 16, h - 32);
		g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
		g.drawRect(tx, 16, tw, h - 32);
		g.drawLine(tx + tw / 2, 16, tx + tw / 2, h - 16);
		g.drawLine(tx, h / 2, tx + tw, h / 2);
	}
}
