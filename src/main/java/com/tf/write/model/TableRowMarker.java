/*
 * Empty range type whose only behavior is printing as TBLROW.
 */
package com.tf.write.model;

class TableRowMarker extends EmptyRangeType {
	TableRowMarker(){
		super();
	}

	@Override
	public String toString() {
		return "TBLROW";
	}
}
