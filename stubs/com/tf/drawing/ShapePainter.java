// A plain stand-in for the drawing engine's shape painter: paints a shape in a rectangle as Java2D outline
// (in its line colour, else black) and fill (in its fill colour, else white, light grey for pictures) of its
// geometry, rotated and flipped as the shape says; groups paint their children in the group's space.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class ShapePainter {

	private final DrawingShape shape;
	private final Rectangle bounds;

	ShapePainter(DrawingShape shape, Rectangle bounds) {
		this.shape = shape;
		this.bounds = bounds;
	}

	/** A painter at the shape's own bounds (resolved through its parents). */
	ShapePainter(DrawingShape shape) {
		this(shape, modelBounds(shape));
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void paint(Graphics2D g) {
		paint(g, shape, bounds);
	}

	private static void paint(Graphics2D g, DrawingShape s, Rectangle r) {
		if (s.isInvisible()) {
			return;
		}
		AffineTransform saved = g.getTransform();
		g.rotate(Math.toRadians(s.getRotation()), r.getCenterX(), r.getCenterY());
		if (s instanceof GroupShape) {
			GroupShape group = (GroupShape) s;
			Rectangle own = modelBounds(group);
			for (int i = 0; i < group.getChildCount(); i++) {
				DrawingShape child = group.getChild(i);
				paint(g, child, map(modelBounds(child), own, r));
			}
		} else {
			GeometryModel geometry = s instanceof ShapeData && ((ShapeData) s).getGeometry() != null
					? ((ShapeData) s).getGeometry() : GeometryModel.DEFAULT;
			if (s.isFlipHorizontal() || s.isFlipVertical()) {
				g.translate(r.getCenterX(), r.getCenterY());
				g.scale(s.isFlipHorizontal() ? -1 : 1, s.isFlipVertical() ? -1 : 1);
				g.translate(-r.getCenterX(), -r.getCenterY());
			}
			FillFormat fill = s.getFillFormat();
			GeneralPath fillPath = geometry.getFillPath(s, r);
			if (fillPath != null && (fill == null || fill.isEnabled() || s.getBlipFormat() != null)) {
				g.setColor(fill != null && fill.getColor() != null ? fill.getColor()
						: s.getBlipFormat() != null ? Color.LIGHT_GRAY : Color.WHITE);
				g.fill(fillPath);
			}
			GeneralPath outline = geometry.getOutlinePath(s, r);
			if (outline != null && s.getLineFormat().getLineWidth() > 0) {
				g.setColor(s.getLineFormat().getColor() != null ? s.getLineFormat().getColor() : Color.BLACK);
				g.setStroke(new BasicStroke(1f));
				g.draw(outline);
			}
		}
		g.setTransform(saved);
	}

	/** Maps rectangle c from the space of rectangle from into the rectangle to. */
	static Rectangle map(Rectangle c, Rectangle from, Rectangle to) {
		double sx = from.width == 0 ? 1 : to.width / (double) from.width;
		double sy = from.height == 0 ? 1 : to.height / (double) from.height;
		return new Rectangle((int) Math.round(to.x + (c.x - from.x) * sx), (int) Math.round(to.y + (c.y - from.y) * sy),
				(int) Math.round(c.width * sx), (int) Math.round(c.height * sy));
	}

	/** The shape's bounds in model units, resolved through its parents; empty when it has none. */
	static Rectangle modelBounds(DrawingShape s) {
		ShapeBounds b = s.getBounds();
		if (b == null) {
			return new Rectangle();
		}
		Rectangle parent = s.getParent() != null ? modelBounds(s.getParent()) : new Rectangle();
		return b.toAbsolute(parent);
	}
}
