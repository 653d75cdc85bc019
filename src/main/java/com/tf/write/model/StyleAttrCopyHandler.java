package com.tf.write.model;

/**
 * Copies the val, size and color attributes of a start tag into the reader's style map or
 * character map. Absent attributes are skipped, so values already in the map stay.
 */
class StyleAttrCopyHandler extends XmlTagHandler {

	private final XMLReader reader;

	StyleAttrCopyHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
		super.handleStart(tag, attrs);

		AttributeMap amap = (AttributeMap) attrs.getAttribute(AttrOps.attributeListKey);
		String fontName = (String) amap.getAttribute(AttrNames.val);
		String fontSize = (String) amap.getAttribute(AttrNames.size);
		String fontColor = (String) amap.getAttribute(AttrNames.color);
		
        
        // Nothing is copied while isInLists holds. When isStyleOpen holds, the style map is
        // used and the character map is never touched.
        if(!XMLReader.isInLists(reader)){
            boolean b = XMLReader.isStyleOpen(reader);
            if (b) {
    
                // Copy font attributes from attribute map to style attribute map
                if (fontName != null) {
                    // The font name is stored under the FONT tag key, not under val.
                    reader._styleAttr.putAttribute(XML.Tag.FONT, fontName);
                }
                if (fontSize != null) {
                    reader._styleAttr.putAttribute(AttrNames.size, fontSize);
                }
        
                if (fontColor != null) {
                    reader._styleAttr.putAttribute(AttrNames.color, fontColor);
                }
            } else if(XMLReader.isInCharFormatting(reader)) {
                // Copy font attributes to the character attribute map
                if (fontName != null) {
                    reader._charAttr.putAttribute(XML.Tag.FONT, fontName);
                }
                if (fontSize != null) {
                    reader._charAttr.putAttribute(AttrNames.size, fontSize);
                }
        
                if (fontColor != null) {
                    reader._charAttr.putAttribute(AttrNames.color, fontColor);
                }
            }
            
        }
	}
}
