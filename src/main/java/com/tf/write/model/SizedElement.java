package com.tf.write.model;

/**
 * SizedElement, an element with a width, a height and a logical size.
 */
public interface SizedElement {

    /**
     * get width.
     * @return width
     */
    public default int getWidth() { return getEnd() - getStart(); }
    
    /**
     * get height.
     * @return height
     */
    public default int getHeight() { return 1; }

    /**
     * get logical size
     * @return logical size
     */
    public default LogicalSize getSize() { return new LogicalSize(getWidth(), getHeight()); }

    /** The offset where the element starts. */
    int getStart();

    /** The offset where the element ends. */
    int getEnd();
    
}
