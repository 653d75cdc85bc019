// A plain stand-in for the drawing engine's text shape renderer: a shape renderer whose text is laid out by
// a host view; a text box without an outline shows a dotted border on screen, and a press inside the
// outline goes through to the text.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class TextShapeRenderer extends ShapeRenderer {

	private boolean showBorder = true;
	private ShapeHost textView;

	public TextShapeRenderer() {
	}

	public TextShapeRenderer(DrawingShape shape, DrawingHost host) {
		super(shape, host);
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}

	/** The view that lays out and paints the shape's text. */
	public void setTextView(ShapeHost textView) {
		this.textView = textView;
	}

	/** A press inside the outline (a few pixels in) passes through to the text; one on the outline hits the shape. */
	public HitResult hitTest(MouseEvent e) {
		HitResult hit = super.hitTest(e);
		if (hit.isHit() && getContainer() != null) {
			Rectangle text = getContainer().getShapeBounds2D(getShape()).getBounds();
			text.grow(-4, -4);
			if (text.contains(e.getPoint())) {
				return new HitResult(this, 18, e);
			}
		}
		return hit;
	}

	public void paint(Graphics2D g) {
		super.paint(g);
		DrawingShape s = getShape();
		if (showBorder && s != null && s.getLineFormat().getLineWidth() == 0) {
			Rectangle r = createPainter(s).getBounds();
			g.setColor(Color.GRAY);
			g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 1f, 2f }, 0f));
			g.drawRect(r.x, r.y, r.width, r.height);
		}
	}
}
