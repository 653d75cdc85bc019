/*
 * Paints a small black triangle, 8 by 3 pixels, pointing downward, that the drawing toolbar's Draw
 * button uses as its icon.
 */
package com.tf.write.viewer.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class ArrowIcon implements Icon {
	private static final int width = 8, height = 3;
	
	public ArrowIcon() {
	}
	
	public int getIconHeight() {
		return height;
	}
	
	public int getIconWidth() {
		return width;
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int h, startX;
		
		g.setColor(Color.BLACK);
		startX = (getIconWidth() - 6) / 2;
		h = c.getHeight() / 2;
		for(int ith = 3; --ith >= 0;) {
			g.drawLine(
				x + startX - ith,
				y + h - ith - 2,
				x + startX + ith,
				y + h - ith - 2);
		}
	} 
}
