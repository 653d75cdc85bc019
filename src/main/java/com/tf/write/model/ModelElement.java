package com.tf.write.model;

import com.tf.common.api.ModelNode;

public class ModelElement extends AbstractModelElement implements ModelNode {

    private static final long serialVersionUID = -6379870797209127614L;

    private final DocumentController parent;

    /**
     * @param d the document controller
     * @param parent the parent element
     * @param a the attributes for the element
     */
    public ModelElement(DocumentController d, Element parent, AttributeMap a) {
        super(d, parent, a);
        // The stored parent is the document controller, not the parent element handed to the
        // superclass.
        this.parent = d;
    }
}
