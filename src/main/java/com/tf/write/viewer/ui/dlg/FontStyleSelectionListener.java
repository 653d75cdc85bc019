package com.tf.write.viewer.ui.dlg;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A pick in the font style list (Regular, Italic, Bold, Bold Italic) goes to the style field and
 * the preview.
 */
class FontStyleSelectionListener implements ListSelectionListener {

	private final FontDialog dialog;

	FontStyleSelectionListener(FontDialog dialog) {
		this.dialog = dialog;
	}

	public void valueChanged(ListSelectionEvent e) {
		int index = dialog.getSelectedIndex("IDC_FONT_STYLE_LIST");
		if (e.getValueIsAdjusting() || index < 0) {
			return;
		}
		dialog.setComponentText("IDC_FONT_STYLE_EDIT", dialog.getComponentText("IDC_FONT_STYLE_LIST"));
		if (dialog.previewModel != null) {
			dialog.previewModel.setBold(index >= 2);
			dialog.previewModel.setItalic(index == 1 || index == 3);
			FontDialog.repaint(dialog);
		}
	}
}
