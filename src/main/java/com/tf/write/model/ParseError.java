package com.tf.write.model;

/**
 * Defines a type of Error called <code>ParseError</code>
 * 
 * @see Error
 */
public class ParseError extends Error {

  /**
   * Creates the error with the given message.
   * 
   * @param str the message
   */
  public ParseError(String str) {
    // This is an Error rather than a checked exception, so callers need not declare it.
    super(str);
  }
}
