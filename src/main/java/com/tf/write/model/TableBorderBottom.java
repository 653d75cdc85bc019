/*
 * A table resize type that passes null to its base constructor and shows as TBLRSZ_BOTTOM in its
 * string form.
 */
package com.tf.write.model;

class TableBorderBottom extends TableResizeType {

	TableBorderBottom() {
		super(null);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "TBLRSZ_BOTTOM";
	}
	
}
