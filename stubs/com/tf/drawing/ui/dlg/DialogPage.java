// Stands in for the drawing engine's dialog page contract: a page shows the dialog's current values.
package com.tf.drawing.ui.dlg;

public interface DialogPage {

	void updateControls();
}
