package com.tf.write.viewer.ui.dlg;

import java.awt.Rectangle;

import javax.swing.JTextArea;

/**
 * Inner class for scrolling the textarea to the upper left corner.
 */
class TextAreaScroller implements Runnable
{
	private final JTextArea textArea;
    private final ScrollOwner owner;
	
	TextAreaScroller(ScrollOwner owner, JTextArea textArea)
    {
        this.owner = owner;
		this.textArea = textArea;
	}
	
	/**
	 * Scrolls a one-pixel rectangle at the origin into view, which brings the upper left corner
	 * into the viewport.
	 */
	public void run()
	{
        textArea.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    }
}
