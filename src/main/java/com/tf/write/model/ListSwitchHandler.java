/*
 * Reads a list-switch tag's value attribute and records in the reader's list styles whether list
 * switching is on.
 */
package com.tf.write.model;

/**
 * list switch 핸들러. 값이 "off"이면 list switch를 off로, 그렇지 않으면 on으로 처리한다.
 */
public class ListSwitchHandler extends XmlTagHandler {

	private final XMLReader reader;

    public ListSwitchHandler(XMLReader xmlLoader) {
        super(xmlLoader);
        this.reader = xmlLoader;
    }

    @Override
    public void handleStart(XML.Tag tag, AttributeSet attrib) {
        super.handleStart(tag, attrib);
        AttributeMap attrs = (AttributeMap)attrib.getAttribute(ModelProperties.attributeListKey);

        String on = (String)attrs.getAttribute(AttributeKeys.VALUE);
        // Only the exact text "off" turns it off; a missing value or any other text, such as
        // "OFF", turns it on.
        if (on != null && on.equals("off")) {
            ModelProperties.setListSwitch(XMLReader.getAttributeState(reader).getListStyles(), false);
        } else {
            ModelProperties.setListSwitch(XMLReader.getAttributeState(reader).getListStyles(), true);
        }
    }
}
