// Stands in for the drawing engine's selection state of a container: the selection, whether it is the
// active (shape) selection, and whether it reports its changes.
package com.tf.drawing;

public class SelectionState extends ShapeSelection {

	private boolean active;
	private boolean eventsEnabled = true;

	public void select(DrawingShape shape) {
		super.select(shape);
		active = true;
	}

	/** Deactivating drops the selection, so the text selection takes over. */
	public void setActive(boolean active) {
		this.active = active;
		if (!active) {
			clear();
		}
	}

	public void setEventsEnabled(boolean enabled) {
		eventsEnabled = enabled;
	}
}
