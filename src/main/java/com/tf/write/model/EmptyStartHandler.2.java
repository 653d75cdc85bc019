package com.tf.write.model;

/**
 * @x.class.modifiers public
 */
public class EmptyStartHandler extends XmlTagHandler {
	private final XMLReader reader;

	/**
	 * handleStart does nothing, and it skips even the superclass start handling.
	 */
	public EmptyStartHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element. The element is ignored.
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
	}
}
