/*
 * Contract for turning a position, relative to a maximum position, into a float.
 */
package com.tf.write.model;

public interface Interpolator {
  public abstract float interpolate(float position,int maxposition);
}
