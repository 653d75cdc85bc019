/*
 * Turns the reader flag on while the element is open and off when it closes.
 */
package com.tf.write.model;

/**
 * Sets the reader flag while the element is open.
 * 
 * @x.class.modifiers public
 */
public class ReaderFlagHandler extends XmlTagHandler
{
    private final XMLReader reader;

    public ReaderFlagHandler(XMLReader reader)
    {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attr)
    {
        // The flag is set before the inherited start handling, so that handling already sees it
        // on.
        XMLReader.setReaderFlag(reader, true);
        super.handleStart(tag, attr);
    }

    public void handleEnd(XML.Tag tag)
    {
        // The flag is cleared before the inherited end handling, so that handling already sees it
        // off.
        XMLReader.setReaderFlag(reader, false);
        super.handleEnd(tag);
    }
}
