// Stands in for the drawing engine's size information: the text insets of a shape (twips).
package com.tf.drawing;

import java.awt.Insets;

public class SizeInfo {

	// 0.05 inch top and bottom, 0.1 inch left and right
	private final Insets textInsets = new Insets(72, 144, 72, 144);

	public Insets getTextInsets() {
		return (Insets) textInsets.clone();
	}
}
