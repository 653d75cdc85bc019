package com.tf.write.model;

/**
 * Typed range that also keeps an element, an index and a dirty flag.
 */
public class ElementEntry extends TypedRange {
  /**
   * Once the dirty flag is set, no method in this class clears it.
   */
  private Element element = null;
  private int index = 0;
  private boolean dirty = false;
  public ElementEntry(Element run, InlineObject type) {
    super(run, type);
  }
  public int getIndex() {
    return index;
  }
  public Element getElement2() {
    return element;
  }
  public void setIndex(int index) {
    this.index = index;
  }
  public void setElement(Element element) {
    this.element = element;
  }
  public void markDirty() {
    dirty = true;
  }
  public boolean isDirty() {
    return dirty;
  }
}
