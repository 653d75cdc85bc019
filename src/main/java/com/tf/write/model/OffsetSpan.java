/*
 * Holds a start and an end offset together with the document context they belong to.
 */
package com.tf.write.model;

public class OffsetSpan {
  public int start;
  public int end;
  public DocumentContext owner;

  public OffsetSpan(int start, int end, DocumentContext owner) {
    this.start = start;
    this.end = end;
    this.owner = owner;
  }
}
