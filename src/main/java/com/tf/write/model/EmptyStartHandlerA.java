/*
 * Ignores start tags entirely and skips the base start handling; end tags get the inherited
 * handling.
 */
package com.tf.write.model;

public class EmptyStartHandlerA extends XmlTagHandler {

	private final XMLReader reader;

	public EmptyStartHandlerA(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet a) { } 
}
