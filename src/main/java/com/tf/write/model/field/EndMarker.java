package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;

/** The end mark of a field; its tail is the document offset just after the mark. */
public class EndMarker extends Field {
    private final int tail;

    public EndMarker(WriteFrameApi frame, FieldPosition position, int tail) {
        super(frame, "_END", position);
        this.tail = tail;
    }

    public int getTail() {
        return tail;
    }

    public String render(boolean top_down) {
        return "";
    }
}
