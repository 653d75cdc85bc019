/*
 * Hands the text collected by the reader to the current paragraph styles when the element ends,
 * then empties the buffer.
 */
package com.tf.write.model;

/**
 * 
 * @x.class.modifiers public
 */
public class TextFlushHandler extends XmlTagHandler
{
    private final XMLReader reader;

    public TextFlushHandler(XMLReader reader)
    {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attr)
    {
        super.handleStart(tag, attr);
    }

    public void handleEnd(XML.Tag tag)
    {
        super.handleEnd(tag);

        // The inherited end handling runs first; the buffer is then flushed and cleared, so text
        // from this element is not carried into the next one.
        ModelProperties.flushText(XMLReader.getAttributeState(reader).getParagraphStyles(), XMLReader.getTextBuffer(reader).toString());
        // Remove all characters.
        XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
    }
}
