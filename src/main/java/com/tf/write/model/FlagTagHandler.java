package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * This handler is used for TAGs with flag, that contain no information at all.
 */
class FlagTagHandler extends XmlTagHandler {

    private final XMLReader reader;

    FlagTagHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        super.handleStart(t, a);
        // The flag stays set until this tag ends. If the same tag is nested, the inner end already
        // clears it.
        XMLReader.setFlagTag(reader, true);
    }

    public void handleEnd(Tag t) {
        XMLReader.setFlagTag(reader, false);
    }
}
