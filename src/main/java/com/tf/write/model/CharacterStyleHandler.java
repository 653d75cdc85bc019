/*
 * Pushes a marked character style and inserts one placeholder character on a start tag, then pops
 * the style on the end tag, so start and end calls must pair.
 */
package com.tf.write.model;

public class CharacterStyleHandler extends XmlTagHandler
{
	private final XMLReader reader;

	public CharacterStyleHandler(XMLReader reader) 
	{
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet attributes)
	{
		// marks the character attributes and adds a single placeholder character
		final int mName = 6;
		final char[] ch = XMLDocument.PLACEHOLDER_CHARS;

		ModelProperties.setMark(reader._charAttr, mName);
		// The push comes before addContent, so the placeholder is added while the pushed style is
		// in effect.
		reader.pushCharacterStyle();
		
		reader.addContent(ch, 0, 1, false);
		
	}

	public void handleEnd(XML.Tag name)
	{
		reader.popCharacterStyle();
		
	}
}
