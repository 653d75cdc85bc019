package com.tf.write.model.view5;

/**
 * a listener for index offset changes.
 */
public interface RangeListener {
    /**
     * Called with an int offset each time an index changes.
     */
    public void onIndexChanged(int offset);
}
