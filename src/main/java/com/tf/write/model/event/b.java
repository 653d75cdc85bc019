package com.tf.write.model.event;

import java.util.EventListener;

/** Listener of caret moves registered under this name by the document tree panel. */
public interface b extends EventListener {
    void onCaretMoved(PageChangeEvent e);
}
