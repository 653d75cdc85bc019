/*
 * Sets the level property from a tag's VALUE on the style being read or, outside styles, on the
 * current table row.
 */
package com.tf.write.model;

public class TagValueHandler3 extends XmlTagHandler {

	private final XMLReader reader;
	
	public TagValueHandler3(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet a) {
		AttributeSet aset = null;
		if(reader.isInStyle())
			aset = reader._styleAttr;
		else if(reader.isInTableRow())
			aset = reader._rowAttr;
		if (aset != null) {
			AttributeMap at = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
			String sValue = (String)at.getAttribute(AttributeKeys.VALUE);

			// The raw value, possibly null, goes through reader.level.
			ModelProperties.setLevel(aset, reader.level(sValue));
		}
	}
}
