/*
 * Abstract WordElement base that only carries a public borders array for subclasses and callers to
 * fill.
 */
package com.tf.write.model;

public abstract class BorderContainer implements com.tf.writefilter.xmlmodel.w.WordElement {

	public BorderInfo[] borders;
}
