package com.tf.write.model;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * The mouse input state of a caret: state 1 idle (nothing selected), 2 a selection by unit
 * (word or line) or of text, 3 to 6 the table block selections (3 columns, 4 rows, 5 cells, which
 * CaretPlacement sets while the mouse drags across cells), 9 and 10 drags during which the view is
 * not scrolled to the caret. The mode is the unit later presses extend by.
 */
class InputHandler {
    private final DocumentCaret caret;
    private final DragTracker dragTracker = new DragTracker();
    private int state = 1;
    private int mode = 1;

    InputHandler(DocumentCaret caret) {
        this.caret = caret;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        dragTracker.reset();
    }

    void setMode(int mode) {
        this.mode = mode;
        state = mode;
    }

    DragTracker getDragTracker() {
        return dragTracker;
    }

    /**
     * A single press on the selection of an editor that drags text is claimed: the caret and the
     * state stay so that the selection can be dragged (the drag tracker follows it). Any other
     * press, and the release that places the caret after a click on the selection, ends a unit
     * selection and is left to the caret.
     */
    boolean handlePress(MouseEvent e, Direction[] bias, boolean shiftPressed) {
        DocumentContext c = caret.getComponent();
        if (c != null && !shiftPressed && e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 1 && c.isDragEnabled()) {
            Point p = e.getPoint();
            int pos = c.getEditorUI().viewToModel(c, p, bias, -1);
            if (pos >= 0 && caret.isPositionSelected(pos)) {
                dragTracker.start(p, pos);
                return true;
            }
        }
        if (e.getClickCount() == 1) {
            mode = 1;
        }
        setState(mode);
        return false;
    }
}
