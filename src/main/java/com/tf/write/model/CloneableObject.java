/*
 * Implements PublicCloneable with a clone method that returns null.
 */
package com.tf.write.model;

import com.tf.drawing.PublicCloneable;

public class CloneableObject implements PublicCloneable {
    public Object clone() {
        return null;
    }
}
