// Stands in for the drawing engine's text box of a shape: its inner margins (twips).
package com.tf.drawing;

import java.awt.Insets;

public class TextFrame {

	private Insets insets = new Insets(72, 144, 72, 144);

	public Insets getInsets() {
		return (Insets) insets.clone();
	}

	public void setInsets(Insets insets) {
		this.insets = (Insets) insets.clone();
	}
}
