package com.tf.write.model;

/**
 * Only handleStart is overridden; end tags still go through the base handler.
 */
public class NoOpHandler3 extends AttrHandler {
	private final XMLReader reader31;

	public NoOpHandler3(final XMLReader reader) {
		super(reader);
		this.reader31 = reader;
	}

	/* Ignores the start of the tag. */
	public void handleStart(final XML.Tag tag, final AttributeSet attr0) {
	}
}
