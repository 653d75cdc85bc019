/*
 * Parses a TC field's instruction and supplies its switch table; render returns null and setValue
 * does nothing.
 */
package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.FieldInfo2;

/**
 * The TC field
 *
 */
public class TcField extends FieldFactory {

    /**
     * Switches 'f' and 'l' map to true and 'n' to false; all are lowercase, since CharFlagMap
     * lowercases only the query.
     */
    private static final CharFlagMap flagTable = new CharFlagMap(
            // The complete list of valid Table Of Contents
            // Entry switches
            new char[] {'f', 'l', 'n'},

            new boolean[] {true, true, false});

    public TcField (WriteFrameApi frame, FieldPosition position) {
        super(frame, "TC", position);
    }

    public static Field parse (FieldInstance char_iter, WriteFrameApi frame,
            FieldInfo2 field_table) {

        TcField field = new TcField(frame, char_iter.getPosition());
        field.setFieldInfo(field_table);
        field.parseInstruction(char_iter);

        return field;
    }

    public String render (boolean top_down) {
        return null;
    }

    protected void setValue (String value) {

    }

    protected CharFlagMap getFlagTable () {
        return flagTable;
    }

}
