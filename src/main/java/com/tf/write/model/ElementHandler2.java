/*
 * XmlTagHandler subclass that adds nothing but a stored reference to its XMLReader, so all tag
 * handling comes from the base class.
 */
package com.tf.write.model;

class ElementHandler2 extends XmlTagHandler {
    private final XMLReader reader;

    ElementHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
}
