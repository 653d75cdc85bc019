package com.tf.write.viewer.ui.dlg;

import com.tf.write.WriteFrameApi;

/**
 * The drawing format dialog as the applet opens it: the same dialog as DrawingDialog.
 */
public final class DrawingFormatDialog {

	private DrawingFormatDialog() {
	}

	public static void show(WriteFrameApi frame) {
		DrawingDialog.show(frame);
	}
}
