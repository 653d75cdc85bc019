package com.tf.write.model;

/**
 * Marker type whose string form is "INLINESHAPE".
 */
class InlineShapeMarker extends InlineObject {
    /**
     * Private constructor: only this class can create an instance.
     */
    InlineShapeMarker() {
    }
    
    public String toString() {
        return "INLINESHAPE";
    }
    
}
