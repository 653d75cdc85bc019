package com.tf.write.viewer.action;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.SelectionState;
import com.tf.write.BaseAction;
import com.tf.write.WriteActionManager;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.drawing.DrawingController;
import com.tf.write.model.drawing.ShapeStateEdit;
import com.tf.writefilter.drawing.DrawingPropertyKeys;
import com.tf.writefilter.drawing.WrapInfo;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The drawing items of the shape context menu, on the selected shapes: Group and Ungroup (in the
 * Grouping menu), the order steps (in the Order menu) run by the drawing tool bar's actions, and
 * Bring in Front of Text and Send Behind Text, which float the shapes over or under the text.
 */
public class DrawingMenuAction extends BaseAction {
	private static final String[] KEYS = { "DrawingGroup", "DrawingUngroup", "DrawingToFront", "DrawingToBack",
			"DrawingForward", "DrawingBackward" };
	private static final String[] COMMANDS = { "GROUP", "UNGROUP", "BRINGTOFRONT", "SENDTOBACK", "BRINGFORWARD",
			"SENDBACKWARD" };

	private final String key;

	public DrawingMenuAction(String key) {
		this.key = key;
	}

	public void actionPerformed(ActionEvent e) {
		WriteFrameApi view = getWriteView(e);
		if (!isBitOneSet(getAvailability(view))) {
			return;
		}
		DrawingContext context = view.getDrawingContext();
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i].equals(key)) {
				Action command = context.getDrawingActionMap().get(COMMANDS[i]);
				command.actionPerformed(new ActionEvent(e.getSource(), e.getID(), COMMANDS[i]));
				return;
			}
		}
		if (key.equals("DrawingFrontText") || key.equals("DrawingBehindText")) {
			// 3 behind the text, 4 in front of it (the wrap types of the layout page)
			int type = key.equals("DrawingBehindText") ? 3 : 4;
			ShapeStateEdit edit = ShapeStateEdit.begin(context);
			SelectionState shapes = context.getShapeContainer().getSelectionState();
			for (int i = 0; i < shapes.getCount(); i++) {
				DrawingShape s = shapes.getShape(i);
				WrapInfo old = (WrapInfo) s.getProperty(DrawingPropertyKeys.WRAP_INFO);
				s.setProperty(DrawingPropertyKeys.WRAP_INFO, new WrapInfo(type, type, true, type == 3,
						old != null && old.hasWrapBounds()));
			}
			edit.end();
			DrawingController.relayout(context);
		}
	}

	/** Enabled with a shape selected; Group with several, Ungroup with one group. */
	public int getAvailability(WriteFrameApi view) {
		if (!isBitOneSet(super.getAvailability(view))) {
			return 0;
		}
		int flags = WriteActionManager.getSelectionFlags(view);
		boolean object = (flags & WriteActionManager.FLAG_HAS_OBJECT) != 0;
		boolean several = (flags & WriteActionManager.FLAG_SAME_TYPE) != 0;
		boolean group = (flags & WriteActionManager.FLAG_HAS_REFERENCE) != 0;
		boolean on = key.equals("DrawingGroup") ? object && several
				: key.equals("DrawingUngroup") ? object && !several && group : object;
		return on ? 1 : 0;
	}
}
