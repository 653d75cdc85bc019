/*
 * Two-value type-safe enumeration compared by identity, whose toString returns the label given at
 * construction.
 */
package com.tf.write.model;

public final class Direction {
  public static final Direction FORWARD = new Direction("Forward");
  public static final Direction BACKWARD = new Direction("Backward");
  private String label;
  public String toString() {
  	return label;
  }
  private Direction(String label) {
    this.label = label;
  }
}
