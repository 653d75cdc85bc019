package com.tf.write.model.view5.layout;

/**
 * Subclasses build a RootLayout from text, flagged when it is header text.
 */
public abstract class LayoutFactory {
	
	/**
	 * Constructor
	 */
	public LayoutFactory() {
	}
	
	/**
	 * Creates a layout for the given text.
	 * 
	 * @param textFromView
	 * @param isHeader 
	 */
	public abstract RootLayout createLayout(
			String textFromView, boolean isHeader);	
}
