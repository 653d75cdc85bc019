package com.tf.write.model;

/**
 * Reads the text collected between the tags as a decimal integer and stores it on the character
 * attributes.
 */
public class IntegerTextHandler extends AttrHandler {

	public IntegerTextHandler(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The belonging reader for this handler.
	 */
	private final XMLReader reader;

	public void handleStart(XML.Tag tag, AttributeSet atts) {
		super.handleStart(tag, atts);
	}

	/**
	 * Empty or non-numeric text leaves the value unset. The buffer is cleared either way, so the
	 * next element starts empty.
	 */
	public void handleEnd(XML.Tag tag) {
		super.handleEnd(tag);

		// set char
		try {
			AttrOps.setNumberValue(reader.docBuilder.getCharAttrs(), Integer.parseInt(reader.charBuffer.toString().trim()));
		} catch (NumberFormatException e) {
			// the value stays unset
		} finally {
			// clear the collected text.
			reader.charBuffer.delete(0, reader.charBuffer.length());
		}
	}

}
