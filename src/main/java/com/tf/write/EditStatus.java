package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

/**
 * What the caret of a frame's document stands in, as the context menu and the caret ask it: a
 * table cell, a field, the character format.
 */
public class EditStatus {
    private final WriteFrameApi frame;

    public EditStatus(WriteFrameApi frame) {
        this.frame = frame;
    }

    public EditStatus getTableStatus() {
        return this;
    }

    public EditStatus getFieldStatus() {
        return this;
    }

    public boolean isInTable() {
        DocumentContext context = frame.getEditor() == null ? null : frame.getEditor().getDocumentContext();
        return context != null
                && ((XMLDocument) context.getDocument()).findTagAt(context.getSelectionStart(), XML.Tag.TABLE_CELL) != null;
    }

    /** The character format at the caret when the action states were last refreshed, or null. */
    public CharacterFormat getCharacterFormat() {
        return frame.getActionManager().getFormatHandler();
    }

    /** FieldDetector.NONE (0) outside fields, else ONE or MANY. */
    public int getFieldType() {
        FieldDetector fields = FieldDetector.detect(frame);
        return fields == null ? FieldDetector.NONE : fields.getCount();
    }
}
