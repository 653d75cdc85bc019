package com.tf.write.model;

/**
 * SizedElement, an element with a width, a height and a logical size.
 */
public interface SizedElement {

    /**
     * get width.
     * @return width
     */
    public int getWidth();
    
    /**
     * get height.
     * @return height
     */
    public int getHeight();

    /**
     * get logical size
     * @return logical size
     */
    public LogicalSize getSize();
    
}
