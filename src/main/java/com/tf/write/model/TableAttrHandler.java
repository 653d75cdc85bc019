/*
 * Copies a tag's attributes as table properties onto the open style, or onto the current table
 * when no style is open. Otherwise the tag is ignored. The attributes are copied through the
 * reader before they are stored.
 */
package com.tf.write.model;

public class TableAttrHandler extends AttrHandler {
	private final XMLReader reader42;

	public TableAttrHandler(final XMLReader reader) {
		super(reader);
		reader42 = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet tagAttr) {
		AttributeSet thisAttr = null;
		if (XMLReader.isStyleOpen(reader42)) {
			thisAttr = reader42._styleAttr;
		}
		else if (XMLReader.isTableOpen(this.reader42)) {
			thisAttr = reader42._tableAttr;
		}

		if (thisAttr != null) {
			AttributeMap attributes;
			attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
			AttrOps.setTableProperties(thisAttr, XMLReader.copyAttributes(reader42, attributes));

		}
	}

}
