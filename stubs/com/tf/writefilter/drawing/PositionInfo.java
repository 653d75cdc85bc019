// Stands in for the outside filter's position of an anchored shape: horizontal and vertical
// alignment codes, what each is relative to, and whether the shape is laid out in a table cell.
package com.tf.writefilter.drawing;

public class PositionInfo {
	private final int horizontalAlign, horizontalRelative, verticalAlign, verticalRelative;
	private final boolean layoutInCell;

	public PositionInfo(int horizontalAlign, int horizontalRelative, int verticalAlign, int verticalRelative,
			boolean layoutInCell) {
		this.horizontalAlign = horizontalAlign;
		this.horizontalRelative = horizontalRelative;
		this.verticalAlign = verticalAlign;
		this.verticalRelative = verticalRelative;
		this.layoutInCell = layoutInCell;
	}

	public int getHorizontalAlign() {
		return horizontalAlign;
	}

	public int getHorizontalRelative() {
		return horizontalRelative;
	}

	public int getVerticalAlign() {
		return verticalAlign;
	}

	public int getVerticalRelative() {
		return verticalRelative;
	}

	public boolean isLayoutInCell() {
		return layoutInCell;
	}
}
