package com.tf.write.model;

/**
 * Base of the handlers of property tags: the tag's attributes go into the reader's current
 * attribute target; the tag itself makes no element.
 */
public class AttrHandler extends XmlTagHandler {

    public AttrHandler(XMLReader reader) {
        super(reader);
    }
}
