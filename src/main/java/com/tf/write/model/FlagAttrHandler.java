/*
 * On a start tag, sets the row flag to true in the style map when a style is open, else in the row
 * map when inside a row; otherwise the tag changes nothing.
 */
package com.tf.write.model;

public class FlagAttrHandler extends XmlTagHandler {

	private final XMLReader reader;

	public FlagAttrHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
		AttributeSet amap = null;

		if (XMLReader.isStyleOpen(reader)) {
			// Set the corresponding attribute in the style-attr-map
			amap = reader._styleAttr;
		} else if (XMLReader.isInRow(reader)) {
			amap = reader._rowAttr;
		}

		if (amap != null) {
			AttrOps.setRowFlag(amap, true);
		}
	}
}
