/*
 * Default field for unrecognised types: parse gathers nested fields until the end marker, and
 * render always answers with the unknown-field error message. Nested fields still get rendered,
 * with their output and errors ignored.
 */
package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.FieldInfo2;

import java.util.ArrayList;

/**
 * Unknown field type ; this field is a default `nothing' object
 *
 */
public class UnknownField extends FieldFactory {

    private ArrayList	items = new ArrayList();
    private String		pattern = null;

    public UnknownField (WriteFrameApi frame, FieldPosition position) {
        super(frame, "_UNKNOWN", position);
    }

    // Add a subfield
    public void addItem (Field item) {
        items.add(item);
    }

    public static Field parse (FieldInstance char_iter, WriteFrameApi frame, FieldInfo2 field_table, String pattern)
            throws FieldException {

        UnknownField field = new UnknownField(frame, char_iter.getPosition());
        field.setFieldInfo(field_table);
        field.pattern = pattern;

        Field sub_field = null;

        // Reads subfields until the end marker closes this field
        while (true) {
            try {
                // Null results are skipped; a separator marker adds the field it wraps, and the
                // end marker passes its tail on and returns the field.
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
                // Only the first parse error is kept, and reading continues after it.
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
        // This overwrites any earlier error, so the returned text is always the unknown-field
        // message.
        this.setError(new FieldException(1, FieldException.UNKNOWN_FIELD));

        String result = this.getError().getMessage();

        // Stored as the field result only in a top-down render with a non-empty pattern.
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
