package com.tf.write.model;

/**
 * Reads an on/off toggle tag into the reader's document settings.
 */
public class ToggleHandler extends XmlTagHandler {
    private final XMLReader reader;

    public ToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {
        super.handleStart(t, a);
        AttributeMap map = (AttributeMap) a
                .getAttribute(ModelProperties.attributeListKey);
        // Only the exact lowercase "off" turns the toggle off. A missing value, "OFF" or any other
        // text turns it on.
        String toggle = (String) map.getValue(AttributeKeys.value);
        // the default is on
        if (toggle != null && toggle.equals("off")) {
            ModelProperties.setDifferentOddEven(reader.getDocumentSettings().getToggleSettings(), false);
        } else {
            ModelProperties.setDifferentOddEven(reader.getDocumentSettings().getToggleSettings(), true);
        }
        // Page Setup keeps it in the default style, which it makes the char styles: a change of the gutter there keeps it
        ModelProperties.setDifferentOddEven((AttributeSet) reader.xmlDocument.getStyleProvider().getDefaultStyle(),
                ModelProperties.isDifferentOddEven(reader.getDocumentSettings().getToggleSettings()));

    }

}
