package com.tf.write.model.view5.formatInfo;

import java.util.HashMap;

/** A line's format info that also carries the special objects (fields, marks) found on it. */
public class FormatSpecialInfo extends FormatLineInfo {
    private HashMap objects;

    private FormatSpecialInfo(FormatLineInfo src) {
        super(src.element, src.getStart(), src.getEnd());
        copyFrom(src);
    }

    public static FormatLineInfo from(FormatLineInfo src) {
        return src instanceof FormatSpecialInfo ? src : new FormatSpecialInfo(src);
    }

    public void setObjects(HashMap objects) {
        this.objects = objects;
    }

    public HashMap getObjects() {
        return objects;
    }

    public boolean hasObjects() {
        return objects != null && !objects.isEmpty();
    }
}
