/*
 * At the end of a tag, stores the reader's accumulated text as text content on the text
 * attributes, then empties the buffer.
 */
package com.tf.write.model;

public class TextContentHandler2 extends AttrHandler {
	private final XMLReader reader30;

	public TextContentHandler2(final XMLReader reader) {
		super(reader);
		reader30 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet attr0) {
		super.handleStart(tag, attr0);
	}

	public void handleEnd(final XML.Tag tag) {
		super.handleEnd(tag);
		AttrOps.setTextContent(XMLReader.getAttributeState(reader30).getTextAttributes(), XMLReader.getTextBuffer(reader30).toString());
		// Clearing after storing keeps one tag's text from running into the next.
		XMLReader.getTextBuffer(reader30).delete(0, XMLReader.getTextBuffer(reader30).length());
	}
}
