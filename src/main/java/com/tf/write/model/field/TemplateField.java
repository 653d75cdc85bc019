/*
 * Parses a TEMPLATE field and renders it through the shared error, pattern and result steps, with
 * a one-entry switch table for 'p'.
 */
package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.FieldInfo2;

import java.io.File;

/**
 * TEMPLATE shows the name of the document template; without the 'p' switch
 * only the part after the last path separator is kept.
 */
public class TemplateField extends FieldFactory {

    private static final CharFlagMap	flagTable = new CharFlagMap(
                // The complete list of valid Template switches
                new char[] {'p'},

                new boolean[] {false});

    public TemplateField (WriteFrameApi frame, FieldPosition position) {

        super(frame, "Template", position);
    }

    public static Field parse (FieldInstance char_iter, WriteFrameApi frame, FieldInfo2 field_table) {

        TemplateField field = new TemplateField(frame, char_iter.getPosition());
        field.setFieldInfo(field_table);
        field.parseInstruction(char_iter);

        return field;
    }

    public String render (boolean top_down) {

        ((XMLDocument) this.getFrame().getDocument()).getParagraphStyles();

        String result_str = "";
        // Without the 'p' switch only the text after the last File.separatorChar is kept; e.g.
        // "dir/a.dot" on a system using '/' becomes "a.dot", and text with no separator stays
        // whole since lastIndexOf gives -1.
        if (flags.contains('p') == false) {
            result_str = result_str.substring(result_str.lastIndexOf(File.separatorChar) + 1, result_str.length());
        }
        // Every nested item is rendered only for its side effects; none supplies the text.
        for (int i = 0; i < this.items.size(); i++) {
            try { ((Field) this.items.get(i)).render(top_down); }
            catch (FieldException item_exception) {}
        }

        // A recorded error replaces the text before formatting, and top_down also stores it as the
        // field result.
        if (this.hasError())
            result_str = this.getError().getMessage();

        result_str = this.formatResult(result_str, this.pattern, top_down);

        if (top_down)
            this.setResult(result_str, this.hasError());

        return result_str;
    }

    protected void setValue (String value) {

    }

    protected CharFlagMap getFlagTable () {
        return flagTable;
    }

}
