// A plain stand-in for the drawing engine's shape renderer: paints its shape with a ShapePainter at the bounds
// its host gives (the shape's own bounds without a host), marks a selected shape with eight handles, and hits
// the shape's bounds (and three pixels round them).
package com.tf.drawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

public class ShapeRenderer implements ShapeView {

	private DrawingShape shape;
	private final DrawingHost host;

	public ShapeRenderer() {
		this(null, null);
	}

	public ShapeRenderer(DrawingShape shape, DrawingHost host) {
		this.shape = shape;
		this.host = host;
	}

	public DrawingShape getShape() {
		return shape;
	}

	/** The host this view is drawn in. */
	public DrawingHost getContainer() {
		return host;
	}

	public ShapePainter createPainter(DrawingShape s) {
		if (host == null) {
			return new ShapePainter(s);
		}
		return new ShapePainter(s, host.getShapeBounds2D(s).getBounds());
	}

	public void paint(Graphics2D g) {
		if (shape != null) {
			createPainter(shape).paint(g);
		}
	}

	public void paintSelection(Graphics2D g) {
		ShapeContainer c = shape == null ? null : shape.getContainer();
		if (c == null || !c.getSelectionState().contains(shape)) {
			return;
		}
		Rectangle r = createPainter(shape).getBounds();
		int[] xs = { r.x, r.x + r.width / 2, r.x + r.width };
		int[] ys = { r.y, r.y + r.height / 2, r.y + r.height };
		for (int x : xs) {
			for (int y : ys) {
				if (x != xs[1] || y != ys[1]) {
					g.fillRect(x - 3, y - 3, 6, 6);
					g.setColor(Color.BLACK);
					g.drawRect(x - 3, y - 3, 6, 6);
				}
			}
		}
	}

	public HitResult hitTest(MouseEvent e) {
		boolean hit = shape != null && host != null && !shape.isInvisible()
				&& near(host.getShapeBounds2D(shape), e.getPoint());
		return new HitResult(this, hit ? 9 : -1, e);
	}

	/** Within three pixels of the bounds, as a level or upright line has no height or width to press on. */
	private static boolean near(Rectangle2D r, Point p) {
		return new Rectangle2D.Double(r.getX() - 3, r.getY() - 3, r.getWidth() + 6, r.getHeight() + 6).contains(p);
	}

	public void dispose() {
		shape = null;
	}
}
