package com.tf.write.model;

/** An {@link ElementIterator} as the editing actions use it. */
public class ElementWalker extends ElementIterator {
    public ElementWalker(Element root) {
        super(root);
    }

    public Element nextElement() {
        return next();
    }
}
