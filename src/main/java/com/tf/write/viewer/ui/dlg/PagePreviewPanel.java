/*
 * Paints the page border preview of OutlineAndShadeDialog: grey text lines inset in a page, then a
 * line on each side that is switched on. A side's own border from the dialog's page border set is
 * used when present, else the current page border. setBorderState switches a side and repaints.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderSet;

/** The page border preview: a page with lines of text and the page border on the sides that are on. */
class PagePreviewPanel extends JPanel {

	private final OutlineAndShadeDialog dialog;
	/** Top, left, bottom, right. */
	private final boolean[] sides = { true, true, true, true };

	PagePreviewPanel(OutlineAndShadeDialog owner, OutlineAndShadeDialog dialog) {
		this.dialog = dialog;
		setPreferredSize(new Dimension(140, 200));
		setBackground(Color.WHITE);
	}

	/**
	 * side follows the order of sides: 0 top, 1 left, 2 bottom, 3 right.
	 */
	void setBorderState(int side, boolean on) {
		sides[side] = on;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		int x = 20;
		int y = 16;
		int w = getWidth() - 40;
		// The page is inset 20 px at the sides and 16 px at the top and bottom, so the preferred
		// 140×200 panel gives a 100×168 page.
		int h = getHeight() - 32;
		g2.setColor(Color.LIGHT_GRAY);
		for (int line = y + 14; line < y + h - 12; line += 6) {
			g2.drawLine(x + 14, line, x + w - 14, line);
		}
		BorderSet set = OutlineAndShadeDialog.getPageBorderSet(dialog);
		BorderInfo border = OutlineAndShadeDialog.currentPageBorderOf(dialog);
		for (int i = 0; i < 4; i++) {
			BorderInfo b = set != null && set.borders != null && set.borders[i] != null ? set.borders[i] : border;
			// A side is skipped when it is off, has no border, or has style 0.
			if (!sides[i] || b == null || b.style == 0) {
				continue;
			}
			g2.setColor(b.color != null ? b.color : Color.BLACK);
			// Stroke width is size / 8 with a floor of 1, so size 12 draws 1.5 and size 4 draws 1.
			g2.setStroke(dialog.createStroke(b.style, Math.max(1, b.size / 8f), BasicStroke.CAP_SQUARE));
			switch (i) {
			case 0:
				g2.drawLine(x, y, x + w, y);
				break;
			case 1:
				g2.drawLine(x, y, x, y + h);
				break;
			case 2:
				g2.drawLine(x, y + h, x + w, y + h);
				break;
			default:
				g2.drawLine(x + w, y, x + w, y + h);
			}
		}
	}
}
