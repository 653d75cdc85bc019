package com.tf.write.model.field;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.FieldInfo2;

/**
 * DATE shows today's date, in the picture of its \@ switch (M/d/yyyy, dddd d MMMM yyyy,
 * h:mm am/pm...) or the short date of the locale.
 */
public class DateField extends FieldFactory {
    public DateField(WriteFrameApi frame, FieldPosition position) {
        super(frame, "Date", position);
    }

    public static Field parse(FieldInstance char_iter, WriteFrameApi frame, FieldInfo2 field_table) {
        DateField field = new DateField(frame, char_iter.getPosition());
        field.setFieldInfo(field_table);
        field.parseInstruction(char_iter);
        return field;
    }

    public String render(boolean top_down) {
        FieldChar picture = flags.find('@');
        String today = format(new Date(), picture == null ? null : picture.getArgument());
        String result = formatResult(today, pattern, top_down);
        if (top_down) {
            setResult(result, hasError());
        }
        return result;
    }

    /** The date in a date picture: dddd and ddd name the day, am/pm the half day, the rest as in Java. */
    static String format(Date date, String picture) {
        if (picture == null || picture.length() == 0) {
            return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        }
        String java = picture.replace("dddd", "EEEE").replace("ddd", "EEE").replaceAll("(?i)am/pm", "a");
        try {
            return new SimpleDateFormat(java).format(date);
        } catch (IllegalArgumentException e) {
            return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        }
    }

    protected void setValue(String value) {
    }

    protected CharFlagMap getFlagTable() {
        return null;
    }
}
