// Stands in for the outside filter's on/off flag kept as a shape property (DrawingKeys.FLAG).
package com.tf.writefilter.drawing;

public class DrawingFlag {
	private final boolean set;

	public DrawingFlag(boolean set) {
		this.set = set;
	}

	public boolean isSet() {
		return set;
	}
}
