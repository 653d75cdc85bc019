// Stands in for the drawing engine's diagram attributes of a shape (layout, most recent layout, node kind,
// style numbers).
package com.tf.drawing;

public class DiagramAttributes {

	private int layout;
	private int layoutMru;
	private int nodeKind;
	private int style;

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public void setLayoutMru(int layoutMru) {
		this.layoutMru = layoutMru;
	}

	public void setNodeKind(int nodeKind) {
		this.nodeKind = nodeKind;
	}

	public void setStyle(int style) {
		this.style = style;
	}
}
