package com.tf.write.model;

/** Moves the caret to the start of its line. */
class FirstAction extends LineEdgeAction {
    FirstAction(String name, boolean select) {
        super(name, select, false);
    }
}
