package com.tf.write.util;

import java.text.DateFormat;
import java.util.Date;

/** Date text in the default locale's medium date and short time style. */
public final class DateFormatUtil {
    private DateFormatUtil() {
    }

    public static String format(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
