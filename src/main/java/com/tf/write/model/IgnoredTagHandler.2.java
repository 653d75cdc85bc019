/*
 * Tag handler whose start step does nothing, not even the base start handling; its end step is
 * inherited.
 */
package com.tf.write.model;

/**
 * 아무것도 하지 않는 handler.
 */
public class IgnoredTagHandler extends XmlTagHandler {

	private final XMLReader reader;

    public IgnoredTagHandler(XMLReader xmlLoader) {
        super(xmlLoader);
        this.reader = xmlLoader;
    }
    
    @Override
    public void handleStart(XML.Tag tag, AttributeSet attrib) {}

}
