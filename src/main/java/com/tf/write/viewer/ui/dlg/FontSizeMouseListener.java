package com.tf.write.viewer.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click in the font size list copies the size into the size field and the preview. */
class FontSizeMouseListener extends MouseAdapter {

	private final FontDialog dialog;

	FontSizeMouseListener(FontDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		String size = dialog.getComponentText("IDC_STYLE_FONT_SIZE_LIST");
		if (size.length() > 0) {
			dialog.setComponentText("IDC_STYLE_FONT_SIZE_EDIT", size);
			dialog.previewModel.setFontSize(Integer.parseInt(size));
			FontDialog.repaint(dialog);
		}
	}
}
