/*
 * Adapts a DocumentController to these model calls by forwarding each one to the controller's
 * remove and insertString. replaceText removes first and then inserts at the same start offset p0.
 * The constructor is private, so only code inside this class can create instances.
 */
package com.tf.write.model;

/**
 * Wraps a DocumentController as a content model.
 */
 
class ModelWrapper
    extends ModelWrapperBase {
  
  private final DocumentController model;

  private ModelWrapper(DocumentController model) {
    super();
    this.model = model;
  }

  public ContentHost getModel() {
    return model;
  }

  public void setAttributes(int p0, int p1, boolean p2)
      throws ErrorCodeException {
    model.remove(p0, p1, p2);
  }

  public void applyAttributes(int p0, String p1, AttributeMap attr)
        throws ErrorCodeException {
    insertText(p0, p1, attr, false);
  }

  public void insertText(int p0, String p1, AttributeMap attr, boolean fireEvent)
        throws ErrorCodeException {
    model.insertString(p0, p1, attr, false, fireEvent);
  }
  
  public void replaceText(int p0, int p1, String p2, AttributeMap attr, boolean interpretAsKeyStroke)
      throws ErrorCodeException {
    model.remove(p0, p1, interpretAsKeyStroke);
    model.insertString(p0, p2, attr, false, interpretAsKeyStroke);
  }
}
