// Stands in for the drawing engine's VML core attributes of a shape.
package com.tf.drawing.vml;

public class CoreAttributes extends VmlElement {

	public String getAlt() { return get("alt"); }

	public String getCoordOrigin() { return get("coordorigin"); }

	public String getCoordSize() { return get("coordsize"); }

	public String getHref() { return get("href"); }

	public String getId() { return get("id"); }

	public String getStyle() { return get("style"); }

	public String getTarget() { return get("target"); }

	public String getTitle() { return get("title"); }

	public String getVmlClass() { return get("class"); }

	public String getWrapCoords() { return get("wrapcoords"); }
}
