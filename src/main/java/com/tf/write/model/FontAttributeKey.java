/*
 * Defines the font attribute keys as static instances of this class, each built from a name
 * string. The constructor is private, so no other keys of this type can be created outside the
 * class.
 */
package com.tf.write.model;

/**
 * Attribute keys for font properties.
 */
public class FontAttributeKey extends ModelProperties implements ModelMarker3, ModelMarker {

	public static final Object FONT_LOCALE = new FontAttributeKey("font-locale");
	public static final Object FONT_SIZE = new FontAttributeKey("font-size");
	public static final Object BOLD = new FontAttributeKey("bold");
	public static final Object ITALIC = new FontAttributeKey("italic");
	public static final Object HINT = new FontAttributeKey("hint");

	/**
	 * One key for each of the four named font slots a run can carry.
	 */
	public static final Object ASCII_FONT = new FontAttributeKey("ascii");
	public static final Object H_ANSI_FONT = new FontAttributeKey("h-ansi");
	public static final Object FAR_EAST_FONT = new FontAttributeKey("fareast");
	public static final Object CS_FONT = new FontAttributeKey("cs");

	private FontAttributeKey(String name) {
		super(name);
	}

}
