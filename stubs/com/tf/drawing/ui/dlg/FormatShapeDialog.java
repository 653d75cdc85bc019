// A plain stand-in for the drawing engine's Format Shape dialog: the format dialog over the selected shapes.
package com.tf.drawing.ui.dlg;

import java.awt.Window;

import com.tf.drawing.ShapeSelection;

public class FormatShapeDialog extends DrawingDialog {

	public FormatShapeDialog(Window owner, ShapeSelection shapes) {
		super(owner, "Format", shapes);
	}
}
