package com.tf.write.model;

public class ProtectionToggleHandler extends AttrHandler {
    private final XMLReader reader;

    public ProtectionToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * A missing value or any value other than "off" turns the flag on;
     * "off" turns it off.<br>
     */
    public void handleStart(XML.Tag tag, AttributeSet attr) {
        super.handleStart(tag, attr);

        final String onoff = (String) ((AttributeMap) attr.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.VAL);
        // The comparison is case-sensitive. The flag is stored in the list styles, as in
        // LayoutToggleHandler.
        if ((onoff != null && onoff.equals("off"))) {
            ModelProperties.setProtection(XMLReader
                    .getAttributeState(reader).getListStyles(), false);
        } else {
            ModelProperties.setProtection(XMLReader
                    .getAttributeState(reader).getListStyles(), true);
        }
    }
}
