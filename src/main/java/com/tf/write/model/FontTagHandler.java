package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class FontTagHandler extends XmlTagHandler {

    private final XMLReader reader;

    FontTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(Tag tag, AttributeSet attrs) {
        super.handleStart(tag, attrs);
        // The font name is added only while isInFonts holds, and is taken as is even when val is
        // absent.
        if (XMLReader.isInFonts(reader))
        {
            AttributeMap attrMap = (AttributeMap) attrs.getAttribute(AttrOps.attributeListKey);
            Object fontName = attrMap.get(AttrNames.VAL);

            reader._fontAttr.addAttribute(Tag.FONT, fontName);
        }
    }

    public void handleEnd(Tag parm1) { }
}
