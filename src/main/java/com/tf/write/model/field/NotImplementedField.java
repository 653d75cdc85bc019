/*
 * Stands in for unimplemented field types: parse collects nested fields up to the end marker, and
 * render always yields the not-implemented error message. Nested fields are still rendered, but
 * their output and errors are ignored.
 */
package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.FieldInfo2;

import java.util.ArrayList;

/**
 * This is more a special case than a Field that is actually implemented.
 * It is used for fields that are not supported yet.
 *
 */
public class NotImplementedField extends FieldFactory {

    private ArrayList items = new ArrayList();
    private String pattern = null;

    public NotImplementedField (WriteFrameApi frame, FieldPosition position) {
        super(frame, "_NOT_IMPLEMENTED", position);
    }

    // Add a subfield
    public void addItem (Field item) {
        items.add(item);
    }

    public static Field parse (FieldInstance char_iter, WriteFrameApi frame, FieldInfo2 field_table, String pattern)
            throws FieldException {

        NotImplementedField field = new NotImplementedField(frame, char_iter.getPosition());
        field.setFieldInfo(field_table);
        field.pattern = pattern;

        Field sub_field = null;

        // Reads subfields until the end marker closes this field
        while (true) {
            try {
                // A null result is skipped and the loop continues; a separator marker contributes
                // the field it wraps rather than itself, and the end marker hands over its tail
                // and ends parsing.
                sub_field = Field.parseNext(char_iter, frame, null);
                if (sub_field != null) { // Found a subfield
                    if (sub_field.getName().equals("_END")) {
                        field.setTail(((EndMarker) sub_field).getTail());
                        return field;
                    }
                    else if (sub_field.getName().equals("_SEPARATE")) {
                        field.addItem(((SeparatorMarker) sub_field).getField());
                    }
                    else
                        field.addItem(sub_field);
                }
            }
            catch (FieldException field_exception) {
                // Only the first parse error is kept; the loop keeps reading after any error.
                if (field.hasError() == false)
                    field.setError(field_exception);
            }
        }
    }

    public String render (boolean top_down) throws FieldException {
        for (int i = 0; i < this.items.size(); i++) {
            try { ((Field) this.items.get(i)).render(top_down); }
            catch (FieldException item_exception) {}
        }
        // The error is set on every render, so the message returned is always the not-implemented
        // text.
        this.setError(new FieldException(1, FieldException.NOT_IMPLEMENTED));

        String result = this.getError().getMessage();

        // The result is stored only for a top-down render that was given a non-empty pattern.
        if (top_down)
            if (this.pattern != null && this.pattern.length() > 0)
                this.setResult(result, this.hasError());

        return this.getError().getMessage();
    }

    protected void setValue (String value) {
    }

    protected CharFlagMap getFlagTable ()
    {
        return null;
    }
}
