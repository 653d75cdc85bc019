package com.tf.write.model.view5.layout;

import java.util.ArrayList;

/** The objects placed on a line with the line index of each. */
public class LayoutObjectList {
    private final ArrayList<LayoutObject> objects = new ArrayList<LayoutObject>();
    private final ArrayList<Integer> indices = new ArrayList<Integer>();

    /** False when an object is already kept at index. */
    public boolean add(LayoutObject object, int index) {
        if (indices.contains(Integer.valueOf(index))) {
            return false;
        }
        objects.add(object);
        indices.add(Integer.valueOf(index));
        return true;
    }

    public void clear() {
        objects.clear();
        indices.clear();
    }

    public boolean hasObjects() {
        return !objects.isEmpty();
    }

    public int size() {
        return objects.size();
    }

    public LayoutObject get(int i) {
        return objects.get(i);
    }
}
