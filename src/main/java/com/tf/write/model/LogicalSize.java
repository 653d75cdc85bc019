package com.tf.write.model;

/** The extent of an element in the text: its width in characters and its height in lines. */
public class LogicalSize {
    public final int width;
    public final int height;

    public LogicalSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
