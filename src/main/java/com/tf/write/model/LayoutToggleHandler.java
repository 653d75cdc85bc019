package com.tf.write.model;

public class LayoutToggleHandler extends AttrHandler {
    private final XMLReader reader;

    public LayoutToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * A missing value or any value other than "off" turns the flag on;
     * "off" turns it off.
     */
    public void handleStart(XML.Tag tag,
            AttributeSet attr) {
        super.handleStart(tag, attr);

        String onoff = (String) ((AttributeMap) attr.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.VAL);
        // The comparison is case-sensitive, so values such as "Off" or "false" turn the flag on.
        // The flag is stored in the list styles.
        if ((onoff != null && onoff.equals("off"))) {
            ModelProperties.setLayoutToggle(XMLReader.getAttributeState(reader).getListStyles(), false);
        } else {
            ModelProperties.setLayoutToggle(XMLReader.getAttributeState(reader).getListStyles(), true);
        }
    }
}
