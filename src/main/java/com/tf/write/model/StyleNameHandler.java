package com.tf.write.model;

/**
 * <p>Just to pull-out the style name.</p>
 */
class StyleNameHandler extends XmlTagHandler {
	
	private final XMLReader reader;

	StyleNameHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		// Stores the value as the name of the open style; superclass handling is skipped at both
		// start and end.
		final AttributeMap attrMap = (AttributeMap) attr.getAttribute(ModelProperties.attributeListKey);
		final String s = (String) attrMap.getAttribute(AttributeKeys.VAL);
		reader._styleAttr.addAttribute(ModelProperties.STYLE_NAME, s);
	}

	/**
	 * End an Element
	 */
	public void handleEnd(XML.Tag tag) {
	}
}
