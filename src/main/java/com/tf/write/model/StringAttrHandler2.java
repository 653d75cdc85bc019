package com.tf.write.model;

/**
 * Handler for string attributes.
 */
public class StringAttrHandler2 extends AttrHandler {

	/**
	 * Create a string attribute handler.
	 * 
	 * @param owner
	 *            owning reader.
	 */
	public StringAttrHandler2(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The belonging reader for this handler.
	 */
	private final XMLReader reader;

	/**
	 * Handle start of string attributes.
	 * 
	 * @param t
	 *            enclosing tag.
	 * @param atts
	 *            associated attributes.
	 */
	public void handleStart(XML.Tag t, AttributeSet atts) {
		// Same as StringAttrHandler, except the value is stored with setStringPropertyAlt.
		AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

		// get string
		String s = (String) attList.get(AttrNames.VALUE);

		if (s != null) {
			AttrOps.setStringPropertyAlt(reader.docBuilder.getBodyAttrs(), reader.lookupString(s));
		}
	}

}
