package com.tf.write.model;

class ToggleAttrHandler2 extends XmlTagHandler {

	private final XMLReader reader;

	ToggleAttrHandler2(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
		AttributeSet amap = null;

		// Take the flag value
		AttributeMap valueMap = (AttributeMap) attrs.getAttribute(AttrOps.attributeListKey);
		// A missing val, as in <w:b/>, counts as "on". The comparison is case-sensitive, so "On"
		// or "true" leaves the flag unchanged.
		String value = (String) valueMap.getAttribute(AttrNames.val);

		// The paragraph map is used only when both isInParagraph and isInBody hold. The style
		// map takes precedence over it.
		if (XMLReader.isStyleOpen(reader)) {
			// Set the corresponding attribute in the style-attr-map
			amap = reader._styleAttr;
		} else if (XMLReader.isInParagraph(reader) && XMLReader.isInBody(reader)) {
			amap = reader._paraAttr;
		}
		if (amap != null) {
			// Attribute value could be omitted. just like <w:b/> for bold
			if (value == null || value.equals("on")) {
				AttrOps.setParaFlag(amap, true);
			} else if (value.equals("off")) {
				AttrOps.setParaFlag(amap, false);
			}
		}
	}

}
