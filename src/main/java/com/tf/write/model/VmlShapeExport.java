package com.tf.write.model;

import com.tf.drawing.ChildAnchor;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.write.model.drawing.action.DrawingActionRegistry;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.writefilter.drawing.DrawingPropertyKeys;
import com.tf.writefilter.drawing.PositionInfo;
import com.tf.writefilter.drawing.ShapeFrame;
import com.tf.writefilter.drawing.WrapInfo;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes the VML of the shapes VmlShapeTagHandler reads: a w:pict with a v:rect, v:roundrect,
 * v:oval or v:group (and the group's shapes) or the v:shape of a text box (with its v:textbox), its
 * frame and z-order in the style, its colours and its text wrap (w10:wrap); a line is a v:line from
 * one corner to the other (in a group, in the group's coordinates), with the arrows of an arrow
 * (v:stroke). A grouped shape is written as its whole group, at the group's first shape; the picture
 * of any other shape of the group writes nothing. Each shape keeps the id it was read with unless a
 * shape written before has it; the others get ids no shape was read with.
 */
final class VmlShapeExport {

	private static final String[] WRAP_NAMES = { null, "square", "tight", null, null, "through", "topAndBottom" };

	private VmlShapeExport() {
	}

	/** Whether the picture e is a shape of the document's drawings (placed by a frame, or grouped). */
	static boolean handles(Element e) {
		AttributeMap a = e.getAttributes();
		Object s = a.getAttribute(ModelProperties.shapeKey);
		return s instanceof DrawingShape && a.getAttribute(XML.Tag.IMAGE) == null
				&& (((DrawingShape) s).getAnchor() instanceof ShapeFrame || ((DrawingShape) s).getParent() != null);
	}

	/** The w:pict of picture e, or null when its shape is written with its group elsewhere; ids are those written before. */
	static XmlExportNode pict(Element e, Set<String> ids) {
		DrawingShape s = (DrawingShape) e.getAttributes().getAttribute(ModelProperties.shapeKey);
		DrawingShape top = s;
		while (top.getParent() != null) {
			top = top.getParent();
		}
		if (top != s && WrapPlacement.firstShape(top) != s) {
			return null;
		}
		XmlExportNode pict = new XmlExportNode("w:pict", null);
		IShapeList all = ((XMLDocument) e.getDocument()).getShape(0).getShapeList();
		pict.add(shape(top, all, ids, readIds(all, new HashSet<String>())));
		return pict;
	}

	/** The VML element of s; order is the document's shape list for a top-level shape, else null. */
	private static XmlExportNode shape(DrawingShape s, IShapeList order, Set<String> ids, Set<String> read) {
		String style;
		String from = null;
		String to = null;
		if (order == null) {
			Rectangle2D f = ((ChildAnchor) s.getAnchor()).getFrame();
			style = "left:" + (int) f.getX() + ";top:" + (int) f.getY() + ";width:" + (int) f.getWidth() + ";height:"
					+ (int) f.getHeight();
			if (isLine(s)) {
				// in the group's coordinates
				from = end(s, f, true, 1, "");
				to = end(s, f, false, 1, "");
			}
		} else {
			Rectangle f = ((ShapeFrame) s.getAnchor()).getBounds();
			WrapInfo wrap = (WrapInfo) s.getProperty(DrawingPropertyKeys.WRAP_INFO);
			PositionInfo pos = (PositionInfo) s.getProperty(DrawingPropertyKeys.POSITION_INFO);
			style = (wrap != null && wrap.isFloating() ? "position:absolute;" : "") + "margin-left:" + f.x / 20.0
					+ "pt;margin-top:" + f.y / 20.0 + "pt;width:" + f.width / 20.0 + "pt;height:" + f.height / 20.0 + "pt";
			if (isLine(s)) {
				from = end(s, f, true, 20.0, "pt");
				to = end(s, f, false, 20.0, "pt");
			}
			int index = 0;
			while (index < order.getCount() && order.getShape(index) != s) {
				index++;
			}
			boolean behind = wrap != null && wrap.isFloating() && WrapPlacement.getWrapType(s) == WrapPlacement.WRAP_BEHIND;
			style += ";z-index:" + (behind ? index - order.getCount() : index + 1);
			if (pos != null) {
				style += relative("horizontal", pos.getHorizontalRelative()) + relative("vertical", pos.getVerticalRelative());
			}
		}
		if (s.isHidden()) {
			style += ";visibility:hidden";
		}
		String tag = s instanceof GroupShape ? "v:group" : from != null ? "v:line" : s.getType() == 2 ? "v:roundrect"
				: s.getType() == 3 ? "v:oval" : s.getType() == 202 ? "v:shape" : "v:rect";
		String id = (String) s.getProperty(AttributeKeys.ID);
		if (id == null || ids.contains(id)) {
			// a new shape's id, or a copy's: one that no shape was read with
			id = s instanceof GroupShape ? ((GroupShape) s).getGroupId() : s.getShapeId();
			for (int n = 1025; ids.contains(id) || read.contains(id); n++) {
				id = "_x0000_s" + n;
			}
		}
		ids.add(id);
		XmlExportNode v;
		if (s instanceof GroupShape) {
			CoordinateSpace space = ((GroupShape) s).getCoordinateSpace();
			v = new XmlExportNode(tag, null, "id", id, "style", style,
					"coordorigin", space.getOriginX() + "," + space.getOriginY(), "coordsize",
					space.getWidth() + "," + space.getHeight());
			for (int i = 0; i < ((GroupShape) s).getChildCount(); i++) {
				v.add(shape(((GroupShape) s).getChild(i), null, ids, read));
			}
		} else {
			v = new XmlExportNode(tag, null, "id", id, "style", style,
					"fillcolor", color(s, DrawingActionRegistry.FILL_COLOR, VmlShapeTagHandler.FILL),
					"filled", s.getFillFormat() != null && !s.getFillFormat().isEnabled() ? "f" : null,
					"strokecolor", color(s, DrawingActionRegistry.LINE_COLOR, VmlShapeTagHandler.STROKE),
					"stroked", s.getLineFormat().isEnabled() ? null : "f", "strokeweight",
					s.getLineFormat().getLineWidth() > 0 && s.getLineFormat().getLineWidth() != 0.75 ? s.getLineFormat().getLineWidth() + "pt" : null,
					"arcsize", s.getType() == 2 ? (String) s.getProperty(VmlShapeTagHandler.ARC_SIZE) : null, "from", from, "to", to,
					"type", s.getType() == 202 ? "#_x0000_t202" : null);
			if (s.getTextBox() != null) {
				// its text (w:txbxContent) is written by the text box's element
				v.add(new XmlExportNode("v:textbox", null));
			}
		}
		Object arrows = s.getProperty(DrawingActionRegistry.ARROW_STYLE);
		if ("start".equals(arrows) || "end".equals(arrows) || "both".equals(arrows)) {
			// the arrow heads of an arrow of the drawing tools
			v.add(new XmlExportNode("v:stroke", null, "startarrow", "end".equals(arrows) ? null : "block",
					"endarrow", "start".equals(arrows) ? null : "block"));
		}
		int wrapType = order == null ? 0 : WrapPlacement.getWrapType(s);
		if (wrapType < WRAP_NAMES.length && WRAP_NAMES[wrapType] != null) {
			v.add(new XmlExportNode("w10:wrap", null, "xmlns:w10", "urn:schemas-microsoft-com:office:word", "type",
					WRAP_NAMES[wrapType]));
		}
		return v;
	}

	/**
	 * An end (the start, or else the end) of line s: a corner of its frame f, as its flips choose
	 * it, in f's units divided by scale and followed by unit (whole numbers without a unit).
	 */
	private static String end(DrawingShape s, Rectangle2D f, boolean start, double scale, String unit) {
		double x = s.isFlipHorizontal() == start ? f.getMaxX() : f.getX();
		double y = s.isFlipVertical() == start ? f.getMaxY() : f.getY();
		return unit.isEmpty() ? (int) x + "," + (int) y : x / scale + unit + "," + y / scale + unit;
	}

	/** Adds the ids the shapes of list (and of their groups) were read with to ids. */
	private static Set<String> readIds(IShapeList list, Set<String> ids) {
		for (int i = 0; i < list.getCount(); i++) {
			DrawingShape s = list.getShape(i);
			if (s.getProperty(AttributeKeys.ID) != null) {
				ids.add((String) s.getProperty(AttributeKeys.ID));
			}
			if (s instanceof GroupShape) {
				readIds(((GroupShape) s).getShapeList(), ids);
			}
		}
		return ids;
	}

	/** A line (20) or a straight connector (32), which ShapeTagHandler reads back from a v:line. */
	private static boolean isLine(DrawingShape s) {
		return !(s instanceof GroupShape) && (s.getType() == 20 || s.getType() == 32);
	}

	private static String relative(String axis, int code) {
		return code == 0 ? ";mso-position-" + axis + "-relative:margin" : code == 1 ? ";mso-position-" + axis + "-relative:page" : "";
	}

	/** A colour set by the drawing tools (#rrggbb), else the one the shape was read with. */
	private static String color(DrawingShape s, Object set, Object read) {
		Object c = s.getProperty(set);
		if (c instanceof Color) {
			return String.format("#%06x", ((Color) c).getRGB() & 0xffffff);
		}
		return (String) s.getProperty(read);
	}
}
