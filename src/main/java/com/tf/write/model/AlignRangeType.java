/*
 * InlineObject subclass with no state of its own, whose string form is the fixed text HDRFTR.
 */
package com.tf.write.model;

class AlignRangeType extends InlineObject {

	AlignRangeType() {
		super();
	}

	public String toString() {
		return "HDRFTR";
	}

}
