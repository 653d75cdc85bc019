package com.tf.write.model;

public class ConditionalStyleHandler extends SectionHandlerBase {
    private final XMLReader reader;

    public ConditionalStyleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * Converts the "type" attribute into a conditional type and passes
     * the converted attributes on to the base handler.
     */
    @Override
    public void handleStart(XML.Tag tag, AttributeSet attr) {
        // Only the converted type goes into this set; the other attributes of the tag are not
        // passed to the base handler.
        AttributeSetImpl corrected = new AttributeSetImpl();

        // convert
        String type = (String) ((AttributeMap) attr.getAttribute(ModelProperties.attributeListKey))
                .getAttribute(AttributeKeys.TYPE);
        // Maps "odd" to 1, "even" to 2 and "first" to 4. Any other or absent type leaves the
        // corrected set empty.
        if (type != null) {
            int sectionType = -1;
            if (type.equals("odd")) {
                sectionType = 1;
            } else if (type.equals("even")) {
                sectionType = 2;
            } else if (type.equals("first")) {
                sectionType = 4;
            }

            if (sectionType != -1) {
                ModelProperties.setConditionalType(corrected, sectionType);
            }
        }

        // pass on to the base handler
        super.handleStart(tag, corrected);
    }

    public void handleEnd(XML.Tag tag) {
        super.handleEnd(tag);
    }
}
