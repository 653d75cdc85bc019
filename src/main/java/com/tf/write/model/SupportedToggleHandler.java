/*
 * Marks the reader as unsupported for the span of the tag: support is switched off at the tag's
 * start and back on at its end.
 */
package com.tf.write.model;

public class SupportedToggleHandler extends AttrHandler {
	private final XMLReader reader32;

	public SupportedToggleHandler(final XMLReader reader) {
		super(reader);
		this.reader32 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		this.reader32.setSupported(false, tag);
	}

	public void handleEnd(final XML.Tag tag) {
		this.reader32.setSupported(true, tag);
	}
}
