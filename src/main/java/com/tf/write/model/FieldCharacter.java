package com.tf.write.model;

/** The kind of a field character run: the begin, separator or end mark of a field (FieldInfo2's types). */
public class FieldCharacter {
    public static final int BEGIN = FieldInfo2.TYPE_BEGIN, SEPARATE = FieldInfo2.TYPE_SEPARATE, END = FieldInfo2.TYPE_END;
    private final int type;

    public FieldCharacter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
