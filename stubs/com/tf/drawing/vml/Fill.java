// Stands in for the drawing engine's VML fill element (enumerations as indexes of their VML values, opacity
// 0-1, focus in percent).
package com.tf.drawing.vml;

public class Fill extends VmlElement {

	public String getColor() { return get("color"); }

	public String getColor2() { return get("color2"); }

	public String getColors() { return get("colors"); }

	public String getFocusPosition() { return get("focusposition"); }

	public String getFocusSize() { return get("focussize"); }

	public String getId() { return get("id"); }

	public String getSrc() { return get("src"); }

	public int getAngle() { return getInt("angle", 0); }

	public int getAspect() { return getEnum("aspect", "ignore", "atleast", "atmost"); }

	public int getFillType() { return getEnum("type", "solid", "gradient", "gradientradial", "tile", "pattern", "frame"); }

	public int getFocus() { return getInt("focus", 0); }

	public int getMethod() { return getEnum("method", "sigma", "none", "linear", "any", "linear sigma"); }

	public float getOpacity() { return getFloat("opacity", 1f); }

	public float getOpacity2() { return getFloat("o:opacity2", 1f); }

	public int getPosition() { return getInt("position", 0); }

	public int getOrigin() { return getInt("origin", 0); }

	public int getSize() { return getInt("size", 0); }
}
