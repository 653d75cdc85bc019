/*
 * Places floating drawing shapes on a page and works out how text lines give way to them.
 * getWrapType reduces a shape's WrapInfo to one of seven WRAP_ codes, which pick both the position
 * formula and whether lines must avoid the shape. computePosition sends the shape's PositionInfo
 * align and relative codes to a horizontal and a vertical helper, all of which read sizes through
 * getWrapBounds. placeShapes walks a block's elements, builds one ShapeLayout box per top-level
 * shape or group, adds it to the page and records ANCHOR_ORIGIN on the shape. attachShapes orders
 * the page's child boxes by drawing order, and lineRoom reads those boxes to narrow a line or push
 * it down.
 */
package com.tf.write.model.view5.format;

import com.tf.drawing.ChildAnchor;
import com.tf.drawing.AttributeKey;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.PageMetrics;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutLine;
import com.tf.write.model.view5.layout.LineBox;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.ShapeLayout;
import com.tf.write.model.view5.layout.RowBox;
import com.tf.writefilter.drawing.ClientBoundsImpl;
import com.tf.writefilter.drawing.DrawingPropertyKeys;
import com.tf.writefilter.drawing.PositionInfo;
import com.tf.writefilter.drawing.ShapeFrame;
import com.tf.writefilter.drawing.WrapInfo;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Every member is static; between calls the only state kept is on the shapes themselves, such as
 * ANCHOR_ORIGIN and client bounds.
 */
public class WrapPlacement implements DrawingPropertyKeys {

	/**
	 * These are this class's own codes as returned by getWrapType, not the raw WrapInfo values;
	 * for example, raw type 5 maps to WRAP_THROUGHT.
	 */
	public static final int WRAP_INLINE = 0;
	public static final int WRAP_SQUARE = 1;
	public static final int WRAP_TIGHT = 2;
	public static final int WRAP_BEHIND = 3;
	public static final int WRAP_INFRONT = 4;
	public static final int WRAP_THROUGHT = 5;
	public static final int WRAP_TOPBOTTOM = 6;

	/**
	 * Descends through the child that getElementIndex(0) picks at each level until it reaches a
	 * leaf. Returns true only when that leaf carries a drawing shape whose wrap type is inline; an
	 * element with no shape gives false.
	 */
	public static boolean isInlineElement(Element e) {

		int idx;
		Element deep = e;

		for (idx = deep.getElementIndex(0); !deep.isLeaf(); idx = deep.getElementIndex(0)) {
			deep = deep.getElement(idx);
		}

		DrawingShape s = ModelProperties.getDrawingShape(deep.getAttributes());

		if (s == null) {
			return false;
		} else if (getWrapType(s) == WRAP_INLINE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * getWrapType returns only the seven constants, so its result never reaches the default
	 * branch.
	 */
	public static String describeWrapType(DrawingShape s) {

		int type = getWrapType(s);
		switch (type) {
		case WRAP_INLINE:
			return "INLINE";
		case WRAP_SQUARE:
			return "SQUARE";
		case WRAP_TIGHT:
			return "TIGHT";
		case WRAP_BEHIND:
			return "BEHIND";
		case WRAP_INFRONT:
			return "INFRONT";
		case WRAP_THROUGHT:
			return "THROUGHT";
		case WRAP_TOPBOTTOM:
			return "TOPBOTTOM";
		default:
			if (DebugLog.enabled)
				DebugLog.assertTrue(false);
			return "UNKNOWN TYPE";
		}
	}

	/**
	 * Order matters: missing or non-floating info wins over everything else, so a non-floating
	 * shape with raw type 1 is still inline. Raw values 1, 2, 5 and 6 are tested before the behind
	 * flag. Any other raw value, for example 3, falls to the flag: BEHIND when set, INFRONT
	 * otherwise. With debug logging off, a null info yields WRAP_INLINE and throws no exception.
	 */
	public static int getWrapType(DrawingShape s) {

		WrapInfo info = (WrapInfo) s.getProperty(DrawingPropertyKeys.WRAP_INFO);

		if (DebugLog.enabled) {
			DebugLog.assertTrue(info != null);
		}

		if (info == null || !info.isFloating()) {
			return WRAP_INLINE;
		} else if (info.getWrapType() == 1) {
			return WRAP_SQUARE;
		} else if (info.getWrapType() == 2) {
			return WRAP_TIGHT;
		} else if (info.getWrapType() == 5) {
			return WRAP_THROUGHT;
		} else if (info.getWrapType() == 6) {
			return WRAP_TOPBOTTOM;
		} else if (info.isBehindText()) {
			return WRAP_BEHIND;
		} else {
			return WRAP_INFRONT;
		}
	}

	/**
	 * Truncates the wrap bounds to ints, rotates them about their own centre and returns the size
	 * of the enclosing axis-aligned box. If the rotation is a quarter turn, a 100 by 50 frame
	 * gives 100 by 50 swapped to 50 by 100; getBounds rounds outward.
	 */
	public static Dimension getBoundsSize(DrawingShape shape) {

		Rectangle b = new Rectangle((int) getWrapBounds(shape).getX(), (int) getWrapBounds(shape).getY(),
				(int) getWrapBounds(shape).getWidth(), (int) getWrapBounds(shape).getHeight());

		AffineTransform matrix = ShapeTransforms.getRotation(shape, b.getCenterX(), b.getCenterY());

		// the transformed outline, not an Area, which is empty for the frame of a level or upright line
		Rectangle a = matrix.createTransformedShape(b).getBounds();

		return new Dimension(a.width, a.height);
	}

	/**
	 * py and px are the paragraph's y and the column's x on the page; note that y comes first.
	 * scale is added as an extra x shift only where the relative code is 3. Unanchored shapes use
	 * the page-based helpers. Anchored shapes laid out in a cell use the line-based helpers,
	 * relative for front or behind shapes and wrapped for the rest. Other anchored shapes use the
	 * page helpers with the line's indent.
	 */
	public static Point computePosition(DrawingShape shape, int py, int px, LineBox layout, float scale,
			boolean anchor) {

		int x = 0;
		int y = 0;

		PositionInfo wrap = (PositionInfo) shape.getProperty(DrawingPropertyKeys.POSITION_INFO);

		if (DebugLog.enabled) {
			DebugLog.assertTrue(wrap != null);
		}

		int type = getWrapType(shape);

		if (anchor) {
			if (wrap.isLayoutInCell()) {

				if (type == WRAP_INFRONT || type == WRAP_BEHIND) {
					x = relativeHorizontal(wrap, shape, px, layout, scale);
					y = relativeVertical(wrap, shape, py, layout);

				} else {
					x = wrappedHorizontal(wrap, shape, px, layout, scale);
					y = wrappedVertical(wrap, shape, py, layout);
				}

			} else {
				x = horizontalWithIndent(wrap, shape, px, layout, scale);
				y = verticalOffset(wrap, shape, py, layout);
			}
		} else {
			x = horizontalOffset(wrap, shape, px, layout, scale);
			y = verticalOffset(wrap, shape, py, layout);
		}

		// check bounds
		if (type != WRAP_INFRONT && type != WRAP_BEHIND) {
			// Only shapes that text wraps around are clamped; front and behind shapes may leave
			// the page. For example, x -30 becomes 0. On a 12240-wide page, x 12300 with a shape
			// 2000 wide becomes 10240. Only an x past the page width triggers this, so x 11000
			// stays where it is.
			PageMetrics b = layout.getPageMetrics();

			if (x < 0) {
				x = 0;
			} else if (x > b.getWidth()) {
				x = b.getWidth() - (int) getWrapBounds(shape).getWidth();
			}

			if (y < 0) {
				y = 0;
			} else if (y > b.getHeight()) {
				y = b.getHeight() - (int) getWrapBounds(shape).getHeight();
			}
		}

		return new Point(x, y);
	}

	/**
	 * The outer switch is the horizontal align code and the inner one is the relative code, and
	 * the result is the page x of the shape's left edge. Unknown codes assert under debug and
	 * leave 0. For example, align 2 with relative 0 on a 12240 page with 1440 margins and a shape
	 * 2000 wide gives 1440 + 9360/2 - 1000 = 5120.
	 */
	private static int horizontalOffset(PositionInfo w, DrawingShape o, int x, LineBox layout, float mx) {

		int i = 0;
		PageMetrics b = layout.getPageMetrics();
		// Inside a table row the row's width serves as the span for relative code 2; otherwise the
		// text width between the margins does.
		int indent = layout.row != null ? layout.row.width
				: b.getWidth() - b.getLeftMargin() - b.getRightMargin();

		int type = w.getHorizontalAlign();
		int align = w.getHorizontalRelative();

		switch (type) {

		case 1:

			switch (align) {
			case 0:
				i = b.getLeftMargin();
				break;
			case 1:
				// Puts the shape's right edge on the left margin, or at 0 when the shape is wider
				// than the margin. A 1000-wide shape with a 1440 margin starts at 440.
				if ((int) getWrapBounds(o).getWidth() > b.getLeftMargin()) {
					i = 0;
				} else {
					i = b.getLeftMargin() - (int) getWrapBounds(o).getWidth();
				}
				break;
			case 2:
				i = x;
				break;
			case 3:
				i = (int) (x + mx);
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 2:

			switch (align) {
			case 0:
				i = b.getLeftMargin() + (b.getWidth() - b.getLeftMargin() - b.getRightMargin()) / 2
						- (int) getWrapBounds(o).getWidth() / 2;
				break;
			case 1:
				i = b.getWidth() / 2 - (int) getWrapBounds(o).getWidth() / 2;
				break;
			case 2:
				i = x + indent / 2 - (int) getWrapBounds(o).getWidth() / 2;
				break;
			case 3:
				i = (int) (x + mx - (int) getWrapBounds(o).getWidth() / 2);
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 3:

			switch (align) {
			case 0:
				i = b.getWidth() - b.getRightMargin() - (int) getWrapBounds(o).getWidth();
				break;
			case 1:
				// A shape wider than the right margin sits flush with the page's right edge;
				// otherwise it starts at the right margin line.
				if ((int) getWrapBounds(o).getWidth() > b.getRightMargin()) {
					i = b.getWidth() - (int) getWrapBounds(o).getWidth();
				} else {
					i = b.getWidth() - b.getRightMargin();
				}
				break;
			case 2:
				i = x + indent - (int) getWrapBounds(o).getWidth();
				break;
			case 3:
				i = (int) (x + mx - (int) getWrapBounds(o).getWidth());
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		// Align codes 4 and 5 handle only relative codes 0 and 1; any other relative code leaves
		// 0.
		case 4:

			switch (align) {
			case 0:
				i = b.getLeftMargin();
				break;
			case 1:
				i = 0;
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 5:

			switch (align) {
			case 0:
				i = b.getWidth() - b.getRightMargin() - (int) getWrapBounds(o).getWidth();
				break;
			case 1:
				i = b.getWidth() - (int) getWrapBounds(o).getWidth();
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		// Any other align code adds the frame's own x offset to the origin chosen by the relative
		// code, plus mx for code 3.
		default:

			switch (align) {
			case 0:
				i = b.getLeftMargin() + (int) getWrapBounds(o).getX();
				break;
			case 1:
				i = (int) getWrapBounds(o).getX();
				break;
			case 2:
				i = x + (int) getWrapBounds(o).getX();
				break;
			case 3:
				i = (int) (x + mx + (int) getWrapBounds(o).getX());
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;
		}
		return i;
	}

	/**
	 * Works the same way as horizontalOffset but vertically. Align 4 repeats align 1, and align 5
	 * repeats align 3. Relative code 2 has no case under align codes 1 to 5, so there it gives 0.
	 */
	private static int verticalOffset(PositionInfo w, DrawingShape o, int y, LineBox layout) {
		int i = 0;

		PageMetrics b = layout.getPageMetrics();

		int type = w.getVerticalAlign();
		int align = w.getVerticalRelative();

		switch (type) {

		case 1:

			switch (align) {
			case 0:
				i = b.getTopMargin();
				break;
			case 1:
				i = 0;
				break;
			case 3:
				i = y;
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 2:

			switch (align) {
			case 0:
				i = b.getTopMargin() + (b.getHeight() - b.getTopMargin() - b.getBottomMargin()) / 2
						- (int) getWrapBounds(o).getHeight() / 2;
				break;
			case 1:
				i = b.getHeight() / 2 - (int) getWrapBounds(o).getHeight() / 2;
				break;
			case 3:
				// Centres the shape on y; for example, y 5000 with a shape 800 high gives 4600.
				i = y - (int) getWrapBounds(o).getHeight() / 2;
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 3:

			switch (align) {
			case 0:
				i = b.getHeight() - b.getBottomMargin() - (int) getWrapBounds(o).getHeight();
				break;
			case 1:
				i = b.getHeight() - (int) getWrapBounds(o).getHeight();
				break;
			case 3:
				i = y - (int) getWrapBounds(o).getHeight();
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 4:

			switch (align) {
			case 0:
				i = b.getTopMargin();
				break;
			case 1:
				i = 0;
				break;
			case 3:
				i = y;
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 5:

			switch (align) {
			case 0:
				i = b.getHeight() - b.getBottomMargin() - (int) getWrapBounds(o).getHeight();
				break;
			case 1:
				i = b.getHeight() - (int) getWrapBounds(o).getHeight();
				break;
			case 3:
				i = y - (int) getWrapBounds(o).getHeight();
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		// Any other align code adds the frame's y to the chosen origin, and relative codes 2 and 3
		// both measure from y.
		default:

			switch (align) {
			case 0:
				i = b.getTopMargin() + (int) getWrapBounds(o).getY();
				break;
			case 1:
				i = (int) getWrapBounds(o).getY();
				break;
			case 2:
			case 3:
				i = y + (int) getWrapBounds(o).getY();
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}

			break;
		}

		return i;
	}

	/**
	 * Measures within the line box rather than the page: x plus the line's leftOffset is the
	 * origin, and availableWidth is the room. Relative codes 0 to 2 are treated alike, and code 3
	 * adds pre. For centre and right alignment with code 3, the anchor is cast to ShapeFrame, so
	 * the shape must not be a group child there.
	 */
	private static int wrappedHorizontal(PositionInfo w, DrawingShape o, int x, LineBox layout, float pre) {
		int i = 0;

		PageMetrics b = layout.getPageMetrics();
		RowBox row = layout.row;

		int type = w.getHorizontalAlign();
		int align = w.getHorizontalRelative();

		switch (type) {

		case 1:
		case 4:

			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x + layout.leftOffset;
				break;
			case 3:
				i = (int) (x + layout.leftOffset + pre);
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 2:

			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x + layout.leftOffset + layout.availableWidth / 2
						- (int) getWrapBounds(o).getWidth() / 2;
				break;
			case 3:
				i = (int) (x + layout.leftOffset + pre - ((ShapeFrame) o.getAnchor())
						.getWidth() / 2);
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 3:
		case 5:

			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x + layout.leftOffset + layout.availableWidth
						- (int) getWrapBounds(o).getWidth();
				break;
			case 3:
				i = (int) (x + layout.leftOffset + pre - ((ShapeFrame) o.getAnchor())
						.getWidth());
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		default:

			// Math.min keeps the right edge inside the available width. For example, with
			// availableWidth 5000, a shape 2000 wide and frame x 4000, the offset is min(3000,
			// 4000) = 3000.
			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x
						+ layout.leftOffset
						+ Math.min(layout.availableWidth
								- (int) getWrapBounds(o).getWidth(),
								(int) getWrapBounds(o).getX());

				break;
			case 3:
				i = (int) (x
						+ layout.leftOffset
						+ Math.min(
								layout.availableWidth
										- (int) getWrapBounds(o).getWidth(),
								pre + (int) getWrapBounds(o).getX()));

				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;
		}

		return i;
	}

	/**
	 * Any named align code keeps y, the paragraph top; relative code 2 asserts and gives 0.
	 * Otherwise the frame's y is added, but never below 0, so frame y -300 leaves the shape at y.
	 */
	private static int wrappedVertical(PositionInfo w, DrawingShape o, int y, LineBox layout) {
		int i = 0;

		PageMetrics b = layout.getPageMetrics();
		int type = w.getVerticalAlign();
		int align = w.getVerticalRelative();

		switch (type) {

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:

			switch (align) {
			case 0:
			case 1:
			case 3:
				i = y;
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		default:
			i = y + Math.max((int) getWrapBounds(o).getY(), 0);
			break;

		}
		return i;
	}

	/**
	 * Matches wrappedHorizontal except for other align codes, where the frame's x is added without
	 * being limited to the available width. With relative code 3 that x is read from the
	 * ShapeFrame anchor directly.
	 */
	private static int relativeHorizontal(PositionInfo w, DrawingShape o, int x, LineBox layout, float mx) {
		int i = 0;
		int type = w.getHorizontalAlign();
		int align = w.getHorizontalRelative();

		switch (type) {

		case 1:
		case 4:
			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x + layout.leftOffset;
				break;
			case 3:
				i = (int) (x + layout.leftOffset + mx);
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 2:
			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x + layout.leftOffset + layout.availableWidth / 2
						- (int) getWrapBounds(o).getWidth() / 2;
				break;
			case 3:
				i = (int) (x + layout.leftOffset + mx - ((ShapeFrame) o.getAnchor())
						.getWidth() / 2);
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		case 3:
		case 5:

			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x + layout.leftOffset + layout.availableWidth
						- (int) getWrapBounds(o).getWidth();
				break;
			case 3:
				i = (int) (x + layout.leftOffset + mx - ((ShapeFrame) o.getAnchor())
						.getWidth());
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;

		default:

			switch (align) {
			case 0:
			case 1:
			case 2:
				i = x + layout.leftOffset + (int) getWrapBounds(o).getX();
				break;
			case 3:
				i = (int) (x + layout.leftOffset + mx + ((ShapeFrame) o.getAnchor())
						.getX());
				break;
			default:
				if (DebugLog.enabled) {
					DebugLog.assertTrue(false);
				}
				break;
			}
			break;
		}
		return i;
	}

	/**
	 * Ignores the relative code. Named align codes give y, and any other adds the frame's y, which
	 * may be negative.
	 */
	private static int relativeVertical(PositionInfo w, DrawingShape o, int y, LineBox layout) {
		int i = 0;
		int type = w.getVerticalAlign();
		int align = w.getVerticalRelative();

		switch (type) {

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			i = y;
			break;

		default:
			i = y + (int) getWrapBounds(o).getY();
			break;
		}

		return i;
	}

	/**
	 * Only relative code 3 shifts the origin by the line's leftOffset before horizontalOffset
	 * runs; other codes pass x unchanged.
	 */
	private static int horizontalWithIndent(PositionInfo w, DrawingShape o, int x, LineBox layout, float mx) {
		int i = 0;
		w.getHorizontalAlign();
		int align = w.getHorizontalRelative();
		switch (align) {
		case 3:
			i = horizontalOffset(w, o, x + layout.leftOffset, layout, mx);
			break;
		default:
			i = horizontalOffset(w, o, x, layout, mx);
			break;
		}
		return i;
	}

	/**
	 * Recurses up the group chain: a top-level shape must carry a ShapeFrame anchor, and each
	 * group child's ChildAnchor is resolved against its parent's already resolved bounds, so
	 * nested groups compose.
	 */
	private static Rectangle getWrapBounds(DrawingShape shape) {

		// Shapes inside a group are placed relative to the bounds of their parent.
		if (shape.isGroupChild()) {
			DrawingShape p = (DrawingShape) shape.getParent();

			Rectangle r = getWrapBounds(p);
			return ((ChildAnchor) shape.getAnchor()).resolve(r);
		} else {
			return ((ShapeFrame) shape.getAnchor()).getBounds();
		}
	}

	/**
	 * Places the shapes anchored in block on page (once each; a grouped shape with its
	 * group): a ShapeLayout box of the page at the position computePosition gives, columnX and
	 * paragraphY being where the block's column and first line start on the page. The boxes join
	 * the page's children in attachShapes. Every shape anchored in block keeps that origin.
	 */
	public static void placeShapes(LayoutLine page, Element block, int columnX, int paragraphY, LineBox context,
			LineInfoTable table) {
		for (int i = 0; i < block.getElementCount(); i++) {
			Element e = block.getElement(i);
			DrawingShape s = ModelProperties.getDrawingShape(e.getAttributes());
			// a shape's own element: a picture, or a text box holding its paragraphs (which see its shape)
			boolean own = e.isLeaf() || e.getAttributes().isDefined(ModelProperties.shapeKey);
			// The origin is recorded before the group check, so grouped shapes that are skipped
			// below still carry it.
			if (s != null && own) {
				s.setProperty(ANCHOR_ORIGIN, new Point(columnX, paragraphY));
			}
			// a grouped shape is placed with its group, at the group's first shape
			DrawingShape leaf = s;
			// s becomes the outermost group, or stays the shape itself when it is not grouped.
			while (s != null && s.getParent() != null) {
				s = s.getParent();
			}
			// A grouped shape other than its group's first shape is skipped, so each group is
			// placed once. With no shape, s equals leaf and the loop goes on.
			if (s != leaf && firstShape(s) != leaf) {
				continue;
			}
			// Elements that are neither leaves nor shape holders are containers, and their
			// children are searched with the same origin.
			if (!own) {
				placeShapes(page, e, columnX, paragraphY, context, table);
			} else if (s != null && s.getAnchor() instanceof ShapeFrame && findBox(page, s) == null) {
				// a shape in line with the text stands at the start of its paragraph, the text below it
				Point p = getWrapType(s) == WRAP_INLINE ? new Point(columnX, paragraphY)
						: computePosition(s, paragraphY, columnX, context, 0, false);
				Dimension size = getBoundsSize(s);
				ShapeLayout box = new ShapeLayout(e, table);
				// a text box spans its text, which is laid out inside it
				box.setRange(e.getStartOffset(), e.isLeaf() ? e.getStartOffset() : e.getEndOffset());
				box.x = p.x;
				box.y = p.y;
				// a level or upright line's box keeps a unit across, as the page paints no empty box
				box.width = Math.max(size.width, 1);
				box.height = Math.max(size.height, 1);
				// The client bounds start at 0,0 and use the rotated size, not the unit minimum
				// given to the box.
				s.setClientBounds(new ClientBoundsImpl(new Rectangle(0, 0, size.width, size.height)));
				// Text is laid out only for a text box and only when a LayoutContext is at hand.
				if (!e.isLeaf() && context instanceof LayoutContext) {
					box.layoutText((LayoutContext) context);
				}
				page.addFloatingBox(box);
				s.setProperty(ANCHOR_ORIGIN, new Point(columnX, paragraphY));
			}
		}
	}

	/**
	 * Makes the page's shape boxes its children in the drawings' order (back to front): shapes
	 * behind the text before the page's text, the others after it.
	 */
	public static void attachShapes(LayoutLine page) {
		LayoutBox[] boxes = page.getChildBoxes();
		if (boxes == null) {
			return;
		}
		// Every child box is cast to ShapeLayout, so at this point the page's children must all be
		// shape boxes. Shapes missing from the document's first shape list get -1 and sort first.
		IShapeList order = ((XMLDocument) page.getElement().getDocument()).getShape(0).getShapeList();
		java.util.Arrays.sort(boxes, (a, b) -> indexOf(order, ((ShapeLayout) a).getShape())
				- indexOf(order, ((ShapeLayout) b).getShape()));
		// Behind boxes are inserted at 0, 1, 2 and so on, which keeps their sorted order ahead of
		// the existing children; the rest are appended. For example, A behind, B front and C
		// behind with child T give A,C,T,B.
		int behind = 0;
		for (int i = 0; i < boxes.length; i++) {
			boolean back = getWrapType(((ShapeLayout) boxes[i]).getShape()) == WRAP_BEHIND;
			page.splice(back ? behind++ : page.getChildCount(), 0, new LayoutBox[] { boxes[i] });
		}
	}

	/**
	 * The room a line of height at x, y (page coordinates, width wide) has beside the wrapped
	 * shapes of the page: null when none is in the way, else { left shift, width, 0 } or, when the
	 * line must go below a shape (top and bottom wrap, in line, or too little room beside it),
	 * { 0, width, the y to move to }.
	 */
	public static int[] lineRoom(LayoutLine page, int x, int y, int width, int height) {
		LayoutBox[] boxes = page.getChildBoxes();
		int left = x;
		int right = x + width;
		int below = 0;
		// Starting at y + 1 guarantees that a push-down always moves the line at least one unit.
		int bottom = y + 1;
		for (int i = 0; boxes != null && i < boxes.length; i++) {
			int type = getWrapType(((ShapeLayout) boxes[i]).getShape());
			LayoutBox b = boxes[i];
			// A shape counts only if it overlaps the line's band; a zero-height line is tested as
			// one unit high.
			if (type == WRAP_INFRONT || type == WRAP_BEHIND || b.y >= y + Math.max(height, 1) || b.y + b.height <= y
					|| b.x >= right || b.x + b.width <= left) {
				continue;
			}
			bottom = Math.max(bottom, b.y + b.height);
			if (type == WRAP_TOPBOTTOM || type == WRAP_INLINE) {
				below = Math.max(below, b.y + b.height);
			} else if (b.x - left >= right - (b.x + b.width)) {
				right = b.x - WRAP_DISTANCE;
			} else {
				left = b.x + b.width + WRAP_DISTANCE;
			}
		}
		// When pushed, the line keeps its full width. It moves below top-and-bottom or inline
		// shapes if any; otherwise it moves below the lowest shape it met.
		if (below > 0 || right - left < MIN_LINE_WIDTH) {
			return new int[] { 0, width, below > 0 ? below : bottom };
		}
		return left == x && right == x + width ? null : new int[] { left - x, right - left, 0 };
	}

	/**
	 * Where the frame of a shape placed relative to its column and paragraph starts on the page
	 * (the column's x and the paragraph's y, twips), as the last layout found it.
	 */
	public static final AttributeKey ANCHOR_ORIGIN = new AttributeKey("anchorOrigin");

	/** The shape a group is anchored by: its first shape, through nested groups. */
	public static DrawingShape firstShape(DrawingShape s) {
		// Returns an empty group itself.
		return s instanceof GroupShape && ((GroupShape) s).getChildCount() > 0 ? firstShape(((GroupShape) s).getChild(0)) : s;
	}

	/** The distance between a shape and the text set beside it (9 pt). */
	private static final int WRAP_DISTANCE = 180;

	/** Text is not set in less room than this (half an inch) beside a shape. */
	private static final int MIN_LINE_WIDTH = 720;

	/**
	 * Compares by identity; returns null when the page has no child boxes.
	 */
	private static ShapeLayout findBox(LayoutLine page, DrawingShape s) {
		LayoutBox[] boxes = page.getChildBoxes();
		for (int i = 0; boxes != null && i < boxes.length; i++) {
			if (((ShapeLayout) boxes[i]).getShape() == s) {
				return (ShapeLayout) boxes[i];
			}
		}
		return null;
	}

	/**
	 * This linear search runs once per comparison during the sort in attachShapes.
	 */
	private static int indexOf(IShapeList list, DrawingShape s) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getShape(i) == s) {
				return i;
			}
		}
		return -1;
	}
}
