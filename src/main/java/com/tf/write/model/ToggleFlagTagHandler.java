/*
 * Sets the list flag on the current paragraph's list styles from a toggle tag, in any reader
 * context.
 */
package com.tf.write.model;

public class ToggleFlagTagHandler extends XmlTagHandler {

	private final XMLReader reader;
	
	public ToggleFlagTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}


	public void handleStart(XML.Tag name, AttributeSet a) {
		super.handleStart(name, a);
		AttributeMap aset = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
		String sValue = (String)aset.getAttribute(AttributeKeys.VALUE);
		// Exactly "off" clears it; an absent or other value sets it.
		if (sValue != null && 
				sValue.equals("off"))
			ModelProperties.setListFlag(reader.getCurrentParagraph().getListStyles(), false);
		else
			ModelProperties.setListFlag(reader.getCurrentParagraph().getListStyles(), true);
	}
}
