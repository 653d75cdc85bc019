// Stands in for the outside XML model's cell borders (w:tcBorders), diagonals included.
package com.tf.writefilter.xmlmodel.w;

public class BordersElement extends Borders {

	public BordersElement() {
		super("w:tcBorders", "w:top", "w:left", "w:bottom", "w:right", "w:tl2br", "w:tr2bl");
	}

	public void createTop() {
		create(0);
	}

	public void createLeft() {
		create(1);
	}

	public void createBottom() {
		create(2);
	}

	public void createRight() {
		create(3);
	}

	public void createDiagonalDown() {
		create(4);
	}

	public void createDiagonalUp() {
		create(5);
	}

	public BorderLine getTop() {
		return sides[0];
	}

	public BorderLine getLeft() {
		return sides[1];
	}

	public BorderLine getBottom() {
		return sides[2];
	}

	public BorderLine getRight() {
		return sides[3];
	}

	public BorderLine getDiagonalDown() {
		return sides[4];
	}

	public BorderLine getDiagonalUp() {
		return sides[5];
	}
}
