package com.tf.write.model;

/**
 * Base of the actions that read XML of the document format into the target editor's document.
 */
public abstract class XmlAction extends XmlEditorAction {

    public XmlAction(String name) {
        super(name);
    }
}
