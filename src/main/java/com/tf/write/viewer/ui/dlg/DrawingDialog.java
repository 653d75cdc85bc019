package com.tf.write.viewer.ui.dlg;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.ShapeSelection;
import com.tf.drawing.ui.dlg.FormatShapeDialog;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.drawing.DrawingController;
import com.tf.write.model.drawing.ShapeStateEdit;

import java.awt.Window;

/**
 * Opens the drawing format dialog of a Write frame over its selected shapes, with the layout
 * (text wrapping) page. The dialog is modal; on OK the pages' settings are set on the shapes (one
 * step of the undo history) and the frame's pages are laid out again.
 */
public final class DrawingDialog {

	private DrawingDialog() {
	}

	public static void show(WriteFrameApi frame) {
		DrawingContext context = frame.getDrawingContext();
		if (context == null) {
			return;
		}
		ShapeSelection shapes = context.getShapeContainer().getSelectionState();
		// Without a selected shape there is nothing to format.
		if (shapes.getCount() < 1) {
			return;
		}
		FormatShapeDialog dlg = new FormatShapeDialog(frame instanceof Window ? (Window) frame : null, shapes);
		dlg.addPage("Layout", new LayoutPane(dlg));
		ShapeStateEdit edit = ShapeStateEdit.begin(context);
		dlg.setVisible(true);
		edit.end();
		DrawingController.relayout(context);
	}
}
