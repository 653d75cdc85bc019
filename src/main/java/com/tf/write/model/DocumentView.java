package com.tf.write.model;

/** An element view that shows a whole document (the page engine's host view). */
public abstract class DocumentView extends ElementView {
    protected DocumentView(Element e) {
        super(e);
    }
}
