package com.tf.write.model;

/**
 * DocumentDefaults holds commonly used defaults like
 * DEFAULT_SIZE.
 */
public class DocumentDefaults {
  /**
   * Not final, so a change here affects every class that reads it.
   */
  public static int DEFAULT_SIZE = 212;
}
