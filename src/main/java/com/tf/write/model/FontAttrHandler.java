package com.tf.write.model;

class FontAttrHandler extends XmlTagHandler {

	private final XMLReader reader;

	FontAttrHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
		super.handleStart(tag, attrs);

		// Only when isInFonts holds. The val attribute is stored under the FAMILY key without a
		// null check.
		if (XMLReader.isInFonts(reader)) {
			AttributeMap amap = (AttributeMap) attrs.getAttribute(AttrOps.attributeListKey);
			Object name = amap.getAttribute(AttrNames.val);
			reader._fontAttr.putAttribute(XML.Tag.FAMILY, name);
		}
	}

	/**
	 * End tags are ignored here, so superclass end handling never runs for this tag.
	 */
	@Override
	public void handleEnd(XML.Tag tag) {
	}
}
