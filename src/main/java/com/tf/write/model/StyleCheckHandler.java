/*
 * Tag handler whose start handling runs only the inherited behaviour, whether or not a style
 * definition is open.
 */
package com.tf.write.model;

class StyleCheckHandler extends XmlTagHandler {
	
	private final XMLReader reader;

	StyleCheckHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		super.handleStart(tag, attr);
		if (XMLReader.isStyleOpen(reader)) {
		}
	}

}
