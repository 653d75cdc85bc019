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
		// Stores the buffered text as text content, then empties the buffer so the next element
		// starts empty.
		AttrOps.setTextContent(XMLReader._access$1600(reader30).getTextAttributes(), XMLReader._access$1700(reader30).toString());
		XMLReader._access$1700(reader30).delete(0, XMLReader._access$1700(reader30).length());
	}
}
