package com.tf.write.model.view5;

import com.tf.write.model.view5.view.ChildView;

import java.util.ArrayList;

/** Where a shape is shown: pairs of the view it is laid out in and the page view that displays it. */
public class MemoryInfo {
    private final ArrayList<ChildView> layoutChildren = new ArrayList<ChildView>();
    private final ArrayList<ChildView> displayChildren = new ArrayList<ChildView>();

    public void add(ChildView layoutChild, ChildView displayChild) {
        layoutChildren.add(layoutChild);
        displayChildren.add(displayChild);
    }

    public int getCount() {
        return layoutChildren.size();
    }

    public ChildView getLayoutChild(int i) {
        return layoutChildren.get(i);
    }

    public ChildView getDisplayChild(int i) {
        return displayChildren.get(i);
    }
}
