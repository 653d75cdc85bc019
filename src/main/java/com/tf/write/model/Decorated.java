package com.tf.write.model;

import java.awt.Shape;

/** A view that maps a text range to the shape it covers (for underline-style decorations). */
public interface Decorated {
    Shape getRangeShape(int p0, Direction b0, int p1, Direction b1, Shape alloc) throws ErrorCodeException;

    /** The shape of p0..p1 in the view's allocation; a range the view cannot show throws DocException. */
    default Shape modelToView(int p0, Direction b0, int p1, Direction b1, Shape alloc) {
        try {
            return getRangeShape(p0, b0, p1, b1, alloc);
        } catch (ErrorCodeException e) {
            throw new DocException(e.getMessage(), p0);
        }
    }
}
