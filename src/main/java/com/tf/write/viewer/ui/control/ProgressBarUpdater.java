/*
 * Maps progress reports from a task's own range onto a slice of the StatusBarPanel's 0–100
 * progress bar. setRange must be called first: it stores the source range and the target slice,
 * computes the scale and resets the bar bounds. setPosition then converts each value and only ever
 * moves the bar forward.
 */
package com.tf.write.viewer.ui.control;

import com.tf.write.viewer.ui.ProgressListener;

public class ProgressBarUpdater
    implements ProgressListener
{
    private int minValue;
    private int maxValue;
    private int currentValue;
    private int lastValue;
    private int baseValue;
    private int targetEnd;
    private float scale;
    private final StatusBarPanel owner;

    public ProgressBarUpdater(StatusBarPanel sbp)
    {
        owner = sbp;
    }

    public void setRange(int minimum, int maximum, int baseValue, int target)
    {
        this.minValue = minimum;
        this.maxValue = maximum;
        this.baseValue = baseValue;
        this.targetEnd = target;
        // For example, min 0, max 200, base 20 and target 60 give a scale of 0.2, so value 100
        // maps to 20 + 20 = 40.
        scale = 1.0f / (float) (this.maxValue - this.minValue) * (float) (this.targetEnd - this.baseValue);
        this.currentValue = this.baseValue;
        this.lastValue = baseValue;
        StatusBarPanel.getProgressBar(owner).setMinimum(0);
        StatusBarPanel.getProgressBar(owner).setMaximum(100);
    }

    public void setPosition(int value)
    {
        currentValue = baseValue + (int) ((float) (value - minValue) * scale);
        // Values at or below the last shown one, or beyond targetEnd, are dropped, so the bar
        // never moves back or past its slice.
        if (currentValue <= targetEnd && currentValue > lastValue)
        {
            lastValue = currentValue;
            if (StatusBarPanel.getProgressBar(owner) != null)
            {
                StatusBarPanel.getProgressBar(owner).setValue(currentValue);
                owner.repaintProgress();
            }
        }
    }
}
