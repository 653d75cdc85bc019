/*
 * Handles an on/off run tag by setting the run option on the reader's current run attributes.
 */
package com.tf.write.model;

public class ToggleAttrHandler23 extends XmlTagHandler {

	private final XMLReader reader;

	public ToggleAttrHandler23(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet s) {
		super.handleStart(tag, s);
		AttributeMap map = (AttributeMap) s.getAttribute(AttrOps.attributeListKey);
		String s1 = (String) map.get(AttrNames.val);
		// Only the exact value off turns the option off; a missing val or any other text, such as
		// 0 or false, turns it on.
		if (s1 != null && s1.equals("off"))
			AttrOps.setRunOption(XMLReader.getAttributeState(reader).getRunAttrs(), false);
		else
			AttrOps.setRunOption(XMLReader.getAttributeState(reader).getRunAttrs(), true);
	}
}
