package com.tf.write.model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

public class WaveUnderlinePainter extends LinePainter {

	public WaveUnderlinePainter() {
		super();
		color = Color.RED;
	}

	public Color getColor() {
		return Color.RED;
	}

	/**
	 * Whole-range painting only logs a message; the wave is drawn per segment in paintSegment.
	 */
	public void paint(Graphics g, int p0, int p1, Shape bounds,
			DocumentContext c) {
		System.err.println("Wave Paint");
	}

	public Shape paintSegment(Graphics g, int p0, int p1, Shape bounds,
			DocumentContext c, Decorated d) {
		g.setColor(Color.RED);
		try {
			Shape shape = d.modelToView(p0, Direction.FORWARD, p1,
					Direction.BACKWARD, bounds);
			// The wave sits 2 px above the bottom of the segment bounds (inside the line, which a
			// repaint of the range covers) and spans their width.
			Rectangle r = shape instanceof Rectangle ? (Rectangle) shape
					: shape.getBounds();
			drawWave(g, r.x, r.y + r.height - 2, r.width);
			return r;
		} catch (DocException ex) {
			return null;
		}
	}

	// zig-zag line one pixel up and down around y
	private void drawWave(Graphics g, int x, int y, int e) {
		int x0 = x;
		int y0 = y;
		// Offsets per 1 px step, repeating every four steps: y+1, y, y-1, y. A width of 0 draws
		// nothing.
		int p[] = { 1, 0, -1, 0 };
		int idx = 0;
		while (x0 < x + e) {
			int x1 = x0 + 1;
			int y1 = y + p[idx % 4];
			g.drawLine(x0, y0, x1, y1);
			x0 = x1;
			y0 = y1;
			idx++;
		}
	}

	private Color color;
}
