/*
 * After normal painting, the panel covers its whole area with the theme's start-to-end gradient
 * whenever the application enables gradients.
 */
package com.tf.write.viewer.ui;

import com.tf.common.awt.GraphicsUtil;
import com.tf.common.control.PaintablePanel;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.manager.ApplicationManager;

import java.awt.Graphics;
import java.awt.Rectangle;

class ThemedPanel extends PaintablePanel {
	private final UiUtil owner;
	
	ThemedPanel(UiUtil owner) {
		super();
		this.owner = owner;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if (ApplicationManager.isGradientEnabled()) {
			Rectangle bounds = getBounds();
			// getBounds gives the position within the parent; zeroing x and y makes the fill start
			// at the panel's own corner.
			bounds.x = 0;
			bounds.y = 0;
			
			GraphicsUtil.fillGradient(
				1,
				g,
				bounds.x, bounds.y, bounds.width, bounds.height,
				TFTheme.getGradientStartColor(), TFTheme.getGradientEndColor());
		}
	}
}
