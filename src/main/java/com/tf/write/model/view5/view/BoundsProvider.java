package com.tf.write.model.view5.view;

/**
 * 
 * a simple interface which provides a bounds information. 
 *
 */
public interface BoundsProvider {
    /**
     * returns the left position of this bounds
     */
    public int getLeft();
    
    /**
     * returns the top position of this bounds
     */
    public int getTop();
}
