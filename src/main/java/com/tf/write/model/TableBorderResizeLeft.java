/*
 * Width type that passes null to its base and shows as "TBLRSZ_LEFT"; the ShapeTypeTag constructor
 * ignores its argument.
 */
package com.tf.write.model;

class TableBorderResizeLeft extends TableWidthType {
    
    TableBorderResizeLeft() {
        super(null);
    }

    public String toString() {
        return "TBLRSZ_LEFT";
    }

    TableBorderResizeLeft(ShapeTypeTag shapetypetag) {
        this();
    }
}
