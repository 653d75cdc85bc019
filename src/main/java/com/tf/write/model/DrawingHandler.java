/*
 * For each drawing tag, creates a new drawing object, uses the tag's GS_TYPE attribute as its type
 * when present, and appends it to the reader's list of child shapes.
 */
package com.tf.write.model;

public class DrawingHandler extends AttrHandler {
    private final XMLReader reader;

    public DrawingHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag,
            AttributeSet attr) {
        String gsType = (String) ((AttributeMap) attr
                .getAttribute(ModelProperties.attributeListKey))
                .getAttribute(AttributeKeys.GS_TYPE);

        com.tf.drawing.DrawingObject hyperlinkdrawingobject = new com.tf.drawing.DrawingObject();

        // Without GS_TYPE the object keeps whatever type its constructor gives it.
        if (gsType != null) {
            hyperlinkdrawingobject.setType(gsType);
        }

        XMLReader.getChildShapes(reader)
                .add(hyperlinkdrawingobject);
    }
}
