// A plain stand-in for the drawing engine's drawing tool bar: the draw button (in a menu bar of its own), the
// drawing tools and the fill, line and font colour choosers. A tool runs the host's action of that name when the
// host supplies one (injectActionMgr); otherwise it inserts a one-inch shape of its kind into the host's shape
// container and selects it.
package com.tf.drawing.ui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.action.DrawingAction;
import com.tf.drawing.action.DrawingActions;
import com.tf.writefilter.drawing.FixedBounds;

public abstract class DrawingToolBarBase extends JToolBar {

	private static final String[] TOOLS = { "LINE", "ARROW", "RECTANGLE", "OVAL", "TEXTBOX" };
	private static final int[] TOOL_TYPES = { 20, 20, 1, 3, 202 };
	private static final String[] COLORS = { "FILLCOLOR", "LINECOLOR", "FONTCOLOR" };

	private final DrawingContext context;
	private final boolean injectActionMgr;
	private final List<Component> toolItems = new ArrayList<>();

	protected DrawingToolBarBase(DrawingContext context, boolean injectActionMgr) {
		super("Drawing");
		this.context = context;
		this.injectActionMgr = injectActionMgr;
		initComponents();
	}

	public DrawingContext getDrawingContext() {
		return context;
	}

	protected abstract AbstractButton createDrawButton();

	protected abstract TFColorChooser createColorChooser(String command);

	protected void initComponents() {
		// the draw button is a menu: it opens its popup from a menu bar
		JMenuBar draw = new JMenuBar();
		draw.setBorderPainted(false);
		draw.setOpaque(false);
		draw.add(createDrawButton());
		addToolItem(draw);
		addSeparator();
		for (int i = 0; i < TOOLS.length; i++) {
			Action action = injectActionMgr ? context.getDrawingActionMap().get(TOOLS[i]) : null;
			JButton button = new JButton(action != null ? action : new InsertShape(TOOLS[i], TOOL_TYPES[i]));
			button.setActionCommand(TOOLS[i]);
			addToolItem(button);
		}
		addSeparator();
		for (String command : COLORS) {
			addToolItem(createColorChooser(command));
		}
	}

	private void addToolItem(Component item) {
		toolItems.add(item);
		add(item);
	}

	/** Brings every tool item's enabled state in line with its action. */
	public void updateComponents() {
		for (Component item : toolItems) {
			if (item instanceof AbstractButton && ((AbstractButton) item).getAction() != null) {
				item.setEnabled(((AbstractButton) item).getAction().isEnabled());
			}
		}
	}

	public int getToolItemCount() {
		return toolItems.size();
	}

	public Component getToolItem(int index) {
		return toolItems.get(index);
	}

	/** The tools work only in drawing mode. */
	public void setDrawingMode(boolean drawingMode) {
		for (Component item : toolItems) {
			item.setEnabled(drawingMode);
		}
	}

	protected JMenu createMenu(String command) {
		JMenu menu = new JMenu(DrawingActions.getName(command));
		menu.setActionCommand(command);
		return menu;
	}

	/** A menu item running the host's drawing action of that name (disabled when the host has none). */
	protected JMenuItem createMenuItem(String command) {
		Action action = context.getDrawingActionMap().get(command);
		JMenuItem item = action != null ? new JMenuItem(action) : new JMenuItem(DrawingActions.getName(command));
		item.setActionCommand(command);
		item.setEnabled(action != null && action.isEnabled());
		return item;
	}

	/** Inserts a shape of the tool's kind, one inch (1440 twips) wide, and selects it. */
	private final class InsertShape extends DrawingAction {
		private final int type;

		InsertShape(String command, int type) {
			super();
			putValue(NAME, DrawingActions.getName(command));
			this.type = type;
			setContext(context);
		}

		public void actionPerformed(ActionEvent e) {
			DrawingShape shape = getContext().createShape(type, true, type == 202);
			shape.setBounds(new FixedBounds(new Rectangle(0, 0, 1440, type == 20 ? 0 : 1440)));
			getContext().getShapeContainer().addShape(shape);
			getContext().getShapeContainer().getSelectionState().select(shape);
		}
	}
}
