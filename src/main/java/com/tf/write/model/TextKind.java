/*
 * An inline object whose string form is always "TEXT".
 */
package com.tf.write.model;

class TextKind extends InlineObject {
  
  public String toString() {
    return "TEXT";
  }
}
