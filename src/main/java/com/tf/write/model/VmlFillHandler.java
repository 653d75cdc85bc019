/*
 * Reads a VML fill tag's type, color, second color and opacity, and builds a FillFormat from them.
 * Each property is set only when its attribute is present, and colors and opacity are parsed
 * through VmlValueParser. handleStart skips the base handler, and handleEnd does nothing.
 */
package com.tf.write.model;

import com.tf.drawing.vml.FillFormat;
import com.tf.drawing.vml.VmlValueParser;
import com.tf.write.model.XML.Tag;

public class VmlFillHandler extends XmlTagHandler {

    private final XMLReader reader;

    public VmlFillHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag tag, AttributeSet atts) {
        // Precondition: atts holds an AttributeMap under attrListKey, otherwise the lookups below
        // throw.
        AttributeMap attrList = (AttributeMap) atts.getAttribute(AttrOps.attrListKey);
        String type = (String) attrList.getAttribute(AttrNames.FILL_TYPE);
        String color = (String) attrList.getAttribute(AttrNames.FILL_COLOR);
        String color2 = (String) attrList.getAttribute(AttrNames.FILL_COLOR2);
        String opacity = (String) attrList.getAttribute(AttrNames.FILL_OPACITY);

        // A fresh FillFormat is made for each tag, so fill settings from one tag never carry over
        // to the next.
        FillFormat fill = new FillFormat();

        // An absent attribute leaves the matching FillFormat property as the constructor set it.
        if (type != null)
            fill.setType(type);
        if (color != null)
            fill.setColor(VmlValueParser.parseValue(color));
        if (color2 != null)
            fill.setSecondColor(VmlValueParser.parseValue(color2));
        if (opacity != null)
            fill.setOpacity(VmlValueParser.parseValue(opacity));

    }

    public void handleEnd(Tag tag) {
    }

}
