package com.tf.write.viewer.ui;

/**
 * Shows the progress of a long task (open, save, print) on a bar.
 */
public interface ProgressListener {

    /**
     * Positions minimum..maximum of the task map onto base..target of the bar.
     */
    public void setRange(int minimum, int maximum, int base, int target);

    public void setPosition(int value);
}
