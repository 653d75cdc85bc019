package com.tf.write.model;

/** Moves the caret to the end of its line. */
class SecondAction extends LineEdgeAction {
    SecondAction(String name, boolean select) {
        super(name, select, true);
    }
}
