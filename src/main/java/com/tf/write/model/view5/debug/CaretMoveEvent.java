package com.tf.write.model.view5.debug;

import com.tf.write.model.event.PageChangeEvent;

/**
 * A caret move asked for by a click on the document tree panel's ruler: dot and mark both go to
 * the clicked offset.
 */
class CaretMoveEvent extends PageChangeEvent {

    CaretMoveEvent(Object source, DocumentTreePanel panel, int offset) {
        super(source, offset, offset);
    }
}
