package com.tf.write.model;

class TableRowMarker extends EmptyRangeType {
	private TableRowMarker(){
		super();
	}

	@Override
	public String toString() {
		return "TBLROW";
	}
}
