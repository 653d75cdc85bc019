// Stands in for the drawing engine's VML stroke element (enumerations as indexes of their VML values,
// lengths in twips).
package com.tf.drawing.vml;

public class Stroke extends VmlElement {

	private static final String[] ARROWS = { "none", "block", "classic", "oval", "diamond", "open" };

	public String getColor() { return get("color"); }

	public String getColor2() { return get("color2"); }

	public String getId() { return get("id"); }

	public String getImageSize() { return get("imagesize"); }

	public String getSrc() { return get("src"); }

	public int getDashStyle() {
		return getEnum("dashstyle", "solid", "shortdash", "shortdot", "shortdashdot", "shortdashdotdot", "dot", "dash",
				"longdash", "dashdot", "longdashdot", "longdashdotdot");
	}

	public int getStartArrow() { return getEnum("startarrow", ARROWS); }

	public int getEndArrow() { return getEnum("endarrow", ARROWS); }

	public int getStartArrowLength() { return getEnum("startarrowlength", "medium", "short", "long"); }

	public int getEndArrowLength() { return getEnum("endarrowlength", "medium", "short", "long"); }

	public int getStartArrowWidth() { return getEnum("startarrowwidth", "medium", "narrow", "wide"); }

	public int getEndArrowWidth() { return getEnum("endarrowwidth", "medium", "narrow", "wide"); }

	public int getEndCap() { return getEnum("endcap", "flat", "square", "round"); }

	public int getFillType() { return getEnum("filltype", "solid", "tile", "pattern", "frame"); }

	public int getJoinStyle() { return getEnum("joinstyle", "round", "bevel", "miter"); }

	public int getThickness() { return getTwips("thickness", 0); }

	public int getWeight() { return getTwips("weight", 15); }

	public float getMiterLimit() { return getFloat("miterlimit", 8f); }

	public float getOpacity() { return getFloat("opacity", 1f); }
}
