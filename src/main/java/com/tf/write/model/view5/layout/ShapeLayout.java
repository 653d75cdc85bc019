/*
 * Places one drawing shape. It computes the area the shape covers and the area that text wraps
 * around, each after applying the shape's own transform and any enclosing group transform. It also
 * formats the shape's bound text into rows and tables stacked inside the shape's text rectangle.
 */
package com.tf.write.model.view5.layout;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.Geometry;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeData;
import com.tf.drawing.SizeInfo;
import com.tf.drawing.util.RectUtils;
import com.tf.drawing.util.TransformUtils;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.ShapeGeometry;
import com.tf.write.model.view5.format.FormatState;
import com.tf.write.model.view5.format.LineFormatter;
import com.tf.write.model.view5.format.TableFormatter;
import com.tf.write.model.view5.utils.ElementUtils;
import com.tf.write.util.UnitConverter;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

public class ShapeLayout extends DrawingLayout {
	
	public ShapeLayout(Element elem, LineInfoTable lineInfoTable) {
		super(elem, lineInfoTable);
	}

	/** The shape placed by this box: the element's shape, or the group holding it. */
	public DrawingShape getShape() {
		// Climbs every parent level, so a shape inside nested groups yields the outermost group; a
		// null shape stays null.
		DrawingShape s = super.getShape();
		while (s != null && s.getParent() != null) {
			s = s.getParent();
		}
		return s;
	}
	
	protected Area getBoundsArea(DrawingShape shape,
			AffineTransform parentTrr) {
		Rectangle origBounds = new Rectangle(x, y, width, height);
		
		AffineTransform shapeTrr;
		if (ShapeGeometry.isRotatedInGroup(shape)) {
			ShapeGeometry.rotateQuarter(origBounds);
		}
		shapeTrr = TransformUtils.createTransform(shape, origBounds.getCenterX(),
												 origBounds.getCenterY());

		// With a group transform, the box center is first mapped back through the inverse, so that
		// the combined transform lands the center where the box is; a non-invertible parent leaves
		// the center unchanged. The concatenate call changes the caller's transform, so callers
		// that reuse one must pass a clone, as GroupLayout does.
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
		
		// obtain geometric bound and total bound
		Rectangle2D geoBound = null;
		
		// Shape type 202, and shapes that are not ShapeData, use the plain box instead of their
		// geometry.
		if ((shape instanceof ShapeData)
				&& (shape.getShapeType() != 202)) {
			ShapeData si = (ShapeData) shape;
			Geometry sg = si.getGeometry();
			if (sg == null) {
				sg = Geometry.DEFAULT;
			}
			
			// The first bound is set with setFrame because adding to an empty Rectangle2D at the
			// origin would stretch the result to include (0, 0).
			geoBound = new Rectangle2D.Double();
			GeneralPath shapePath = sg.getPath(shape, origBounds);
			if (shapePath != null) {
				shapePath.transform(parentTrr);
				Rectangle2D shapeBound = shapePath.getBounds2D();
				if (!geoBound.contains(shapeBound)) {
					if (geoBound.isEmpty()) {
						geoBound.setFrame(shapeBound);
					} else {
						geoBound.add(shapeBound);
					}
				}
			}
			shapePath = sg.getLinePath(shape, origBounds);
			if (shapePath != null) {
				shapePath.transform(parentTrr);
				Rectangle2D refBound = shapePath.getBounds2D();
				
				// The line path bound grows on every side by half the line width times 20, so a
				// line width of 2 grows it by 20.
				if (shape.getLineFormat().getLineWidth() > 0) {
					RectUtils.grow(refBound, ((double)shape.getLineFormat().getLineWidth() * 20) / 2);
				}
				
				if (!geoBound.contains(refBound)) {
					if (geoBound.isEmpty()) {
						geoBound.setFrame(refBound);
					} else {
						geoBound.add(refBound);
					}
				}
			}
		} else {
			geoBound = new Rectangle2D.Double();
			geoBound.setFrame(origBounds);
		}
		// Joining the layout's own box means the result always contains the layout's unrotated
		// rectangle.
		geoBound.add(new Rectangle(x, y, width, height));
		return new Area(geoBound);
	}
	
	protected Area getWrapArea(DrawingShape shape,
			AffineTransform parentTrr) {
		Rectangle origBounds = new Rectangle(x, y, width, height);
		
		AffineTransform shapeTrr;
		if (ShapeGeometry.isRotatedInGroup(shape)) {
			ShapeGeometry.rotateQuarter(origBounds);
		}
		shapeTrr = TransformUtils.createTransform(shape, origBounds.getCenterX(),
				origBounds.getCenterY());
		
		if ( parentTrr != null ) {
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
		
		// reflect wrap insets
		if (!shape.ignoresWrapInsets()) {
			// Unlike GroupLayout, the insets here are applied after the center mapping, so the
			// center is taken from the bare box.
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
		// Without a wrap polygon, the inset box itself, once transformed, is the wrap area.
		if (holePoints == null) {
			// ordinary shapes
			Area defBa = new Area(origBounds);
			defBa.transform(parentTrr);
			return defBa;
		}
		
		CoordinateSpace tr = shape.getCoordinateSpace();
		Polygon hole = new Polygon();
		// Wrap points are mapped into the inset box by the shape's coordinate space and rounded
		// before the combined transform is applied.
		for (int j = 0; j < holePoints.length; j++) {
			double px = tr.toX(holePoints[j].x, origBounds);
			double py = tr.toY(holePoints[j].y, origBounds);

			hole.addPoint((int)Math.round(px), (int)Math.round(py));
		}

		
		Area holeArea = new Area(hole);
		holeArea.transform(parentTrr);

		return holeArea;
	}

	/**
	 * Lays out the text bound to the shape.
	 */	
	public void layoutText(LayoutContext context) {
		// With no bound text, no children are added.
		if (textElement == null)
			return;
		
		Rectangle bbound = new Rectangle(x, y, width, height);
		Rectangle sbound = null;
		
		if (getShape() instanceof ShapeData) {
			ShapeData sd = (ShapeData) getShape();
			// The text rectangle comes from the shape's text geometry within the shape box.
			sbound = sd.getTextGeometry().getTextBounds(sd, bbound);
		}
		
		SizeInfo sizeInfo = getShape().getSizeInfo();
		LineFormat lineStyle = getShape().getLineFormat();
		
		Insets pins = sizeInfo.getTextInsets();
		int left = pins.left;
		int right = pins.right;
		int top = pins.top;
		int bottom = pins.bottom;	
		Insets ins2 = ShapeGeometry.getInsets(getShape(), left, right, top, bottom);

		
		left = ins2.left;
		right = ins2.right;
		top = ins2.top;
		bottom = ins2.bottom;
		// Lines are placed half a line thickness in from the text rectangle on each side, so the
		// width loses the whole thickness and the origin moves in by half of it.
		int lineThickness = UnitConverter.convert(1, lineStyle.getLineWidth());
		int width = sbound.width - left - right - lineThickness;
		
		// Positions are relative to the shape box: a text rectangle at the box's left with left
		// inset 100 and thickness 20 starts lines at x 110.
		int x = sbound.x - bbound.x + left + lineThickness / 2;
		int y = sbound.y - bbound.y + top + lineThickness / 2;
		int i = textElement.getStartOffset();
		int iend = textElement.getEndOffset();
		// The do-while formats at least one line, even for an empty text range.
		do {
			// A table at this offset is formatted into the height left below y, placed, and
			// skipped past, and the same pass then still formats a line at the offset after the
			// table. A null table box ends the layout.
			if (ElementUtils.hasElementAt(textElement, i, ElementUtils.TABLE)) {
				Element cell = ElementUtils.getElementAt(textElement, i, ElementUtils.TABLE);
				TableBox fbox = TableFormatter.formatTable(cell, bbound.height - y, width,
						lineInfoTable, context, new AvailableWidth(width), null, false);
				if (fbox == null) {
					break;
				}
				
				// Resets the context's format state after each table, before any line is
				// formatted.
				context.setFormatState((FormatState) null);
				alignCell(cell, fbox, width);
				
				fbox.y = y;
				addChild(fbox);
				y += fbox.getHeight();
				i = cell.getEndOffset();
			}
			
			LineLayout line = LineFormatter.formatLine(i, width, lineInfoTable,
																	textElement, context, -1);
			// each line in a row of its own, as in the page's columns
			RowBox row = new RowBox(line.getElement(), line.getStartOffset(), line.getEndOffset());
			row.addChild(line);
			addChild(row);
			row.x = x;
			row.y = y;
			row.width = width;
			row.height = line.height;
			// y advances by getLineAdvance(1), not by the row height set above.
			y += line.getLineAdvance(1);
			line.finishLine();
			i = line.getNextOffset();
		} while (i < iend);
	}

	/**
	 * @param width width excluding the insets
	 */
	private void alignCell(Element cell, TableBox box, int width) {
		// Tables with an explicit position keep whatever x they already have.
		if (ModelProperties.getTablePosition(cell.getAttributes()) != null)
			return;
			
		SizeInfo sizeInfo = getShape().getSizeInfo();
		LineFormat lineStyle = getShape().getLineFormat();
		
		Insets pins = sizeInfo.getTextInsets();
		int left = pins.left;
		int right = pins.right;
		int top = pins.top;
		int bottom = pins.bottom;	
		Insets ins2 = ShapeGeometry.getInsets(getShape(), left, right, top, bottom);
		
		left = ins2.left;
		right = ins2.right;
		top = ins2.top;
		bottom = ins2.bottom;
		int lineThickness = UnitConverter.convert(1, lineStyle.getLineWidth());
		
		int val = ModelProperties.getTableAlignment(cell.getAttributes());
		switch (val) {
		// Alignment 0 starts the table at the left inset plus half the line thickness plus any
		// indent, minus the first cell's left margin, so that cell's content lines up with the
		// indent.
		case 0:
			box.x = left + lineThickness / 2;
			PreferredWidth PreferredWidth = ModelProperties.getTableIndent(cell.getAttributes());
			if (PreferredWidth != null)
				box.x += PreferredWidth.value;
			
			box.x -= ((CellBox) box.getChild(0).getChild(0)).margins.left;
			break;

		// Centered example: left 100, thickness 20, width 5000 and a 3000-wide table give 110 +
		// (5000 - 3000 + 105) / 2 = 110 + 1052 = 1162.
		case 1:			
			box.x = left + lineThickness / 2 + (width - box.getWidth() + 105) / 2;
			break;
			
		case 2:			
			box.x = left + lineThickness / 2 + (width - box.getWidth() + 105);
			break;

		// Unknown alignments trip the debug assertion and put the table at x 0.
		default:
			if (DebugLog.enabled) {
				DebugLog.assertTrue(false);
			}
			box.x = 0;
			break;
		}
	}
}
