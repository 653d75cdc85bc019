/*
 * Holds a style id together with its style name, plus an XMLReader reference.
 */
package com.tf.write.model;

class StyleNamePair {
	public String styleID;
	public String styleName;

	final private XMLReader xr;

	public StyleNamePair(XMLReader xr, final String sid, final String sn) {
		this.xr = xr;
		this.styleID = sid;
		this.styleName = sn;
	}
}
