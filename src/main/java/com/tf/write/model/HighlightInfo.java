/*
 * Holds a highlighted range as two field positions plus a style. Start and end are read from the
 * positions on each call, so both must be set before getStart, getEnd or toString.
 */
package com.tf.write.model;

class HighlightInfo implements SizedElement {
	FieldResult startPosition;
	FieldResult endPosition;
	HighlightStyle style;
	private final ItemList owner;

	public HighlightInfo(ItemList owner) {
		this.owner = owner;
	}

	public int getStart() {
		return startPosition.getOffset();
	}

	public int getEnd() {
		return endPosition.getOffset();
	}

	public HighlightStyle getStyle() {
		return style;
	}

	public String toString() {
		return "HighlightInfo [" + getStart() + " ," + getEnd() + "]";
	}
}
