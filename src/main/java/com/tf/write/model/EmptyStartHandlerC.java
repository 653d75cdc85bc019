/*
 * Drops start tags without any action, not even the base start handling; end tags use inherited
 * handling.
 */
package com.tf.write.model;

public class EmptyStartHandlerC extends XmlTagHandler {

	private final XMLReader reader;

	public EmptyStartHandlerC(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet a) { } 
}
