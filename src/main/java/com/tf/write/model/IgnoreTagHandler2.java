/*
 * Start tags pass through with no effect; the superclass start handler is never invoked.
 */
package com.tf.write.model;

public class IgnoreTagHandler2 extends XmlTagHandler {

	private final XMLReader reader;

	public IgnoreTagHandler2(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
	}
}
