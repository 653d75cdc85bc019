package com.tf.common.awt;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

/**
 * Stands in for the outside painting helpers: a gradient fill of a rectangle.
 */
public final class GraphicsUtil {

	private GraphicsUtil() {
	}

	/**
	 * Fills the rectangle from start to end colour; direction 0 runs left to right, any other
	 * value top to bottom.
	 */
	public static void fillGradient(int direction, Graphics g, int x, int y, int w, int h, Color start, Color end) {
		Graphics2D g2 = (Graphics2D) g;
		Paint old = g2.getPaint();
		if (direction == 0) {
			g2.setPaint(new GradientPaint(x, y, start, x + w, y, end));
		} else {
			g2.setPaint(new GradientPaint(x, y, start, x, y + h, end));
		}
		g2.fillRect(x, y, w, h);
		g2.setPaint(old);
	}
}
