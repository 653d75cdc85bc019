/*
 * Section-level tag handler that forwards start and end to SectionHandlerBase unchanged and only
 * keeps a reference to its reader.
 */
package com.tf.write.model;

public class PassThroughHandler extends SectionHandlerBase
{

    public PassThroughHandler(XMLReader xmlreader)
    {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset)
    {
        super.handleStart(tag, attributeset);
    }

    public void handleEnd(XML.Tag tag)
    {
        super.handleEnd(tag);
    }

    private final XMLReader reader;
}
