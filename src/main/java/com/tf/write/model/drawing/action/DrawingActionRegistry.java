package com.tf.write.model.drawing.action;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.AttributeKey;
import com.tf.drawing.ChildAnchor;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.SelectionState;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.action.DrawingAction;
import com.tf.drawing.action.DrawingActions;
import com.tf.write.model.CharAttributes;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Model;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.drawing.DrawingController;
import com.tf.write.model.drawing.ShapeStateEdit;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.writefilter.drawing.DrawingFlag;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.DrawingPropertyKeys;
import com.tf.writefilter.drawing.PositionInfo;
import com.tf.writefilter.drawing.ShapeFrame;
import com.tf.writefilter.drawing.ShapeRect;
import com.tf.writefilter.drawing.WrapInfo;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Puts the drawing actions of a Write document into the action map of its drawing context. Each
 * works on the selected top-level shapes of the context's shape container: order, grouping,
 * alignment, nudging, rotation, flipping, line, fill and shadow formats, and the drawing tools.
 * Shapes are placed by their frames (ShapeFrame anchors, in twips); after a change the context
 * brings its drawing up to date.
 */
public final class DrawingActionRegistry {

	/** Shape properties set by the formatting actions. */
	public static final AttributeKey FILL_COLOR = new AttributeKey("fillColor");
	public static final AttributeKey LINE_COLOR = new AttributeKey("lineColor");
	public static final AttributeKey DASH_STYLE = new AttributeKey("dashStyle");
	public static final AttributeKey ARROW_STYLE = new AttributeKey("arrowStyle");
	public static final AttributeKey SHADOW = new AttributeKey("shadow");
	public static final AttributeKey SHADOW_STYLE = new AttributeKey("shadowStyle");
	public static final AttributeKey SHADOW_COLOR = new AttributeKey("shadowColor");
	public static final AttributeKey SHADOW_OFFSET = new AttributeKey("shadowOffset");

	private static final String[] COMMANDS = { "GROUP", "UNGROUP", "BRINGTOFRONT", "SENDTOBACK", "BRINGFORWARD",
			"SENDBACKWARD", "ALIGNLEFT", "ALIGNCENTER", "ALIGNRIGHT", "ALIGNTOP", "ALIGNMIDDLE", "ALIGNBOTTOM",
			"DISTRIBUTEHORIZONTALLY", "DISTRIBUTEVERTICALLY", "NUDGEUP", "NUDGEDOWN", "NUDGELEFT", "NUDGERIGHT",
			"ROTATELEFT90", "ROTATERIGHT90", "FLIPHORIZONTAL", "FLIPVERTICAL", "SETAUTOSHAPEDEFAULTS", "SELECT",
			"LINE", "ARROW", "RECTANGLE", "OVAL", "TEXTBOX", "WORDART", "CLIPART", "PICTURE", "FILLCOLOR",
			"LINECOLOR", "LINESTYLE", "DASHSTYLE", "ARROWSTYLE", "SHADOWSTYLE", "SHADOWSETTINGS", "NUDGESHADOWUP",
			"NUDGESHADOWDOWN", "NUDGESHADOWLEFT", "NUDGESHADOWRIGHT", "SHADOWONOFF", "SHADOWCOLOR" };

	/** Tools answered by the frame's own insert actions (the parent action map). */
	private static final String[][] HOST_ACTIONS = { { "TEXTBOX", "TextBoxHorizontal" },
			{ "CLIPART", "InsertClipArt" }, { "PICTURE", "InsertPicture" } };

	/** One point, the nudge step, in twips. */
	private static final int NUDGE = 20;

	/** One inch, the size of a shape a tool inserts, in twips. */
	private static final int INCH = 1440;

	private DrawingActionRegistry() {
	}

	public static void register(DrawingContext context) {
		ActionMap map = context.getDrawingActionMap();
		for (int i = 0; i < COMMANDS.length; i++) {
			DrawingAction action = new ShapeAction(COMMANDS[i]);
			action.setContext(context);
			map.put(COMMANDS[i], action);
		}
	}

	private static final class ShapeAction extends DrawingAction {

		private final String command;

		ShapeAction(String command) {
			super();
			this.command = command;
			putValue(NAME, DrawingActions.getName(command));
			putValue(ACTION_COMMAND_KEY, command);
		}

		public void actionPerformed(ActionEvent e) {
			DrawingContext context = getContext();
			for (int i = 0; i < HOST_ACTIONS.length; i++) {
				if (HOST_ACTIONS[i][0].equals(command)) {
					ActionMap parent = context.getDrawingActionMap().getParent();
					Action host = parent == null ? null : parent.get(HOST_ACTIONS[i][1]);
					if (host != null) {
						host.actionPerformed(e);
					}
					return;
				}
			}
			ShapeContainer container = context.getShapeContainer();
			List shapes = selected(container);
			// order, grouping and places can be undone
			boolean undoable = command.equals("GROUP") || command.equals("UNGROUP") || command.startsWith("BRING")
					|| command.startsWith("SEND") || command.startsWith("ALIGN") || command.startsWith("DISTRIBUTE")
					|| command.startsWith("NUDGE") && !command.startsWith("NUDGESHADOW");
			ShapeStateEdit edit = undoable ? ShapeStateEdit.begin(context) : null;
			if (command.equals("GROUP")) {
				group(container, shapes);
			} else if (command.equals("UNGROUP")) {
				ungroup(container, shapes);
			} else if (command.equals("BRINGTOFRONT") || command.equals("SENDTOBACK")
					|| command.equals("BRINGFORWARD") || command.equals("SENDBACKWARD")) {
				order(container, shapes);
			} else if (command.startsWith("ALIGN") || command.startsWith("DISTRIBUTE")) {
				align(shapes);
			} else if (command.startsWith("NUDGESHADOW")) {
				nudgeShadow(shapes);
			} else if (command.startsWith("NUDGE")) {
				Point d = step(command.substring(5));
				for (int i = 0; i < shapes.size(); i++) {
					DrawingShape s = (DrawingShape) shapes.get(i);
					if (frame(s) != null) {
						place(s, frame(s).x + d.x, frame(s).y + d.y);
					}
				}
			} else if (command.startsWith("ROTATE") || command.startsWith("FLIP")) {
				for (int i = 0; i < shapes.size(); i++) {
					DrawingShape s = (DrawingShape) shapes.get(i);
					if (command.equals("ROTATELEFT90")) {
						s.setRotation((s.getRotation() + 270) % 360);
					} else if (command.equals("ROTATERIGHT90")) {
						s.setRotation((s.getRotation() + 90) % 360);
					} else if (command.equals("FLIPHORIZONTAL")) {
						s.setFlip(!s.isFlipHorizontal(), s.isFlipVertical());
					} else {
						s.setFlip(s.isFlipHorizontal(), !s.isFlipVertical());
					}
				}
			} else if (command.equals("SELECT")) {
				container.getSelectionState().setActive(false);
			} else if (command.equals("LINE") || command.equals("ARROW") || command.equals("RECTANGLE")
					|| command.equals("OVAL") || command.equals("WORDART")) {
				insert(context, container);
			} else if (command.equals("SHADOWSETTINGS")) {
				context.setDialogVisible(true);
			} else if (command.equals("SETAUTOSHAPEDEFAULTS")) {
				// always disabled (WriteActionManager): nothing to do
			} else {
				format(e, shapes);
			}
			if (edit != null) {
				edit.end();
			}
			DrawingController.relayout(context);
		}

		/** The selected top-level shapes, back to front. */
		private static List selected(ShapeContainer container) {
			SelectionState selection = container.getSelectionState();
			IShapeList list = container.getShapeList();
			List shapes = new ArrayList();
			for (int i = 0; i < list.getCount(); i++) {
				for (int j = 0; j < selection.getCount(); j++) {
					if (selection.getShape(j) == list.getShape(i)) {
						shapes.add(list.getShape(i));
					}
				}
			}
			return shapes;
		}

		private void order(ShapeContainer container, List shapes) {
			IShapeList list = container.getShapeList();
			boolean forward = command.equals("BRINGTOFRONT") || command.equals("BRINGFORWARD");
			// The frontmost shape moves first when bringing forward, the backmost when sending back.
			for (int k = 0; k < shapes.size(); k++) {
				DrawingShape s = (DrawingShape) shapes.get(forward ? shapes.size() - 1 - k : k);
				int index = indexOf(list, s);
				int target;
				if (command.equals("BRINGTOFRONT")) {
					target = list.getCount() - 1 - k;
				} else if (command.equals("SENDTOBACK")) {
					target = k;
				} else {
					target = forward ? index + 1 : index - 1;
					if (target < 0 || target >= list.getCount() || shapes.contains(list.getShape(target))) {
						continue;
					}
				}
				if (target != index) {
					list.removeShapeAt(index);
					list.insertShape(target, s);
				}
			}
			for (int i = 0; i < shapes.size(); i++) {
				container.getSelectionState().select((DrawingShape) shapes.get(i));
			}
		}

		/** The selected shapes become the children of a new group placed where the backmost one was. */
		private static void group(ShapeContainer container, List shapes) {
			if (shapes.size() < 2) {
				return;
			}
			Rectangle union = null;
			DrawingShape first = (DrawingShape) shapes.get(0);
			Rectangle[] frames = new Rectangle[shapes.size()];
			for (int i = 0; i < shapes.size(); i++) {
				Rectangle f = frame((DrawingShape) shapes.get(i));
				if (f == null) {
					return;
				}
				// the group is anchored where its first shape is: the frames are moved there
				frames[i] = f = rebase(f, (DrawingShape) shapes.get(i), first);
				union = union == null ? f : union.union(f);
			}
			IShapeList list = container.getShapeList();
			int index = indexOf(list, first);
			Object element = container.getElement((int) first.getId());
			GroupShape group = new GroupShape();
			group.setCoordinateSpace(new CoordinateSpace(union.x, union.y, union.width, union.height));
			group.setAnchor(new ShapeFrame(union));
			group.setBounds(new ShapeRect(new Rectangle(union.getSize())));
			group.setProperty(DrawingPropertyKeys.WRAP_INFO, first.getProperty(DrawingPropertyKeys.WRAP_INFO));
			group.setProperty(DrawingPropertyKeys.POSITION_INFO, first.getProperty(DrawingPropertyKeys.POSITION_INFO));
			group.setProperty(DrawingKeys.FLAG, first.getProperty(DrawingKeys.FLAG));
			for (int i = 0; i < shapes.size(); i++) {
				DrawingShape s = (DrawingShape) shapes.get(i);
				Rectangle f = frames[i];
				list.removeShape(s);
				s.setAnchor(new ChildAnchor(f, group.getCoordinateSpace()));
				// a child's bounds lie in its group's bounds, which start at the origin
				s.setBounds(new ShapeRect(new Rectangle(f.x - union.x, f.y - union.y, f.width, f.height)));
				group.getChildList().insertShape(i, s);
			}
			list.insertShape(index, group);
			putElement(container, group, element);
			container.getSelectionState().select(group);
		}

		/** The children of each selected group take the group's place, at the group's position. */
		private static void ungroup(ShapeContainer container, List shapes) {
			IShapeList list = container.getShapeList();
			for (int k = 0; k < shapes.size(); k++) {
				if (!(shapes.get(k) instanceof GroupShape) || frame((DrawingShape) shapes.get(k)) == null) {
					continue;
				}
				GroupShape group = (GroupShape) shapes.get(k);
				Rectangle bounds = frame(group);
				Object element = container.getElement((int) group.getId());
				int index = indexOf(list, group);
				list.removeShape(group);
				for (int i = 0; group.getChildCount() > 0; i++) {
					DrawingShape s = group.getChild(0);
					Rectangle f = s.getAnchor() instanceof ChildAnchor ? ((ChildAnchor) s.getAnchor()).resolve(bounds)
							: bounds;
					// the shape is anchored at its own place in the text again
					f = rebase(f, group, WrapPlacement.firstShape(s));
					group.getChildList().removeShapeAt(0);
					s.setAnchor(new ShapeFrame(f));
					s.setBounds(new ShapeRect(new Rectangle(f.getSize())));
					copyIfMissing(group, s, DrawingPropertyKeys.WRAP_INFO);
					copyIfMissing(group, s, DrawingPropertyKeys.POSITION_INFO);
					copyIfMissing(group, s, DrawingKeys.FLAG);
					list.insertShape(index + i, s);
					putElement(container, s, element);
					container.getSelectionState().select(s);
				}
			}
		}

		private void align(List shapes) {
			if (shapes.isEmpty()) {
				return;
			}
			Rectangle union = null;
			// the frames are compared as seen from the first shape's paragraph, where Group brings them
			DrawingShape first = (DrawingShape) shapes.get(0);
			for (int i = 0; i < shapes.size(); i++) {
				if (frame((DrawingShape) shapes.get(i)) == null) {
					return;
				}
				Rectangle f = seen((DrawingShape) shapes.get(i), first);
				union = union == null ? f : union.union(f);
			}
			boolean horizontal = command.equals("DISTRIBUTEHORIZONTALLY");
			if (horizontal || command.equals("DISTRIBUTEVERTICALLY")) {
				distribute(shapes, first, union, horizontal);
				return;
			}
			for (int i = 0; i < shapes.size(); i++) {
				DrawingShape s = (DrawingShape) shapes.get(i);
				Rectangle f = seen(s, first);
				if (command.equals("ALIGNLEFT")) {
					f.x = union.x;
				} else if (command.equals("ALIGNCENTER")) {
					f.x = union.x + (union.width - f.width) / 2;
				} else if (command.equals("ALIGNRIGHT")) {
					f.x = union.x + union.width - f.width;
				} else if (command.equals("ALIGNTOP")) {
					f.y = union.y;
				} else if (command.equals("ALIGNMIDDLE")) {
					f.y = union.y + (union.height - f.height) / 2;
				} else {
					f.y = union.y + union.height - f.height;
				}
				place(s, first, f.x, f.y);
			}
		}

		/** Spreads the shapes so the gaps between them are even, the outermost ones staying put. */
		private static void distribute(List shapes, DrawingShape first, Rectangle union, boolean horizontal) {
			List sorted = new ArrayList(shapes);
			sorted.sort((a, b) -> horizontal ? seen((DrawingShape) a, first).x - seen((DrawingShape) b, first).x
					: seen((DrawingShape) a, first).y - seen((DrawingShape) b, first).y);
			int total = 0;
			for (int i = 0; i < sorted.size(); i++) {
				Rectangle f = frame((DrawingShape) sorted.get(i));
				total += horizontal ? f.width : f.height;
			}
			int gap = sorted.size() < 2 ? 0 : ((horizontal ? union.width : union.height) - total) / (sorted.size() - 1);
			int at = horizontal ? union.x : union.y;
			for (int i = 0; i < sorted.size(); i++) {
				DrawingShape s = (DrawingShape) sorted.get(i);
				Rectangle f = seen(s, first);
				place(s, first, horizontal ? at : f.x, horizontal ? f.y : at);
				at += (horizontal ? f.width : f.height) + gap;
			}
		}

		private void nudgeShadow(List shapes) {
			Point d = step(command.substring(11));
			for (int i = 0; i < shapes.size(); i++) {
				DrawingShape s = (DrawingShape) shapes.get(i);
				Point offset = (Point) s.getProperty(SHADOW_OFFSET);
				offset = offset == null ? new Point(d) : new Point(offset.x + d.x, offset.y + d.y);
				s.setProperty(SHADOW_OFFSET, offset);
				s.setProperty(SHADOW, Boolean.TRUE);
			}
		}

		/** Line, fill and shadow formats; a colour comes from the colour chooser that fired. */
		private void format(ActionEvent e, List shapes) {
			Color color = e.getSource() instanceof TFColorChooser ? ((TFColorChooser) e.getSource()).getColor() : null;
			String value = e.getActionCommand();
			for (int i = 0; i < shapes.size(); i++) {
				DrawingShape s = (DrawingShape) shapes.get(i);
				if (command.equals("FILLCOLOR")) {
					FillFormat fill = s.getFillFormat() == null ? new FillFormat() : s.getFillFormat();
					fill.setExplicit(true);
					fill.setEnabled(color != null);
					fill.setColor(color);
					s.setFillFormat(fill);
					s.setProperty(FILL_COLOR, color);
				} else if (command.equals("LINECOLOR")) {
					s.getLineFormat().setExplicit(true);
					s.getLineFormat().setEnabled(color != null);
					s.getLineFormat().setColor(color);
					s.setProperty(LINE_COLOR, color);
				} else if (command.equals("SHADOWCOLOR")) {
					s.setProperty(SHADOW_COLOR, color);
					s.setProperty(SHADOW, Boolean.valueOf(color != null));
				} else if (command.equals("SHADOWONOFF")) {
					s.setProperty(SHADOW, Boolean.valueOf(!Boolean.TRUE.equals(s.getProperty(SHADOW))));
				} else if (command.equals("LINESTYLE")) {
					try {
						s.getLineFormat().setWidth(Double.parseDouble(value));
						s.getLineFormat().setExplicit(true);
					} catch (NumberFormatException | NullPointerException ex) {
						// not a width in points: the line is left as it is
					}
				} else if (value != null && !value.equals(command)) {
					// DASHSTYLE, ARROWSTYLE and SHADOWSTYLE name the style in the action command.
					s.setProperty(command.equals("DASHSTYLE") ? DASH_STYLE
							: command.equals("ARROWSTYLE") ? ARROW_STYLE : SHADOW_STYLE, value);
				}
			}
		}

		/** Inserts a one-inch floating shape of the tool's kind and selects it alone. */
		private void insert(DrawingContext context, ShapeContainer container) {
			int type = command.equals("RECTANGLE") ? 1 : command.equals("OVAL") ? 3 : command.equals("WORDART") ? 136 : 20;
			Rectangle f = new Rectangle(0, 0, INCH, type == 20 ? 0 : INCH);
			DrawingShape shape = context.createShape(type, true, false);
			shape.setAnchor(new ShapeFrame(f));
			shape.setBounds(new ShapeRect(new Rectangle(f.getSize())));
			shape.setProperty(DrawingPropertyKeys.WRAP_INFO, new WrapInfo(0, 0, true, false, false));
			shape.setProperty(DrawingKeys.FLAG, new DrawingFlag(false));
			if (command.equals("ARROW")) {
				shape.setProperty(ARROW_STYLE, "end");
			}
			shape.setProperty(DrawingPropertyKeys.POSITION_INFO, new PositionInfo(0, 2, 0, 2, false));
			container.addShape(shape);
			container.getSelectionState().setActive(false);
			container.getSelectionState().select(shape);
			anchor(context, shape, null);
		}

		private static Point step(String direction) {
			return direction.equals("UP") ? new Point(0, -NUDGE) : direction.equals("DOWN") ? new Point(0, NUDGE)
					: direction.equals("LEFT") ? new Point(-NUDGE, 0) : new Point(NUDGE, 0);
		}
	}

	/**
	 * Anchors the shape in the text at the caret of the context's editor: a picture holding it, with
	 * the attributes of picture when given (the data of a pasted image).
	 */
	public static void anchor(DrawingContext context, DrawingShape shape, CharAttributes picture) {
		Object dc = context.getDocumentContext();
		if (!(dc instanceof DocumentContext) || !(((DocumentContext) dc).getDocument() instanceof XMLDocument)) {
			return;
		}
		DocumentContext editor = (DocumentContext) dc;
		CharAttributes a = picture != null ? picture : new CharAttributes();
		a.addAttribute(ModelProperties.nameKey, XML.Tag.PICT);
		a.addAttribute(ModelProperties.shapeKey, shape);
		ModelProperties.setRunType(a, 2);
		try {
			((XMLDocument) editor.getDocument()).insertString(editor.getCaretPosition(), new String(Model.PLACEHOLDER_CHARS), a);
		} catch (ErrorCodeException ex) {
			// the caret is where nothing can be inserted: the shape stays unanchored
		}
	}

	/** The frame of a floating shape, or null for a shape placed otherwise (inline). */
	private static Rectangle frame(DrawingShape shape) {
		return shape.getAnchor() instanceof ShapeFrame ? ((ShapeFrame) shape.getAnchor()).getBounds() : null;
	}

	/**
	 * The frame f of shape from, as seen from the paragraph and column that anchor shape to (on the
	 * axes from is placed relative to them), where the last layout found them.
	 */
	private static Rectangle rebase(Rectangle f, DrawingShape from, DrawingShape to) {
		Point a = (Point) from.getProperty(WrapPlacement.ANCHOR_ORIGIN);
		Point b = (Point) to.getProperty(WrapPlacement.ANCHOR_ORIGIN);
		PositionInfo p = (PositionInfo) from.getProperty(DrawingPropertyKeys.POSITION_INFO);
		Rectangle r = new Rectangle(f);
		if (a != null && b != null && p != null) {
			r.x += p.getHorizontalRelative() == 2 ? a.x - b.x : 0;
			r.y += p.getVerticalRelative() == 2 ? a.y - b.y : 0;
		}
		return r;
	}

	/** The frame of shape as seen from the paragraph and column that anchor shape to. */
	private static Rectangle seen(DrawingShape shape, DrawingShape to) {
		return rebase(frame(shape), shape, to);
	}

	/** Places shape at x, y as seen from the paragraph and column that anchor shape to. */
	private static void place(DrawingShape shape, DrawingShape to, int x, int y) {
		Rectangle f = frame(shape);
		Rectangle r = seen(shape, to);
		place(shape, x + f.x - r.x, y + f.y - r.y);
	}

	private static void place(DrawingShape shape, int x, int y) {
		Rectangle f = frame(shape);
		f.setLocation(x, y);
		shape.setAnchor(new ShapeFrame(f));
	}

	private static int indexOf(IShapeList list, DrawingShape shape) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getShape(i) == shape) {
				return i;
			}
		}
		return -1;
	}

	private static void copyIfMissing(DrawingShape from, DrawingShape to, AttributeKey key) {
		if (to.getProperty(key) == null) {
			to.setProperty(key, from.getProperty(key));
		}
	}

	/** The document element anchoring the old shape(s) anchors the new one. */
	private static void putElement(ShapeContainer container, DrawingShape shape, Object element) {
		if (element != null && container instanceof DrawingContainer) {
			((DrawingContainer) container).getLayer(0).putElement((int) shape.getId(), element);
		}
	}
}
