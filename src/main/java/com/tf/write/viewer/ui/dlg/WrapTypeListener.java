package com.tf.write.viewer.ui.dlg;

import com.tf.drawing.ShapeSelection;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.WrapInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Tells the drawing dialog the wrap type chosen on a LayoutPane. A layout button is known by its
 * icon, whose index in LayoutPane.layoutIcons is the wrap type; the button without an icon
 * (no wrap information) removes the wrap setting. Selections made by the pane itself, while it is
 * not enabled, are ignored.
 */
public class WrapTypeListener implements ItemListener {

	private final LayoutPane pane;

	public WrapTypeListener(LayoutPane pane) {
		this.pane = pane;
	}

	public void itemStateChanged(ItemEvent e) {
		if (!pane.enabled || e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		Object icon = ((AbstractButton) e.getSource()).getIcon();
		int type = -1;
		for (int i = 0; i < LayoutPane.layoutIcons.length; i++) {
			if (icon != null && icon == LayoutPane.layoutIcons[i]) {
				type = i;
			}
		}
		if (type < 0) {
			pane.removeAttribute(DrawingKeys.WRAP);
			return;
		}
		// Whether the shapes keep their own wrap bounds is left as the selection has it.
		ShapeSelection shapes = pane.getDrawingDialog().getShapes();
		WrapInfo old = shapes == null ? null : (WrapInfo) shapes.getProperty(DrawingKeys.WRAP);
		boolean bounds = old != null && old.hasWrapBounds();
		// 0 inline, 1 square, 2 tight, 3 behind text, 4 in front of text, 5 through, 6 top and bottom
		pane.setAttribute(DrawingKeys.WRAP, new WrapInfo(type, type, type != 0, type == 3, bounds));
	}
}
