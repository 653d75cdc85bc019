package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.event.MouseInputAdapter;

/**
 * The mouse in the selection bar left of the text: mode 1 selects whole lines, a press the line
 * beside the pointer and a drag every line down to the pointer.
 */
class SelectionMouseListener extends MouseInputAdapter {
    private final MouseDispatcher dispatcher;
    private short mode;
    private int anchor = -1;

    SelectionMouseListener(MouseDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    SelectionMouseListener setMode(short mode) {
        this.mode = mode;
        return this;
    }

    public void mousePressed(MouseEvent e) {
        DocumentContext host = MouseDispatcher.getHost(dispatcher);
        int pos = host.viewToModel(e.getPoint());
        if (mode != 1 || pos < 0) {
            return;
        }
        host.setCaretPosition(pos);
        Action line = host.getActionMap().get("select-line");
        if (line != null) {
            line.actionPerformed(new ActionEvent(host, ActionEvent.ACTION_PERFORMED, "select-line"));
        }
        anchor = host.getSelectionStart();
        host.requestFocus();
    }

    public void mouseDragged(MouseEvent e) {
        DocumentContext host = MouseDispatcher.getHost(dispatcher);
        int pos = host.viewToModel(e.getPoint());
        if (mode == 1 && anchor >= 0 && pos >= 0) {
            host.setCaretPosition(anchor);
            host.moveCaretPosition(pos);
        }
    }

    public void mouseReleased(MouseEvent e) {
        anchor = -1;
    }
}
