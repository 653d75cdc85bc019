/*
 * On an end tag, saves the reader's buffered text as the text value of the current element
 * attributes. The buffer is then emptied, so the next element does not inherit this text.
 */
package com.tf.write.model;

public class TextValueHandler extends XmlTagHandler
{
	private final XMLReader reader;

	public TextValueHandler(XMLReader reader) 
	{
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet attributes)
	{
		super.handleStart(name, attributes);
	}

	public void handleEnd(XML.Tag name)
	{
		super.handleEnd(name);
		
		// stores the collected text and clears the buffer
		ModelProperties.setTextValue(XMLReader.getAttributeState(reader).getElementAttributes(), 
				XMLReader.getTextBuffer(reader).toString());
		// Deleting from 0 to length empties the shared buffer in place rather than replacing it.
		XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
	}
}
