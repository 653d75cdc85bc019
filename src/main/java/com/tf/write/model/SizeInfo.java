package com.tf.write.model;

/** How a drawing's size is given: its type (for example absolute or relative to the page). */
public class SizeInfo {
    private final int type;

    public SizeInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
