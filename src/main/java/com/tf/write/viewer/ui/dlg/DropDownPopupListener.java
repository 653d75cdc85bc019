package com.tf.write.viewer.ui.dlg;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Repaints the drop-down button when its menu opens or closes, so the button shows its state. */
class DropDownPopupListener implements PopupMenuListener {

	private final DropDownButton button;

	DropDownPopupListener(DropDownButton button) {
		this.button = button;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		button.getModel().setPressed(true);
		button.repaint();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		button.getModel().setPressed(false);
		button.repaint();
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		popupMenuWillBecomeInvisible(e);
	}
}
