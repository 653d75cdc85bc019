/*
 * Tag handler that overrides handleStart with an empty body, so the inherited start handling is
 * skipped while end handling stays inherited.
 */
package com.tf.write.model;

/**
 * 
 * @x.class.modifiers public
 */
public class EmptyElementHandler extends XmlTagHandler {
	private final XMLReader reader;

	public EmptyElementHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
	}
}
