// Stands in for the outside XML model's table borders (w:tblBorders); border n is the n-th side in
// the order top, left, bottom, right, insideH, insideV.
package com.tf.writefilter.xmlmodel.w;

public class TableBorders extends Borders {

	public TableBorders() {
		super("w:tblBorders", "w:top", "w:left", "w:bottom", "w:right", "w:insideH", "w:insideV");
	}

	public void createBorder0() {
		create(0);
	}

	public void createBorder1() {
		create(1);
	}

	public void createBorder2() {
		create(2);
	}

	public void createBorder3() {
		create(3);
	}

	public void createBorder4() {
		create(4);
	}

	public void createBorder5() {
		create(5);
	}

	public BorderLine getBorder0() {
		return sides[0];
	}

	public BorderLine getBorder1() {
		return sides[1];
	}

	public BorderLine getBorder2() {
		return sides[2];
	}

	public BorderLine getBorder3() {
		return sides[3];
	}

	public BorderLine getBorder4() {
		return sides[4];
	}

	public BorderLine getBorder5() {
		return sides[5];
	}
}
