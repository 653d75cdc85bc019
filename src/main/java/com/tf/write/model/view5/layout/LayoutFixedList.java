package com.tf.write.model.view5.layout;

/** A layout list whose boxes stay in the areas they were built for (not every area got one). */
public class LayoutFixedList extends LayoutList {
    public boolean isFlowing() {
        return false;
    }
}
