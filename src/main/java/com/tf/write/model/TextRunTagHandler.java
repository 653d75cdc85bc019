/*
 * At a run's end tag, moves the characters collected in the reader's buffer into the current
 * paragraph's text property.
 */
package com.tf.write.model;

public class TextRunTagHandler extends XmlTagHandler {

	private final XMLReader reader;
	
	public TextRunTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}


	public void handleStart(XML.Tag name, AttributeSet a) {
		super.handleStart(name, a);
	}


	public void handleEnd(XML.Tag name) {
		super.handleEnd(name);
		Div para = reader.getCurrentParagraph();
		ModelProperties.setText(para.getParagraphStyles(), reader.charBuffer.toString());
		// Emptying the buffer keeps this run's characters out of the next run's text.
		reader.charBuffer.delete(0, reader.charBuffer.length());
	}
	
}
