package com.tf.write.model;

/**
 * Handles a tag, implementing a Noop
 */
public class NoOpHandler extends XmlTagHandler
{
	private final XMLReader reader;

	public NoOpHandler(XMLReader reader) 
	{
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet attributes)
	{
		// Do Nothing
	}
}
