package com.tf.write.viewer.ui.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The page setup preview: the page in its current size, scaled into the panel, with the text
 * area inside the margins drawn as lines of text. The dialog repaints it when a value changes.
 */
class PagePreview extends JPanel {

	private final PageSetupDialog dialog;

	PagePreview(PageSetupDialog dialog) {
		this.dialog = dialog;
		setOpaque(false);
	}

	/** The panel that holds it, less a border. */
	public Dimension getPreferredSize() {
		if (getParent() != null && getParent().getWidth() > 0) {
			return new Dimension(getParent().getWidth() - 10, getParent().getHeight() - 10);
		}
		return new Dimension(160, 96);
	}

	protected void paintComponent(Graphics g) {
		int width = dialog.getIntValue("IDC_WIDTH");
		int height = dialog.getIntValue("IDC_HEIGHT");
		if (width <= 0 || height <= 0) {
			return;
		}
		double scale = Math.min((getWidth() - 8) / (double) width, (getHeight() - 8) / (double) height);
		int w = (int) (width * scale);
		int h = (int) (height * scale);
		int x = (getWidth() - w) / 2;
		int y = (getHeight() - h) / 2;
		g.setColor(Color.GRAY);
		g.fillRect(x + 3, y + 3, w, h);
		g.setColor(Color.WHITE);
		g.fillRect(x, y, w, h);
		g.setColor(Color.BLACK);
		g.drawRect(x, y, w - 1, h - 1);
		int left = x + (int) (dialog.getIntValue("IDC_MARGIN_LEFT") * scale);
		int right = x + w - (int) (dialog.getIntValue("IDC_MARGIN_RIGHT") * scale);
		int top = y + (int) (dialog.getIntValue("IDC_MARGIN_TOP") * scale);
		int bottom = y + h - (int) (dialog.getIntValue("IDC_MARGIN_BOTTOM") * scale);
		g.setColor(Color.LIGHT_GRAY);
		for (int line = top + 2; line < bottom; line += 4) {
			g.drawLine(left, line, right, line);
		}
	}
}
