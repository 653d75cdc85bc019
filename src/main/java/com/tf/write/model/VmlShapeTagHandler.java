package com.tf.write.model;

import com.tf.drawing.AttributeKey;
import com.tf.drawing.ChildAnchor;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeData;
import com.tf.writefilter.drawing.DrawingFlag;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.DrawingPropertyKeys;
import com.tf.writefilter.drawing.PositionInfo;
import com.tf.writefilter.drawing.ShapeFrame;
import com.tf.writefilter.drawing.ShapeRect;
import com.tf.writefilter.drawing.WrapInfo;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the VML shapes of a picture (v:rect, v:roundrect, v:oval, v:group and the shapes in a group)
 * and the text wrap of a shape (w10:wrap); it also places the lines ShapeTagHandler reads (v:line).
 * A shape placed with position:absolute floats: its frame (margin-left, margin-top, width, height,
 * in twips) is relative to the column and the paragraph unless
 * mso-position-horizontal/vertical-relative name the margin or the page. Top-level shapes go into
 * the document's drawings in z-index order and become the picture's shape; the children of a group
 * are placed in the group's coordinates (coordorigin, coordsize). A shape behind the text (negative
 * z-index) has its drawing flag set, so the text is hit before it.
 */
public class VmlShapeTagHandler extends XmlTagHandler {

	/** The z-index a shape was read with (the order among the document's drawings). */
	static final AttributeKey Z_INDEX = new AttributeKey("zIndex");
	/** The fill and stroke colours as the shape was read (VML colour values, written back as they are). */
	static final AttributeKey FILL = new AttributeKey("fillcolor");
	static final AttributeKey STROKE = new AttributeKey("strokecolor");
	/** The corner size of a rounded rectangle as it was read (v:roundrect arcsize), written back as it is. */
	static final AttributeKey ARC_SIZE = new AttributeKey("arcsize");
	/** The w10:wrap type as it was read, written back with a picture (a v:shape kept in line with the text). */
	static final AttributeKey WRAP = new AttributeKey("wrap");

	private final XMLReader reader;
	private final ArrayDeque<DrawingShape> open = new ArrayDeque<DrawingShape>();

	VmlShapeTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet a) {
		AttributeMap attrs = (AttributeMap) a.getAttribute(ModelProperties.attributeListKey);
		String name = tag.toString();
		if (name.equals("w10:wrap")) {
			// the open shape, or a line its own handler has read
			DrawingShape shape = open.isEmpty() ? reader.currentShape : open.peek();
			if (shape != null) {
				shape.setProperty(WRAP, attrs.getAttribute("type"));
				wrap(shape, (String) attrs.getAttribute("type"));
			}
			return;
		}
		Map<String, String> style = parseStyle((String) attrs.getAttribute(AttrNames.STYLE));
		DrawingShape shape = name.equals("v:group") ? new GroupShape() : new ShapeData(typeOf(name));
		shape.setProperty(AttributeKeys.ID, attrs.getAttribute("id"));
		shape.setProperty(ARC_SIZE, attrs.getAttribute("arcsize"));
		format(shape, attrs);
		GroupShape group = getOpenGroup();
		Rectangle frame;
		if (group != null) {
			frame = new Rectangle(number(style.get("left"), 1), number(style.get("top"), 1),
					number(style.get("width"), 1), number(style.get("height"), 1));
		} else {
			frame = new Rectangle(twips(first(style, "margin-left", "left")), twips(first(style, "margin-top", "top")),
					twips(style.get("width")), twips(style.get("height")));
		}
		if (shape instanceof GroupShape) {
			int[] size = pair((String) attrs.getAttribute("coordsize"), frame.width, frame.height);
			int[] origin = pair((String) attrs.getAttribute("coordorigin"), 0, 0);
			((GroupShape) shape).setCoordinateSpace(new CoordinateSpace(origin[0], origin[1], size[0], size[1]));
		}
		shape.setHidden("hidden".equals(style.get("visibility")));
		if (group != null) {
			addChild(group, shape, frame);
		} else {
			place(reader, shape, style, frame);
		}
		open.push(shape);
	}

	/** Reads the fill and the outline of a shape (also of a text box's v:shape, a line): filled, fillcolor, stroked, strokecolor, strokeweight. */
	static void format(DrawingShape shape, AttributeMap attrs) {
		shape.setProperty(FILL, attrs.getAttribute("fillcolor"));
		shape.setProperty(STROKE, attrs.getAttribute("strokecolor"));
		if ("f".equals(attrs.getAttribute("filled")) || "false".equals(attrs.getAttribute("filled"))) {
			FillFormat fill = new FillFormat();
			fill.setEnabled(false);
			shape.setFillFormat(fill);
		} else if (attrs.getAttribute("fillcolor") != null) {
			shape.setFillFormat(new FillFormat());
			shape.getFillFormat().setColor(color((String) attrs.getAttribute("fillcolor")));
		}
		if ("f".equals(attrs.getAttribute("stroked")) || "false".equals(attrs.getAttribute("stroked"))) {
			shape.getLineFormat().setEnabled(false);
		}
		shape.getLineFormat().setColor(color((String) attrs.getAttribute("strokecolor")));
		if (attrs.getAttribute("strokeweight") != null) {
			shape.getLineFormat().setWidth(twips((String) attrs.getAttribute("strokeweight")) / 20.0);
		}
	}

	/**
	 * Places a top-level shape by its style and frame (in twips): floating or in line with the text,
	 * its wrap, z-order and position, among the document's drawings; it becomes the picture's shape.
	 */
	static void place(XMLReader reader, DrawingShape shape, Map<String, String> style, Rectangle frame) {
		boolean floating = "absolute".equals(style.get("position"));
		int z = number(style.get("z-index"), 1);
		shape.setAnchor(new ShapeFrame(frame));
		shape.setBounds(new ShapeRect(new Rectangle(frame.getSize())));
		shape.setProperty(Z_INDEX, Integer.valueOf(z));
		shape.setProperty(DrawingKeys.FLAG, new DrawingFlag(floating && z < 0));
		shape.setProperty(DrawingPropertyKeys.WRAP_INFO, floating ? new WrapInfo(z < 0 ? 3 : 4, 0, true, z < 0, false)
				: new WrapInfo(0, 0, false, false, false));
		shape.setProperty(DrawingPropertyKeys.POSITION_INFO, new PositionInfo(0,
				relative(style.get("mso-position-horizontal-relative"), 2), 0,
				relative(style.get("mso-position-vertical-relative"), 2), false));
		add(reader, shape, z);
		reader.currentShape = shape;
	}

	/** Adds shape to the end of group, its frame in the group's coordinates. */
	static void addChild(GroupShape group, DrawingShape shape, Rectangle frame) {
		shape.setAnchor(new ChildAnchor(frame, group.getCoordinateSpace()));
		Rectangle own = ((ChildAnchor) shape.getAnchor()).resolve(new Rectangle(0, 0,
				((ShapeRect) group.getBounds()).getWidth(), ((ShapeRect) group.getBounds()).getHeight()));
		shape.setBounds(new ShapeRect(own));
		group.getChildList().insertShape(group.getChildCount(), shape);
	}

	/** The group being read, or null outside one. */
	GroupShape getOpenGroup() {
		return open.isEmpty() || !(open.peek() instanceof GroupShape) ? null : (GroupShape) open.peek();
	}

	public void handleEnd(XML.Tag tag) {
		if (!tag.toString().equals("w10:wrap") && !open.isEmpty()) {
			DrawingShape shape = open.pop();
			if (open.isEmpty()) {
				// the picture's shape again, after the lines of a group
				reader.currentShape = shape;
			}
		}
	}

	/** Puts a top-level shape among the document's drawings, after those of a lower or equal z-index. */
	private static void add(XMLReader reader, DrawingShape shape, int z) {
		if (reader.xmlDocument == null) {
			return;
		}
		IShapeList list = reader.xmlDocument.getShape(0).getShapeList();
		int index = list.getCount();
		while (index > 0 && zIndex(list.getShape(index - 1)) > z) {
			index--;
		}
		list.insertShape(index, shape);
	}

	private static int zIndex(DrawingShape s) {
		Object z = s.getProperty(Z_INDEX);
		return z instanceof Integer ? ((Integer) z).intValue() : 0;
	}

	/** w10:wrap: square 1, tight 2, through 5, topAndBottom 6; none leaves the shape in front of (or behind) the text. */
	private static void wrap(DrawingShape shape, String type) {
		WrapInfo old = (WrapInfo) shape.getProperty(DrawingPropertyKeys.WRAP_INFO);
		if (old == null || !old.isFloating() || type == null) {
			return;
		}
		int t = type.equals("square") ? 1 : type.equals("tight") ? 2 : type.equals("through") ? 5
				: type.equals("topAndBottom") ? 6 : old.getWrapType();
		shape.setProperty(DrawingPropertyKeys.WRAP_INFO, new WrapInfo(t, t, true, old.isBehindText(), false));
	}

	/** The shape type of a VML element: rectangle 1, rounded rectangle 2, oval 3. */
	static int typeOf(String tag) {
		return tag.equals("v:roundrect") ? 2 : tag.equals("v:oval") ? 3 : 1;
	}

	/** A VML colour: #rrggbb, #rgb or one of the sixteen named colours; null for another value. */
	static Color color(String value) {
		if (value == null) {
			return null;
		}
		String v = value.trim().split("[ \\[]")[0].toLowerCase();
		if (v.startsWith("#")) {
			String hex = v.length() == 4 ? "" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3)
					: v.substring(1);
			try {
				return new Color(Integer.parseInt(hex, 16));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		int i = java.util.Arrays.asList(COLOR_NAMES).indexOf(v);
		return i < 0 ? null : new Color(COLOR_VALUES[i]);
	}

	private static final String[] COLOR_NAMES = { "black", "silver", "gray", "white", "maroon", "red", "purple",
			"fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" };
	private static final int[] COLOR_VALUES = { 0x000000, 0xc0c0c0, 0x808080, 0xffffff, 0x800000, 0xff0000, 0x800080,
			0xff00ff, 0x008000, 0x00ff00, 0x808000, 0xffff00, 0x000080, 0x0000ff, 0x008080, 0x00ffff };

	/** WrapPlacement's relative codes: margin 0, page 1, column or paragraph (the default) 2. */
	private static int relative(String value, int def) {
		return "margin".equals(value) ? 0 : "page".equals(value) ? 1 : def;
	}

	public static Map<String, String> parseStyle(String style) {
		Map<String, String> map = new HashMap<String, String>();
		if (style != null) {
			for (String part : style.split(";")) {
				int colon = part.indexOf(':');
				if (colon > 0) {
					map.put(part.substring(0, colon).trim(), part.substring(colon + 1).trim());
				}
			}
		}
		return map;
	}

	private static String first(Map<String, String> style, String a, String b) {
		return style.containsKey(a) ? style.get(a) : style.get(b);
	}

	/** A CSS length (pt, in, cm, mm, px; a bare number is in pixels) in twips. */
	public static int twips(String value) {
		if (value == null || value.length() == 0) {
			return 0;
		}
		String unit = value.replaceAll("[-+0-9.]", "");
		double factor = unit.equals("pt") ? 20 : unit.equals("in") ? 1440 : unit.equals("cm") ? 1440 / 2.54
				: unit.equals("mm") ? 144 / 2.54 : 15;
		try {
			return (int) Math.round(Double.parseDouble(value.substring(0, value.length() - unit.length())) * factor);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int number(String value, int factor) {
		if (value == null) {
			return 0;
		}
		try {
			return (int) Math.round(Double.parseDouble(value.replaceAll("[^-+0-9.]", "")) * factor);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Two comma-separated numbers, or the defaults. */
	private static int[] pair(String value, int x, int y) {
		if (value == null || value.indexOf(',') < 0) {
			return new int[] { x, y };
		}
		String[] p = value.split(",");
		return new int[] { number(p[0], 1), number(p[1], 1) };
	}
}
