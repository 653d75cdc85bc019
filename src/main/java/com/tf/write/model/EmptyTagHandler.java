/*
 * Handles start tags by doing nothing, not even calling the superclass's start handling.
 */
package com.tf.write.model;

public class EmptyTagHandler extends XmlTagHandler {

	private final XMLReader reader;

	public EmptyTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
	}
}
