/*
 * Renders an AUTHOR field from the document's author property, or from the first nested field when
 * the instruction holds any. parse creates the field at the iterator's position, attaches the
 * field table, then reads the instruction so items and pattern exist before render runs. setValue
 * writes back to the same property.
 */
package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.ModelProperties;

/**
 * AUTHOR shows the author stored in the document properties.
 */
public class AuthorField extends FieldFactory {
    public AuthorField (WriteFrameApi frame, FieldPosition position) {
        super(frame, "Author", position);
    }

    public static Field parse (FieldInstance char_iter, WriteFrameApi frame, FieldInfo2 field_table) {
        AuthorField field = new AuthorField(frame, char_iter.getPosition());
        field.setFieldInfo(field_table);
        field.parseInstruction(char_iter);

        return field;
    }

    public String render (boolean top_down) {

        XMLDocument document = (XMLDocument) this.getFrame().getDocument();

        String result_str = null;

        // With no nested items the stored author is the text; otherwise the first item's output is
        // used, and its failure becomes this field's error only if none was set before.
        if (this.items.size() == 0)
            result_str = ModelProperties.getAuthor(document.getDocumentAttributes());
        else {
            try { result_str = ((Field) this.items.get(0)).render(top_down); }
            catch (FieldException field_exception) {
                if (this.hasError() == false) {
                    this.setError(field_exception);
                    result_str = this.getError().getMessage();
                }
            }
        }
        // Later items are rendered only for their side effects; their output and errors are
        // dropped.
        for (int i = 1; i < this.items.size(); i++) {
            try { ((Field) this.items.get(i)).render(top_down); }
            catch (FieldException item_exception) {}
        }
        if (this.hasError())
            result_str = this.getError().getMessage();

        result_str = this.formatResult(result_str, this.pattern, top_down);

        if (top_down)
            this.setResult(result_str, this.hasError());

        return result_str;
    }

    protected void setValue (String value) {
        ModelProperties.setAuthor(((XMLDocument) this.getFrame().getDocument()).getDocumentAttributes(), value);
    }
    protected CharFlagMap getFlagTable ()
    {
        return null;
    }

}
