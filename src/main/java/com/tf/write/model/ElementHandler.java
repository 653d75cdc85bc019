/*
 * Base for element export handlers tied to an XmlExportWriter. handleElement passes an element's
 * attributes, and applyStyle a style's, to handleAttributes, which, like reset, does nothing until
 * a subclass overrides it.
 */
package com.tf.write.model;

abstract class ElementHandler {
    private final XmlExportWriter document;

    ElementHandler(XmlExportWriter xmlwriter) {
        document = xmlwriter;
    }

    public void reset() {
    }

    public void handleAttributes(AttributeMap attrmap) {
    }

    public void handleElement(Element element) {
        handleAttributes(element.getAttributes());
    }

    /** Builds the export properties of a style from its attributes. */
    public void applyStyle(AttributeMap style) {
        handleAttributes(style);
    }

    /**
     * The HandlerAccess argument is not kept, so this builds the same handler as the writer-only
     * constructor.
     */
    ElementHandler(XmlExportWriter documentwritecontext, HandlerAccess access) {
        this(documentwritecontext);
    }
    
}
