/*
 * An EmptyRangeType whose string form is TBLRSZ_WIDTH; neither constructor keeps any state.
 */
package com.tf.write.model;

class TableWidthType extends EmptyRangeType {
	
	private TableWidthType() {}

	TableWidthType(Object owner) {
	}
	
	public String toString(){
		return "TBLRSZ_WIDTH";
	}
}
