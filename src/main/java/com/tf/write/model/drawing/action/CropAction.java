/*
 * Shows one spinner per side and converts the entered points to twips. Each selected picture with
 * a frame anchor then gets a smaller, shifted frame, bounds starting at the origin, and the cut
 * added to its stored crop; the context updates once afterwards.
 */
package com.tf.write.model.drawing.action;

import com.tf.drawing.AttributeKey;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.SelectionState;
import com.tf.drawing.action.DrawingAction;
import com.tf.drawing.action.DrawingActions;
import com.tf.writefilter.drawing.FixedBounds;
import com.tf.writefilter.drawing.ShapeFrame;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Crops the selected pictures (the CROP key of the picture tool bar): asks how much to take off
 * each side, in points, shrinks each picture's frame by it and adds it to the picture's crop
 * (CROP, Insets in twips), which tells the part of the image still shown.
 */
public class CropAction extends DrawingAction {

	public static final AttributeKey CROP = new AttributeKey("crop");

	private static final String[] SIDES = { "Left", "Top", "Right", "Bottom" };

	public CropAction(DrawingContext context) {
		setContext(context);
		putValue(NAME, DrawingActions.getName("CROP"));
		putValue(ACTION_COMMAND_KEY, "CROP");
	}

	public void actionPerformed(ActionEvent e) {
		SelectionState selection = getContext().getShapeContainer().getSelectionState();
		JSpinner[] spinners = new JSpinner[SIDES.length];
		JPanel panel = new JPanel(new GridLayout(SIDES.length, 2, 4, 4));
		for (int i = 0; i < SIDES.length; i++) {
			// Each side takes 0 to 1584 points in half-point steps, which is at most 31680 twips.
			spinners[i] = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1584.0, 0.5));
			panel.add(new JLabel(SIDES[i] + " (pt):"));
			panel.add(spinners[i]);
		}
		boolean picture = false;
		for (int i = 0; i < selection.getCount(); i++) {
			picture |= selection.getShape(i).getBlipFormat() != null;
		}
		Component parent = getContext().getCanvas();
		// The dialog appears only when some selected shape has a blip format; with no picture, or
		// on Cancel or close, nothing changes.
		if (!picture || JOptionPane.showConfirmDialog(parent, panel, (String) getValue(NAME),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		// points to twips
		int[] cut = new int[SIDES.length];
		for (int i = 0; i < SIDES.length; i++) {
			// Example: 2.5 pt becomes round(50.0) = 50 twips.
			cut[i] = (int) Math.round(((Number) spinners[i].getValue()).doubleValue() * 20);
		}
		for (int i = 0; i < selection.getCount(); i++) {
			DrawingShape s = selection.getShape(i);
			if (s.getBlipFormat() == null || !(s.getAnchor() instanceof ShapeFrame)) {
				continue;
			}
			Rectangle f = ((ShapeFrame) s.getAnchor()).getBounds();
			// A picture whose cuts would leave no width or height is skipped untouched, e.g. a
			// 1440-wide frame with left 720 and right 720.
			if (cut[0] + cut[2] >= f.width || cut[1] + cut[3] >= f.height) {
				continue;
			}
			// The frame shifts by the left and top cuts and loses both cuts of each axis:
			// 0,0,1440x1440 with every cut 100 becomes 100,100,1240x1240.
			f.setBounds(f.x + cut[0], f.y + cut[1], f.width - cut[0] - cut[2], f.height - cut[1] - cut[3]);
			s.setAnchor(new ShapeFrame(f));
			s.setBounds(new FixedBounds(new Rectangle(0, 0, f.width, f.height)));
			Insets crop = s.getProperty(CROP) == null ? new Insets(0, 0, 0, 0) : (Insets) s.getProperty(CROP);
			// Insets take top, left, bottom, right, so the left-top-right-bottom cuts are
			// reordered; crops accumulate, e.g. a left crop of 50 plus a new 100 gives 150.
			s.setProperty(CROP, new Insets(crop.top + cut[1], crop.left + cut[0], crop.bottom + cut[3], crop.right + cut[2]));
		}
		getContext().updateState();
	}
}
