package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;

/** The separator of a field; it carries the stored result that follows it as a text item. */
public class SeparatorMarker extends Field {
    private final Field result;

    public SeparatorMarker(WriteFrameApi frame, FieldPosition position, String result) {
        super(frame, "_SEPARATE", position);
        this.result = new TextItem(frame, position, result);
    }

    public Field getField() {
        return result;
    }

    public String render(boolean top_down) {
        return result.render(top_down);
    }
}
