package com.tf.write.model;

/** The text of a document as editing code reads and removes it. */
public interface StreamHandler {
    int getLength();

    String getText(int offset, int length) throws ErrorCodeException;

    void remove(int offset, int length) throws ErrorCodeException;

    /** The element at the top of the document's element tree. */
    Element getRootElement();

    /** Like getText, but a bad range throws {@link DocException}. */
    default String getTextRange(int offset, int length) {
        try {
            return getText(offset, length);
        } catch (ErrorCodeException e) {
            throw new DocException(e.getMessage(), offset);
        }
    }

    /** Like remove, but a bad range throws {@link DocException}. */
    default void removeText(int offset, int length) {
        try {
            remove(offset, length);
        } catch (ErrorCodeException e) {
            throw new DocException(e.getMessage(), offset);
        }
    }
}
