package com.tf.write.model.view5.layout;

/** The width a table may take. */
public class AvailableWidth {
    public final int width;

    public AvailableWidth(int width) {
        this.width = width;
    }
}
