package com.tf.write.model;

/** A document seen as a plain content model: text in and out, attributes by range. */
abstract class ModelWrapperBase {
    public abstract ContentHost getModel();

    public abstract void setAttributes(int p0, int p1, boolean p2) throws ErrorCodeException;

    public abstract void applyAttributes(int p0, String p1, AttributeMap attr) throws ErrorCodeException;

    public abstract void insertText(int p0, String p1, AttributeMap attr, boolean fireEvent) throws ErrorCodeException;

    public abstract void replaceText(int p0, int p1, String p2, AttributeMap attr, boolean interpretAsKeyStroke)
            throws ErrorCodeException;
}
