/*
 * Records on the reader that a field is open and keeps the field's instruction string from the
 * start tag. The end tag clears both.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class FieldHandler2 extends XmlTagHandler {

    private final XMLReader reader;

    public FieldHandler2(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        super.handleStart(t, a);

        XMLReader.setInField(reader, true);
        AttributeMap map = (AttributeMap) a.getAttribute(AttrOps.attrListKey);
        String fieldInst = (String) map.getAttribute(AttrNames.FIELD_INSTRUCTION);
        XMLReader.setFieldInstance(reader, fieldInst);
    }

    public void handleEnd(Tag t) {
        // Both values are reset, so the instruction of one field does not stay attached to content
        // after it.
        XMLReader.setInField(reader, false);
        XMLReader.setFieldInstance(reader, null);
    }


}
