// A plain stand-in for the drawing engine's colour popup listener: when a colour popup of the drawing tool
// bar closes, the focus goes back to the host's document.
package com.tf.drawing.ui;

import java.awt.Component;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.tf.drawing.DrawingContext;

public class ColorPopupListener implements PopupMenuListener {

	private final DrawingContext context;

	/** allowedColorTypes: the colour kinds the popup offers (as given to its chooser). */
	public ColorPopupListener(DrawingContext context, int allowedColorTypes) {
		this.context = context;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		Object document = context.getDocumentContext();
		if (document instanceof Component) {
			((Component) document).requestFocusInWindow();
		}
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
