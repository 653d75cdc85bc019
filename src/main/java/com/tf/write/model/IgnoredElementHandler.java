/*
 * Consumes an element's start tag without changing any attributes.
 */
package com.tf.write.model;

public class IgnoredElementHandler extends AttrHandler {

	public IgnoredElementHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet attrs) {
		return;
	}

	private final XMLReader reader;
}
