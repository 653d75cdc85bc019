// Stands in for the outside XML model's section (wx:sect) that holds the body's paragraphs and
// tables.
package com.tf.writefilter.xmlmodel.wx;

import com.tf.writefilter.xmlmodel.w.Container;

public class DrawingContext extends Container {

	protected String tag() {
		return "wx:sect";
	}
}
