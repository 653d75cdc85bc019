package com.tf.write.model;

class ContentBreakHandler extends XmlTagHandler {

	private final XMLReader reader;

	ContentBreakHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
		super.handleStart(tag, attrs);

		// Only when isInRun holds: marks a break on the character attributes, then adds one
		// space character.
		if (XMLReader.isInRun(reader)) {
			AttrOps.setBreak(reader._charAttr, true);
			reader.addContent(XMLDocument.SPACE_CHARS, 0, 1);
		}
	}
}
