/*
 * HeaderStory subtype that only adds a fixed toString returning its class name.
 */
package com.tf.write.model;

class PrimaryHeaderStory extends HeaderStory {
  public String toString() {
    return "PrimaryHeaderStory";
  }
}
