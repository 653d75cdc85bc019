/*
 * Tag handler whose handleStart has an empty body, so the inherited start handling is skipped and
 * end handling stays inherited.
 */
package com.tf.write.model;

/**
 * @x.class.modifiers public
 */
public class EmptyEndHandler extends XmlTagHandler {
	private final XMLReader reader;

	public EmptyEndHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
	}
}
