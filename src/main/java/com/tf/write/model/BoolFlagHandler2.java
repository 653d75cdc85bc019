/*
 * Sets the enabled flag on the reader's option attributes from the tag's val. "on" or no val at
 * all enables it, "off" disables it, and any other value leaves it unchanged.
 */
package com.tf.write.model;

public class BoolFlagHandler2 extends AttrHandler {
	private final XMLReader reader35;

	public BoolFlagHandler2(final XMLReader reader) {
		super(reader);
		this.reader35 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);

		final String val = (String) attributes.getAttribute(AttrNames.VAL);

		if (val != null) {
			if (val.equals("on")) {
				AttrOps.setEnabled(XMLReader.getAttributeState(this.reader35).getOptionAttributes(), true);
			}
			else if (val.equals("off")) {
				AttrOps.setEnabled(XMLReader.getAttributeState(this.reader35).getOptionAttributes(), false);
			}
		}
		else {
			AttrOps.setEnabled(XMLReader.getAttributeState(this.reader35).getOptionAttributes(), true);
		}
	}
}
