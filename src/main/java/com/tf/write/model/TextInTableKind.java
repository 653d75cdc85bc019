/*
 * A range type whose string form is "TEXT_IN_TBL".
 */
package com.tf.write.model;

class TextInTableKind extends EmptyRangeType {
	TextInTableKind() {
	}

	public String toString() {
		return "TEXT_IN_TBL";
	}
}
