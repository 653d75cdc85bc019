/*
 * Tag handler that keeps the reader it was built with and overrides no tag handling.
 */
package com.tf.write.model;

class BaseTagHandler extends XmlTagHandler {

    BaseTagHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    private final XMLReader reader;
}
