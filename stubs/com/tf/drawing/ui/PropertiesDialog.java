// A plain stand-in for the drawing engine's shape properties dialog: the format dialog under the title the
// host's dialog list gives it.
package com.tf.drawing.ui;

import java.awt.Window;

import com.tf.drawing.ShapeSelection;
import com.tf.drawing.ui.dlg.DrawingDialog;

public class PropertiesDialog extends DrawingDialog {

	public PropertiesDialog(Window owner, ShapeSelection shapes) {
		super(owner, "Properties", shapes);
	}
}
