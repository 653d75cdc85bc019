package com.tf.write.model;

/** Replacement of the children [index, index + removed.length) of a branch by added. */
class ElementReplaceEdit extends ElementSwapEdit {
    ElementReplaceEdit(Element branch, int index, Element[] removed, Element[] added) {
        super(branch, index, removed, added);
    }
}
