package com.tf.write.model;

/**
 * A text range spanning the dot and the mark of a caret.
 * 
 * @see DocumentCaret
 */
class ColumnRange implements TextRange {
  /**
   * Package-visible and mutable; the range follows this caret's current dot and mark.
   */
  DocumentCaret bounds;

  private final DocumentCaret origin;

  /**
   * Constructor taking two DocumentCaret objects
   * 
   * @param p0
   *          the owning caret
   * @param p1
   *          the caret whose dot and mark bound the range
   */
  ColumnRange(DocumentCaret p0, DocumentCaret p1) {
    origin = p0;
    bounds = p1;
  }

  /**
   * Returns the absolute text index of the lower end of the range
   * 
   * @return int the minimum absolute text index of the range
   */
  public int getMin() {
    // The order of dot and mark does not matter: dot 8 and mark 3 give min 3 and max 8.
    return Math.min(bounds.dot, bounds.mark);
  }

  /**
   * Returns the absolute text index of the higher end of the range
   * 
   * @return int the maximum absolute text index of the range
   */
  public int getMax() {
    return Math.max(bounds.dot, bounds.mark);
  }

  /**
   * Compares the text range with another text range
   * 
   * @param obj
   *          the specimen object
   * @return int -1 if less than the second param +1 if greater, or 0 if they
   *         match
   * @see java.lang.Comparable#compareTo
   */
  public int compareTo(Object obj) {
    // Throws ClassCastException if obj is not a TextRange.
    return compareRange((TextRange) obj);
  }

  /**
   * Compare the text range with another text range
   * 
   * @param position
   *          the TextRange being compared
   * @return int -1 if less than the second param +1 if greater, or 0 if they
   *         match
   */
  public int compareRange(TextRange position) {
    // Ordered by lower end first, then by upper end: <2,5> sorts before <2,7>, which sorts before
    // <3,4>. Equal ends give 0.
    if (getMin() < position.getMin()) {
      return -1;
    }
    if (getMin() > position.getMin()) {
      return 1;
    }
    if (getMax() < position.getMax()) {
      return -1;
    }
    return getMax() == position.getMax() ? 0 : 1;
  }

  /**
   * Return the string description of the range
   * 
   * @return String the description
   */
  public String toString() {
    return "<" + getMin() + "," + getMax() + ">";
  }
}
