package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;

/** A literal part of a field code: an argument word or quoted string, or a stored result. */
public class TextItem extends Field {
    private final String text;

    public TextItem(WriteFrameApi frame, FieldPosition position, String text) {
        super(frame, "_TEXT", position);
        this.text = text;
    }

    public String render(boolean top_down) {
        return text;
    }
}
