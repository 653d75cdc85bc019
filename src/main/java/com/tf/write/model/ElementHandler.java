package com.tf.write.model;

abstract class ElementHandler {
    private final XmlExportWriter document;

    private ElementHandler(XmlExportWriter xmlwriter) {
        document = xmlwriter;
    }

    public void reset() {
    }

    public void handleAttributes(AttributeMap attrmap) {
    }

    /**
     * Only forwards the attributes; handleAttributes is a no-op unless overridden.
     */
    public void handleElement(Element element) {
        handleAttributes(element.getAttributes());
    }

    /**
     * The access argument is ignored.
     */
    ElementHandler(XmlExportWriter documentwritecontext, HandlerAccess access) {
        this(documentwritecontext);
    }
    
}
