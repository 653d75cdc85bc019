package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

/**
 * The pages of the document, one view per LayoutLine, flowed down the component (side by side
 * when there is room). Kept index-aligned with the layout tree.
 */
public class LayoutContainer extends FlowView {
    public LayoutContainer(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    public void add(ChildView page) {
        replaceRange(getChildCount(), 0, new ChildView[] {page});
    }

    public void splice(int index, int count, ChildView[] pages) {
        replaceRange(index, count, pages);
    }

    /** Index of the page holding offset (the last page for the document end), -1 when empty. */
    public int indexOfOffset(int offset) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            if (offset < getChild(i).getEndOffset()) {
                return i;
            }
        }
        return n - 1;
    }

    /** The page view holding offset, null when there are no pages. */
    public ChildView getChildAt(int offset) {
        int i = indexOfOffset(offset);
        return i < 0 ? null : getChild(i);
    }

    /** The page view at index. */
    public ChildView getPagePart(int index) {
        return getChild(index);
    }

    protected void updateLayout(boolean major, boolean minor) {
    }
}
