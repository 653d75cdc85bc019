package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scrolls the editor so that the stored point becomes visible.
 */
public class CaretScrollListener implements ActionListener {
	/** X position to be made visible */
	int scrollX;
	/** Y position to be made visible */
	int scrollY;
	
	/** An editor */
	private final DocumentCaret editor;
	
	/**
	 * Constructor. 
	 * 
	 * @param editor
	 */
	public CaretScrollListener(DocumentCaret editor) {
		this.editor = editor;
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Scrolls only when the point is outside the visible area, using a 1x1 rectangle at the
		// point.
		if (!editor.component.getVisibleRect().contains(scrollX, scrollY)) {
			editor.scrollIntoView(new Rectangle(scrollX, scrollY, 1, 1));
		}
	}

}
