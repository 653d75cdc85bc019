// A plain stand-in for the drawing engine's floating picture tool bar: a small tool window with a button for
// each picture action the host registered (PICTURE, CROP); closing it disposes the window.
package com.tf.drawing;

import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class PictureToolBar extends JDialog {

	static final String[] COMMANDS = { "PICTURE", "CROP" };

	PictureToolBar(DrawingContext context) {
		setTitle("Picture");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		for (String command : COMMANDS) {
			Action action = context.getDrawingActionMap().get(command);
			if (action != null) {
				bar.add(action);
			}
		}
		getContentPane().add(bar);
		pack();
	}

	/** The listener is told when the tool bar window is closed. */
	public void addCloseListener(WindowListener listener) {
		addWindowListener(listener);
	}
}
