// Stands in for the outside XML model's paragraph borders (w:pBdr).
package com.tf.writefilter.xmlmodel.w;

import java.util.Arrays;

public class ParagraphBorders extends Borders {

	public ParagraphBorders() {
		super("w:pBdr", "w:top", "w:left", "w:bottom", "w:right", "w:between");
	}

	/** Removes all sides. */
	public void init() {
		Arrays.fill(sides, null);
	}

	public BorderLine addTop() {
		return create(0);
	}

	public BorderLine addLeft() {
		return create(1);
	}

	public BorderLine addBottom() {
		return create(2);
	}

	public BorderLine addRight() {
		return create(3);
	}

	public BorderLine addBetween() {
		return create(4);
	}
}
