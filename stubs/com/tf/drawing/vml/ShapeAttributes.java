// Stands in for the drawing engine's VML shape attributes (colours as written, opacity 0-1, weight in twips).
package com.tf.drawing.vml;

public class ShapeAttributes extends VmlElement {

	public String getChromaKey() { return get("chromakey"); }

	public String getFillColor() { return get("fillcolor"); }

	public String getStrokeColor() { return get("strokecolor"); }

	public float getOpacity() { return getFloat("opacity", 1f); }

	/** The stroke weight in twips (VML default 0.75pt). */
	public int getStrokeWeight() { return getTwips("strokeweight", 15); }
}
