/*
 * Builds a font description from a tag's attribute list and registers it with the reader's current
 * object. The family comes from the font-family property of the inline CSS style, and the font
 * name comes from the fontFamilyFont attribute. Registration depends only on fontFamilyFont: a tag
 * without it adds nothing, even when the CSS supplied a family.
 */
package com.tf.write.model;

import java.util.HashMap;

/**
 * Reads the font attributes of a tag and registers the resulting font description.
 */
public class FontFamilyHandler extends XmlTagHandler {

    private final XMLReader reader;

    public FontFamilyHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {
        AttributeMap map = (AttributeMap) a.getAttribute(ModelProperties.attributeListKey);

        String fontFamilyName = (String) map.getAttribute(AttributeKeys.fontFamilyName);
        String cssStyle = (String) map.getAttribute(AttributeKeys.cssStyle);
        String nonWord = (String) map.getAttribute(AttributeKeys.nonWord);
        String panose = (String) map.getAttribute(AttributeKeys.panose);
        String altName = (String) map.getAttribute(AttributeKeys.altName);
        String codePageNo = (String) map.getAttribute(AttributeKeys.codePageNo);
        String codePageDefault = (String) map.getAttribute(AttributeKeys.codePageDefault);
        String fontFamilyFont = (String) map.getAttribute(AttributeKeys.fontFamilyFont);

        com.tf.drawing.FontDescription desc = new com.tf.drawing.FontDescription();

        // take the font family from the inline CSS style, if one is given
        if (cssStyle != null) {
            // The parsed style is a map keyed by property name; when it has no font-family entry,
            // the description's family is left unset.
            HashMap parsedCss = new StyleParser(this).parseStyle(cssStyle);
            if (parsedCss.get("font-family") != null) {
                desc.setFontFamily((String) parsedCss.get("font-family"));
            }
        }

        // The description is added to the current object only here, once the name is set, so every
        // registered description has a font name.
        if (fontFamilyFont != null) {
            desc.setFontName(fontFamilyFont);
            XMLReader.getCurrentObject(reader).addFont(desc);
        }
    }

    public void handleEnd(XML.Tag t) {

    }

}
