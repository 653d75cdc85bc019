package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

/** The flow of pages as drawings see it: page count, the flow's insets and each page's offset. */
public abstract class PageLayout extends LayoutContainer {
    public PageLayout(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    public int getCount() {
        return getChildCount();
    }

    public int getLeft() {
        return getLeftInset();
    }

    public int getTop() {
        return getTopInset();
    }
}
