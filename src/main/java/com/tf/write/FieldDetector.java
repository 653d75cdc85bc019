/*
 * Counts the fields in a frame's editor selection and reduces the count to NONE, ONE or MANY. The
 * detector itself is handed to FieldFactory.countFields, so the counting code can record a field
 * through setField.
 */
package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.TextRange;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldFactory;

public class FieldDetector {
    public static final int NONE = 0;
    public static final int ONE = 1;
    public static final int MANY = 2;

    private int count = 0;
    private FieldFactory field = null;

    public int getCount() {
        return count;
    }

    public FieldFactory getField() {
        return field;
    }

    public void setField(FieldFactory field) {
        // Keeps only the first field offered; every later call is ignored.
        if (this.field == null) this.field = field;
    }

    public static FieldDetector detect(WriteFrameApi frame) {
        FieldDetector detector = new FieldDetector();

        if (frame != null && frame.getEditorPane() != null && frame.getEditorPane().getController() != null) {
            DocumentContext context = frame.getEditorPane().getController().getContext();
            if (context == null) return detector;

            XMLDocument doc = (XMLDocument) context.getDocument();
            TextRange[] selection = context.getSelectedRanges();

            int detected = 0;
            if (selection != null && selection.length > 0) {
                // for each selected range
                for (int i = 0; i < selection.length; i++) {
                    // The loop stops after the first range that contains any field, so a total of
                    // 2 or more can only come from a single range.
                    detected += FieldFactory.countFields(selection[i].getStart(),  selection[i].getEnd(), doc, context, detector);
                    if (detected > 0) break;
                }
            }
            // cursor mode
            else {
                // Without a selection, the one-character span starting at the caret is examined.
                detected += FieldFactory.countFields(context.getSelectionStart(), context.getSelectionStart() + 1, doc, context, detector);
            }

            // Example: 3 fields found give MANY, and 0 give NONE.
            if (detected == 1) {
                detector.count = ONE;
            } else if (detected > 1) {
                detector.count = MANY;
            } else {
                detector.count = NONE;
            }
        }

        return detector;
    }
}
