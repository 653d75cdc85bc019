package com.tf.write.viewer.ui.dlg;

import java.awt.Window;

import javax.swing.SwingUtilities;

import com.tf.write.EditorFrame;
import com.tf.write.WriteFrameApi;

/** Opens the format dialog of the object double-clicked in an editor frame (DrawingDialog). */
public final class ObjectDialog {

	private ObjectDialog() {
	}

	public static void open(EditorFrame frame) {
		Window window = SwingUtilities.getWindowAncestor(frame);
		if (window instanceof WriteFrameApi) {
			DrawingDialog.show((WriteFrameApi) window);
		}
	}
}
