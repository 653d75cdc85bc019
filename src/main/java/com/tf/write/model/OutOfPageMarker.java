/*
 * Inline marker object whose text form is "OUTOFPAGE".
 */
package com.tf.write.model;

class OutOfPageMarker extends InlineObject{

    OutOfPageMarker() {
        super();
    }

    public String toString() {
        return  "OUTOFPAGE";
    }
}
