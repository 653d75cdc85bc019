/*
 * Builds a group's covered area and wrap area by transforming the areas of its child drawing
 * layouts and uniting them, and lays out the text of each child.
 */
package com.tf.write.model.view5.layout;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.util.TransformUtils;
import com.tf.write.model.Element;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.ShapeGeometry;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;

public class GroupLayout extends DrawingLayout {
	
	public GroupLayout(Element elem, LineInfoTable lineInfoTable) {
		super(elem, lineInfoTable);
	}
	
	protected Area getBoundsArea(DrawingShape shape,
			AffineTransform parentTrr) {
		Rectangle origBounds = new Rectangle(x, y, width, height);
		
		AffineTransform shapeTrr = null;
		// The group transform is built around the center of the group's own box.
		shapeTrr = TransformUtils.createTransform(shape, origBounds.getCenterX(),
				origBounds.getCenterY());
		
		Area defBa = new Area();
		
		for (int i = 0; i < getChildCount(); i++) {
			DrawingLayout iview = (DrawingLayout) getChild(i);
			// Each child gets a clone because ShapeLayout's area methods concatenate into the
			// transform they receive.
			Area iba = iview.getBoundsArea(iview.getShape(), (AffineTransform) shapeTrr.clone());
			defBa.add(iba);
		}
		
		// Only the bounding box of the union is kept; it is shifted by the group position and
		// joined with the group's own box.
		Rectangle rect = defBa.getBounds();
		rect.x += x;
		rect.y += y;
		defBa = new Area(rect);
		defBa.add(new Area(origBounds));
		
		return defBa;
	}
	
	protected Area getWrapArea(DrawingShape shape,
			AffineTransform parentTrr) {
		Rectangle origBounds = new Rectangle(x, y, width, height);
		
		AffineTransform shapeTrr = null;
		if (ShapeGeometry.isRotatedInGroup(shape)) {
			ShapeGeometry.rotateQuarter(origBounds);
		}
		shapeTrr = TransformUtils.createTransform(shape, origBounds.getCenterX(),
				origBounds.getCenterY());
		
		// reflect wrap insets
		if (!shape.ignoresWrapInsets()) {
			Insets ins = shape.getWrapInsets();
			Insets ins2 = ShapeGeometry.getInsets(shape, ins.left, ins.right, ins.top, ins.bottom);

			int left = ins2.left;
			int bottom = ins2.bottom;
			int right = ins2.right;
			int top = ins2.top;
			origBounds = new Rectangle(origBounds.x - left, origBounds.y - top,
					origBounds.width + left + right, origBounds.height + top
							+ bottom);
		}
		
		Point[] holePoints = shape.getWrapPolygon();
		if (holePoints == null) {
			// ordinary shapes
			if (parentTrr != null) {
				// keep center point
				Point center = new Point(origBounds.x + origBounds.width / 2, origBounds.y + origBounds.height / 2);
				try {
					AffineTransform inv = parentTrr.createInverse();
					inv.transform(center, center);
				} catch (NoninvertibleTransformException e) {
				}
				
				origBounds = new Rectangle(
						center.x - origBounds.width / 2,
						center.y - origBounds.height / 2,
						origBounds.width, origBounds.height);
				parentTrr.concatenate(shapeTrr);
			} else {
				parentTrr = shapeTrr;
			}
			
			Area defBa = new Area();
			GroupShape gshape = (GroupShape) shape;
		
			// Children are matched to group members by index, so the i-th child layout must belong
			// to gshape.getShape(i); each child receives a clone of the group transform.
			for (int i = 0; i < gshape.getShapeCount(); i++) {
				DrawingLayout iview = (DrawingLayout) getChild(i);
				Area iba = iview.getWrapArea(gshape.getShape(i), (AffineTransform) shapeTrr.clone());
				defBa.add(iba);
			}
			
			// The united child areas are then shifted by the group's position.
			AffineTransform parentTransform = AffineTransform.getTranslateInstance(x, y);
			
			defBa.transform(parentTransform);
			return defBa;
		}
		
		CoordinateSpace tr = shape.getCoordinateSpace();
		
		Polygon hole = new Polygon();
		// Polygon points are mapped into the inset box by the shape's coordinate space and rounded
		// to whole units; only the group's own transform is applied afterwards.
		for (int j = 0; j < holePoints.length; j++) {
			double px = tr.toX(holePoints[j].x, origBounds);
			double py = tr.toY(holePoints[j].y, origBounds);
			
			hole.addPoint((int)Math.round(px), (int)Math.round(py));
		}
		
		
		Area groupArea = new Area(hole);
		groupArea.transform(shapeTrr);
		
		return groupArea;
	}

	/**
	 * Lays out the text of each child shape.
	 */	
	public void layoutText(LayoutContext context) {
		// Each child lays out its own text; the group adds no text of its own.
		for (int i = 0; i < getChildCount(); i++) {
				((DrawingLayout) getChild(i)).layoutText(context);
		}
	}

}
