/*
 * Reads a name and a value attribute from the element and stores them as a pair property on the
 * character styles of the reader's attribute state, without running the inherited start handling.
 */
package com.tf.write.model;

/**
 * <p>handles an individual property
 * 
 * @x.class.modifiers public
 */
public class PairPropHandler extends XmlTagHandler {
	private final XMLReader reader;

	public PairPropHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		final AttributeMap attrMap = (AttributeMap) attr.getAttribute(ModelProperties.attributeListKey);
		final String name = (String) attrMap.getAttribute(AttributeKeys.NAME);
		final String value = (String) attrMap.getAttribute(AttributeKeys.VAL);

		// Both attributes must be present; if either is missing the element is ignored.
		if ((value != null) && (name != null)) {
			ModelProperties.setPairProperty(XMLReader.getAttributeState(reader).getCharStyles(), name, value);
		}
	}
}
