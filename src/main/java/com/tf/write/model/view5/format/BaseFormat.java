package com.tf.write.model.view5.format;

import com.tf.write.model.view5.layout.LayoutBox;

/**
 * Base class of the format objects.
 */
abstract class BaseFormat {

	/** The layoutBox we are formatting. */
	protected LayoutBox layout = null;
	
	/**
	 * Measures from the given position.
	 */
	protected abstract int measure(int pos);
	
	/** Returns the extent of the layout box. */
	protected int getExtent() {
		// Needs a non-null box from the constructor; otherwise this throws.
		return layout.getExtent();
	}
	
	/** Constructor. */
	BaseFormat(LayoutBox box) {
		layout = box;
	}
}
