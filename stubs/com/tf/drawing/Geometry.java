// Stands in for the drawing engine's shape geometry: computes the paths of a shape in a frame, either from
// a path of its own (polyline, curve, freeform) scaled into the frame, or from its type's preset (rectangle 1,
// rounded rectangle 2, ellipse 3, diamond 4, triangle 5, arc 19, line 20 and 32; any other type: rectangle).
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class Geometry implements GeometryModel {

	public static final Geometry DEFAULT = new Geometry(null, false);

	private final Path2D path;
	private final boolean closed;

	/** A geometry from a path in any coordinates; closed paths are filled. */
	public Geometry(Path2D path, boolean closed) {
		this.path = path;
		this.closed = closed;
	}

	public GeneralPath getPath(DrawingShape shape, Rectangle frame) {
		return getFillPath(shape, frame);
	}

	public GeneralPath getLinePath(DrawingShape shape, Rectangle frame) {
		return getOutlinePath(shape, frame);
	}

	public GeneralPath getFillPath(DrawingShape shape, Rectangle frame) {
		if (path != null) {
			return closed ? scaled(frame) : null;
		}
		switch (shape.getShapeType()) {
		case 19:
			return new GeneralPath(arc(frame, Arc2D.PIE));
		case 20:
		case 32:
			return null;
		default:
			return getOutlinePath(shape, frame);
		}
	}

	public GeneralPath getOutlinePath(DrawingShape shape, Rectangle frame) {
		if (path != null) {
			return scaled(frame);
		}
		double x = frame.x, y = frame.y, w = frame.width, h = frame.height;
		switch (shape.getShapeType()) {
		case 2:
			double r = Math.min(w, h) / 3;
			return new GeneralPath(new RoundRectangle2D.Double(x, y, w, h, r, r));
		case 3:
			return new GeneralPath(new Ellipse2D.Double(x, y, w, h));
		case 4:
			return polygon(new double[] { x + w / 2, y, x + w, y + h / 2, x + w / 2, y + h, x, y + h / 2 });
		case 5:
			return polygon(new double[] { x + w / 2, y, x + w, y + h, x, y + h });
		case 19:
			return new GeneralPath(arc(frame, Arc2D.OPEN));
		case 20:
		case 32:
			// a line runs from the top left to the bottom right; the shape's flips mirror it as any path
			return new GeneralPath(new Line2D.Double(x, y, x + w, y + h));
		default:
			return new GeneralPath(new Rectangle2D.Double(x, y, w, h));
		}
	}

	/** The area text may use inside the frame: the inscribed rectangle of an ellipse, half a diamond. */
	public Rectangle getTextBounds(ShapeData shape, Rectangle frame) {
		Rectangle r = new Rectangle(frame);
		if (path == null && shape.getShapeType() == 3) {
			double k = (1 - Math.sqrt(0.5)) / 2;
			r.grow((int) (-frame.width * k), (int) (-frame.height * k));
		} else if (path == null && shape.getShapeType() == 4) {
			r.grow(-frame.width / 4, -frame.height / 4);
		}
		return r;
	}

	/** A quarter of an ellipse from the frame's top-left to its bottom-right, centred at the bottom-left. */
	private static Arc2D arc(Rectangle f, int closure) {
		return new Arc2D.Double(f.x - f.width, f.y, 2.0 * f.width, 2.0 * f.height, 0, 90, closure);
	}

	private static GeneralPath polygon(double[] xy) {
		GeneralPath p = new GeneralPath();
		p.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			p.lineTo(xy[i], xy[i + 1]);
		}
		p.closePath();
		return p;
	}

	private GeneralPath scaled(Rectangle frame) {
		Rectangle2D b = path.getBounds2D();
		AffineTransform t = new AffineTransform();
		t.translate(frame.x, frame.y);
		t.scale(b.getWidth() == 0 ? 1 : frame.width / b.getWidth(), b.getHeight() == 0 ? 1 : frame.height / b.getHeight());
		t.translate(-b.getX(), -b.getY());
		GeneralPath p = new GeneralPath(path);
		p.transform(t);
		return p;
	}
}
