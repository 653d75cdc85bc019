package com.tf.write.model;

/** The kind of a field character run: the begin, separator or end mark of a field. */
public class FieldCharacter {
    public static final int BEGIN = 1, SEPARATE = 2, END = 3;
    private final int type;

    public FieldCharacter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
