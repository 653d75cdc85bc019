package com.tf.write.model;

/**
 * Instances of this class are handlers for an on-off
 * table attribute of the document.
 */
public class ToggleAttrHandler3 extends AttrHandler {

	/**
	 * Create a toggle attribute handler.
	 * 
	 * @param owner
	 *            owning reader for this handler
	 */
	public ToggleAttrHandler3(XMLReader owner) {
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

		// Only the exact value "off" clears the flag. A missing value or any other text sets it.
		String v = (String) attList.get(AttrNames.VALUE);

		if (v != null && v.equals("off")) {
			AttrOps.setBooleanFlag(reader.docBuilder.getTableAttrs(), false);
		} else {
			AttrOps.setBooleanFlag(reader.docBuilder.getTableAttrs(), true);
		}

	}
}
