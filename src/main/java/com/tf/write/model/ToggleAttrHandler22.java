package com.tf.write.model;

/**
 * Instances of this class are handlers for an on-off
 * table attribute of the document.
 */
public class ToggleAttrHandler22 extends AttrHandler {

	/**
	 * Create a toggle attribute handler.
	 * 
	 * @param owner
	 *            owning reader for this handler
	 */
	public ToggleAttrHandler22(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The reader for this handler.
	 */
	private final XMLReader reader;

	/**
	 * Handle the attribute lifecycle.
	 * 
	 * @param tag
	 *            associated tag.
	 * @param atts
	 *            attribute list.
	 */
	public void handleStart(XML.Tag tag, AttributeSet atts) {
		super.handleStart(tag, atts);

		AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

		// Same rule as ToggleAttrHandler3: only "off" clears the flag, and anything else,
		// including no value, sets it. Here the second table flag is written.
		String v = (String) attList.get(AttrNames.VALUE);

		if (v != null && v.equals("off")) {
			AttrOps.setBooleanFlag2(reader.docBuilder.getTableAttrs(), false);
		} else {
			AttrOps.setBooleanFlag2(reader.docBuilder.getTableAttrs(), true);
		}

	}
}
