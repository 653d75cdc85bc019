package com.tf.write.model;

public class CharTextHandler extends XmlTagHandler {

	private final XMLReader reader;

	public CharTextHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
		super.handleStart(tag, attrs);

		AttributeMap amap = (AttributeMap) attrs.getAttribute(AttrOps.attributeListKey);
		String textVal = (String) amap.getAttribute(AttrNames.val);

		// Stores the val attribute keyed by the tag itself in the map that getListDefNode returns.
		XMLReader.getListDefNode(reader).putAttribute(tag, textVal);
	}
}
