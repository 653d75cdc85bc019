package com.tf.write.model;

/**
 * This handler is for boolean toggle properties.
 */
public class BooleanToggleHandler2 extends AttrHandler {
    private final XMLReader reader;

    public BooleanToggleHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * if attribute "val" does not exist or is "on", the flag is set; if it is "off", it is cleared.
     */
    public void handleStart(XML.Tag tag,
            AttributeSet attr) {
        // Unlike most handlers here, this one does not call the base handler. A value other than
        // "on" or "off" leaves the flag unchanged.
        String onoff = (String) ((AttributeMap) attr.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.VAL);

        if (onoff != null) {

            if ("on".equals(onoff)) ModelProperties.setCharToggle(XMLReader
                    .getAttributeState(reader).getCharStyles(), true);
            else if ("off".equals(onoff)) ModelProperties.setCharToggle(XMLReader
                    .getAttributeState(reader).getCharStyles(), false);
        } else {
            ModelProperties.setCharToggle(XMLReader.getAttributeState(reader).getCharStyles(), true);
        }
    }
}
