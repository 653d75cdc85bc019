/*
 * Contract for computing a wrapped width and an offset from a width.
 */
package com.tf.write.model;

public interface MeasureFunction {

    public float computeWidth(float wordWrapWidth, Interpolator interpolator);

    public float computeOffset(int offset, int widthUpTo);
}
