// A plain stand-in for the drawing engine's hit detector: tests the mouse against the client bounds of the
// layer's shapes (handles of selected shapes first, then shape bodies, front to back).
package com.tf.drawing;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class HitDetector {

	private static final int TOLERANCE = 4;

	private final DrawingLayer layer;

	public HitDetector(DrawingLayer layer) {
		this.layer = layer;
	}

	public HandleHit findHandle(MouseEvent e) {
		Point p = e.getPoint();
		SelectionState selection = layer.getSelectionState();
		for (int i = 0; i < selection.getCount(); i++) {
			DrawingShape s = selection.getShape(i);
			Rectangle r = boundsOf(s);
			if (r == null) {
				continue;
			}
			int[] hx = { r.x, r.x + r.width / 2, r.x + r.width, r.x + r.width, r.x + r.width, r.x + r.width / 2, r.x, r.x };
			int[] hy = { r.y, r.y, r.y, r.y + r.height / 2, r.y + r.height, r.y + r.height, r.y + r.height, r.y + r.height / 2 };
			for (int h = 0; h < 8; h++) {
				if (near(p, hx[h], hy[h])) {
					return new HandleHit(s, h);
				}
			}
			if (near(p, r.x + r.width / 2, r.y - 20)) {
				return new HandleHit(s, 8);
			}
			if (r.contains(p)) {
				return new HandleHit(s, 9);
			}
		}
		DrawingShape s = shapeAt(layer, p);
		return s == null ? null : new HandleHit(s, 17);
	}

	/** The front-most visible shape whose client bounds contain p, or null. */
	public static DrawingShape shapeAt(DrawingLayer layer, Point p) {
		IShapeList list = layer.getShapeList();
		for (int i = list.getCount() - 1; i >= 0; i--) {
			DrawingShape s = list.getShape(i);
			Rectangle r = boundsOf(s);
			if (r != null && !s.isInvisible() && r.contains(p)) {
				return s;
			}
		}
		return null;
	}

	private static Rectangle boundsOf(DrawingShape s) {
		return s.getClientBounds() == null ? null : s.getClientBounds().getBounds();
	}

	private static boolean near(Point p, int x, int y) {
		return Math.abs(p.x - x) <= TOLERANCE && Math.abs(p.y - y) <= TOLERANCE;
	}
}
