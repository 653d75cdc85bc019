/*
 * Holds a drawing layout, an integer index and the registry that owns the pair; no shown method
 * changes these after construction.
 */
package com.tf.write.model.view5.layout;

public class LayoutRef {

    private DrawingLayout layout;
    private int index;
    private final LayoutRegistry owner;

    private LayoutRef(LayoutRegistry owner, DrawingLayout layout, int index) {
        this.owner = owner;
        this.layout = null;
        this.index = -1;

        this.layout = layout;
        this.index = index;
    }

    public DrawingLayout getLayout() {
        return layout;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Package-level constructor; the last argument is not used.
     */
    LayoutRef(LayoutRegistry owner, DrawingLayout l, int i, AttrMap a) {
        // Delegates to the three-argument constructor, so both forms store the same values.
        this(owner, l, i);
    }
}
