package com.tf.write.model.event;

import java.util.EventObject;

/** An event about an editor component; the source is the editor. */
public class EditorEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public EditorEvent(Object editor) {
        super(editor);
    }
}
