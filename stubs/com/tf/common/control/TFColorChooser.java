package com.tf.common.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Stands in for the outside colour button: it shows the current colour and, when pressed, a popup
 * with the default colour (display mode 1), a grid of columns x rows colours and "More Colors..."
 * (a JColorChooser). Choosing a colour makes it current, runs the colour action and then the
 * button's action listeners, all with this button as the event source (read it with getColor()).
 * Every palette type uses the same grid of hues (columns) by shades (rows).
 */
public class TFColorChooser extends JButton {

	private final JPopupMenu popup = new JPopupMenu();
	private Color color;
	private Color defaultColor = Color.BLACK;
	private Action colorAction;
	private int columns = 10;
	private int rows = 5;
	private int displayMode;
	private boolean moreColorsEnabled = true;
	private boolean moreColorsVisible = true;

	public TFColorChooser() {
		setIcon(new Swatch(null, 24, 12));
	}

	public JPopupMenu getPopupMenu() {
		return popup;
	}

	public Color getColor() {
		return color == null ? defaultColor : color;
	}

	public void setColorAction(Action action) {
		colorAction = action;
	}

	public void setDefaultColor(Color c) {
		defaultColor = c;
		repaint();
	}

	/** 1 offers the default colour at the top of the popup; 0 shows the grid only. */
	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	/** Kept for the callers; all palette types show the same grid. */
	public void setPaletteType(int type) {
	}

	public void setPaletteColumns(int columns) {
		this.columns = Math.max(1, columns);
	}

	public void setPaletteRows(int rows) {
		this.rows = Math.max(1, rows);
	}

	public void setMoreColorsEnabled(boolean enabled) {
		moreColorsEnabled = enabled;
	}

	public void setMoreColorsVisible(boolean visible) {
		moreColorsVisible = visible;
	}

	/** Pressing the button opens the popup; listeners hear only of chosen colours. */
	protected void fireActionPerformed(ActionEvent e) {
		rebuildPopup();
		popup.show(this, 0, getHeight());
	}

	private void rebuildPopup() {
		popup.removeAll();
		if (displayMode == 1) {
			JMenuItem item = new JMenuItem("Automatic", new Swatch(defaultColor, 12, 12));
			item.addActionListener(e -> choose(defaultColor));
			popup.add(item);
		}
		JPanel grid = new JPanel(new GridLayout(rows, columns, 1, 1));
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				Color swatch = paletteColor(r, c);
				JButton b = new JButton(new Swatch(swatch, 12, 12));
				b.setPreferredSize(new Dimension(16, 16));
				b.setFocusable(false);
				b.addActionListener(e -> choose(swatch));
				grid.add(b);
			}
		}
		popup.add(grid);
		if (moreColorsVisible) {
			JMenuItem more = new JMenuItem("More Colors...");
			more.setEnabled(moreColorsEnabled);
			more.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this, more.getText(), getColor());
				if (c != null) {
					choose(c);
				}
			});
			popup.add(more);
		}
	}

	/** Row 0 runs from white to black; the other rows are hues, darker row by row. */
	private Color paletteColor(int row, int column) {
		if (row == 0) {
			float level = columns == 1 ? 0f : 1f - (float) column / (columns - 1);
			return Color.getHSBColor(0f, 0f, level);
		}
		float brightness = 1f - 0.6f * (row - 1) / Math.max(1, rows - 1);
		return Color.getHSBColor((float) column / columns, 0.8f, brightness);
	}

	private void choose(Color c) {
		popup.setVisible(false);
		color = c;
		repaint();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand());
		if (colorAction != null) {
			colorAction.actionPerformed(event);
		}
		super.fireActionPerformed(event);
	}

	/** A filled rectangle; a null colour paints the chooser's current colour. */
	private class Swatch implements Icon {
		private final Color fill;
		private final int w;
		private final int h;

		Swatch(Color fill, int w, int h) {
			this.fill = fill;
			this.w = w;
			this.h = h;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(fill == null ? getColor() : fill);
			g.fillRect(x, y, w, h);
			g.setColor(Color.GRAY);
			g.drawRect(x, y, w - 1, h - 1);
		}

		public int getIconWidth() {
			return w;
		}

		public int getIconHeight() {
			return h;
		}
	}
}
