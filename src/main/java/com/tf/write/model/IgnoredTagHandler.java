/*
 * handleStart does nothing and does not call the base handler, so the tag's attributes are not
 * applied.
 */
package com.tf.write.model;

public class IgnoredTagHandler extends AttrHandler {
	private final XMLReader reader44;

	public IgnoredTagHandler(final XMLReader reader) {
		super(reader);
		this.reader44 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet attr0) {
	}
}
