package com.tf.write.viewer.ui.dlg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import com.tf.write.model.BorderInfo;

/**
 * The borders and shading preview: a sample of what the borders apply to (mode one a table of
 * two by two cells, two a block of text, three one cell, four a group of cells) with the shading
 * pattern behind it and, for the border preview, the borders of the sides that are on (0 top,
 * 1 left, 2 bottom, 3 right, 4 inner vertical, 5 inner horizontal, 6 and 7 the diagonals).
 */
class BorderPreviewPanel extends JPanel {

	private final OutlineAndShadeDialog dialog;
	/** False for the shading preview, which shows no borders. */
	private final boolean borders;
	private final boolean[] sides = new boolean[8];
	private int mode = 2;
	/** Pattern percent (0 clear, 100 solid, above 100 a hatch, drawn as 50%). */
	private int pattern;
	private boolean enabled = true;

	BorderPreviewPanel(OutlineAndShadeDialog owner, OutlineAndShadeDialog dialog) {
		this(owner, dialog, true);
	}

	BorderPreviewPanel(OutlineAndShadeDialog owner, OutlineAndShadeDialog dialog, boolean borders) {
		this.dialog = dialog;
		this.borders = borders;
		setPreferredSize(new Dimension(140, 200));
		setBackground(Color.WHITE);
	}

	void clear() {
		java.util.Arrays.fill(sides, false);
		repaint();
	}

	/** Turns a side on or off; only a preview that shows borders (show) keeps it. */
	void setBorderState(int side, boolean on, boolean show) {
		if (show && side < sides.length) {
			sides[side] = on;
			repaint();
		}
	}

	void setModeOne(boolean on) {
		setMode(on, 1);
	}

	void setModeTwo(boolean on) {
		setMode(on, 2);
	}

	void setModeThree(boolean on) {
		setMode(on, 3);
	}

	void setModeFour(boolean on) {
		setMode(on, 4);
	}

	private void setMode(boolean on, int m) {
		if (on) {
			mode = m;
			repaint();
		}
	}

	void setPattern(int pattern) {
		this.pattern = pattern;
		repaint();
	}

	void setPreviewEnabled(boolean on) {
		enabled = on;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!enabled) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		int x = 20;
		int y = 30;
		int w = getWidth() - 40;
		int h = getHeight() - 60;
		if (pattern > 0) {
			int level = 255 - 255 * Math.min(pattern > 100 ? 50 : pattern, 100) / 100;
			g2.setColor(new Color(level, level, level));
			g2.fillRect(x, y, w, h);
		}
		g2.setColor(Color.LIGHT_GRAY);
		if (mode == 2) {
			for (int line = y + 8; line < y + h - 4; line += 6) {
				g2.drawLine(x + 6, line, x + w - 6, line);
			}
		} else {
			for (int row = 0; row < (mode == 3 ? 1 : 2); row++) {
				for (int col = 0; col < (mode == 3 ? 1 : 2); col++) {
					int cw = mode == 3 ? w : w / 2;
					int ch = mode == 3 ? h : h / 2;
					for (int line = y + row * ch + 8; line < y + (row + 1) * ch - 4; line += 6) {
						g2.drawLine(x + col * cw + 6, line, x + (col + 1) * cw - 6, line);
					}
				}
			}
		}
		if (!borders) {
			return;
		}
		BorderInfo[] values = OutlineAndShadeDialog.getBorderValues(dialog);
		BorderInfo current = OutlineAndShadeDialog.currentBorderOf(dialog);
		int[][] lines = { { x, y, x + w, y }, { x, y, x, y + h }, { x, y + h, x + w, y + h }, { x + w, y, x + w, y + h },
				{ x + w / 2, y, x + w / 2, y + h }, { x, y + h / 2, x + w, y + h / 2 }, { x, y, x + w, y + h }, { x, y + h, x + w, y } };
		for (int i = 0; i < lines.length; i++) {
			BorderInfo b = values != null && i < values.length && values[i] != null ? values[i] : current;
			if (!sides[i] || b == null || b.style == 0) {
				continue;
			}
			g2.setColor(b.color != null ? b.color : Color.BLACK);
			g2.setStroke(dialog.createStroke(b.style, Math.max(1, b.size / 8f), BasicStroke.CAP_SQUARE));
			g2.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3]);
		}
	}
}
