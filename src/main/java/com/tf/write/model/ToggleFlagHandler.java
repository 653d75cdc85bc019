/*
 * Shows or hides the list for the reader's current list styles, based on the element's VAL
 * attribute, after the inherited start handling has run.
 */
package com.tf.write.model;

/**
 * @x.class.modifiers public
 */
public class ToggleFlagHandler extends XmlTagHandler {
	private final XMLReader reader;

	public ToggleFlagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		super.handleStart(tag, attr);

		final AttributeMap attrMap = (AttributeMap) attr
				.getAttribute(ModelProperties.attributeListKey);
		final String value = (String) attrMap.getAttribute(AttributeKeys.VAL);
		// Only the exact value "off" hides the list; any other value, and a missing VAL attribute,
		// makes it visible.
		if (value != null && value.equals("off")) {
			ModelProperties.setListVisible(XMLReader.getAttributeState(reader)
					.getListStyles(), false);
		} else {
			ModelProperties.setListVisible(XMLReader.getAttributeState(reader)
					.getListStyles(), true);
		}
	}
}
