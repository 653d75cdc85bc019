// Stands in for the drawing engine's VML text box element.
package com.tf.drawing.vml;

public class TextBox extends VmlElement {

	public String getId() { return get("id"); }

	public String getInset() { return get("inset"); }

	public String getStyle() { return get("style"); }
}
