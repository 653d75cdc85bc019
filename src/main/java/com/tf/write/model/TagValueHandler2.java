package com.tf.write.model;

/**
 * Handle tags with simple string values.
 */
public class TagValueHandler2 extends AttrHandler {

	/**
	 * Create a tag value handler.
	 * 
	 * @param owner
	 *            owning reader.
	 */
	public TagValueHandler2(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The belonging reader for this handler.
	 */
	private final XMLReader reader;

	/**
	 * Pass the value of the tag on to the reader's tag value sink.
	 * 
	 * @param tag
	 *            the tag being handled.
	 * @param atts
	 *            the tag attributes.
	 */
	public void handleStart(XML.Tag tag, AttributeSet atts) {
		super.handleStart(tag, atts);

		AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

		// Null when the tag has no value attribute. It is passed on unchanged, together with the
		// tag.
		String tv = (String) attList.get(AttrNames.VALUE);

		reader.getTagValueSink().setTagValue(tag, tv);
	}

}
