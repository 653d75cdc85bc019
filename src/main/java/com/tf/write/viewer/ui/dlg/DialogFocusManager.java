/*
 * Catches Tab key presses and asks the enclosing dialog to move the focus forward, or backward
 * when Shift is held. Other keys and other event types are left alone by this method.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.FocusManager;
import javax.swing.JDialog;

/**
 * Focus manager that moves the focus within dialogs on Tab and Shift+Tab.
 */
class DialogFocusManager extends FocusManager
{
	public DialogFocusManager() {}

	public void processKeyEvent(Component focusedComponent, KeyEvent e)
	{
		// Only KEY_PRESSED counts, so one keystroke causes one focus move. Either the Tab key code
		// or a tab character qualifies.
		if (((e.getKeyCode() == KeyEvent.VK_TAB) || (e.getKeyChar() == '\t')) && (e.getID() == KeyEvent.KEY_PRESSED))
		{
			Container parent = focusedComponent.getParent();
			
			// The climb starts at the focused component's grandparent. It stops at the first
			// JDialog ancestor, or returns without acting if the hierarchy ends first.
			do
			{
				parent = parent.getParent();
				
				if (parent == null)
				{
					return;
				}
			} while (! (parent instanceof JDialog));
			BaseDialog dialog = null;

			
			dialog = (BaseDialog) parent;
		
			// The Shift bit picks the direction: false moves the focus backward, true moves it
			// forward.
			if (((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK))
			{
				// Shift+Tab was pressed
				dialog.moveFocus(focusedComponent, false);
			}
			else
			{
				// Tab without Shift was pressed
				dialog.moveFocus(focusedComponent, true);
			}
		}
	}
}
