// Stands in for the drawing engine's text path specification of a WordArt shape: its kind (0 text path,
// 1 vertical text, 2 both, 3 path), its measures and its adjust values.
package com.tf.drawing;

public class TextPathSpec {

	private int type;
	private Measure first;
	private Measure second;
	private Measure pathStart;
	private Measure pathEnd;
	private int[] adjustValues = new int[0];

	public void setType(int type) {
		this.type = type;
	}

	public void setFirst(Measure first) {
		this.first = first;
	}

	public void setSecond(Measure second) {
		this.second = second;
	}

	public void setPathStart(Measure pathStart) {
		this.pathStart = pathStart;
	}

	public void setPathEnd(Measure pathEnd) {
		this.pathEnd = pathEnd;
	}

	public void setAdjustValues(int[] adjustValues) {
		this.adjustValues = adjustValues.clone();
	}
}
