package com.tf.write.model.view5.view;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Shape;
import java.awt.event.MouseEvent;

/**
 * The pages of the document, one view per LayoutLine, flowed down the component (side by side
 * when there is room). Kept index-aligned with the layout tree.
 */
public class LayoutContainer extends FlowView {
    private int hitPage = -1;

    public LayoutContainer(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    public void add(ChildView page) {
        replaceRange(getChildCount(), 0, new ChildView[] {page});
    }

    public void splice(int index, int count, ChildView[] pages) {
        replaceRange(index, count, pages);
    }

    /**
     * A point looked up (by a click or a caret move, not while the mouse only moves over the
     * pages) selects its page: the text of a header or footer, shown on each page of its section,
     * is then shown on that page.
     */
    public int viewToModel(float x, float y, Shape alloc, Direction[] bias, int mode) {
        AWTEvent event = EventQueue.getCurrentEvent();
        if (!(event instanceof MouseEvent) || event.getID() != MouseEvent.MOUSE_MOVED) {
            hitPage = rowIndexAt((int) x, (int) y, alloc.getBounds());
        }
        return super.viewToModel(x, y, alloc, bias, mode);
    }

    /**
     * The page hit last when it shows a header or footer holding offset, the last page showing
     * offset when it lies in an endnote's text (shown after the text's end, its reference's page
     * holds it too; the endnote's start is the caret before its reference), else the page holding
     * offset.
     */
    public int getViewIndex(int offset, Direction bias) {
        ChildView page = hitPage >= 0 && hitPage < getChildCount() ? getChild(hitPage) : null;
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            if (page.getChild(i) instanceof HeaderFooterView && page.getChild(i).containsOffset(offset)) {
                return hitPage;
            }
        }
        Element note = getContainer() != null && getContainer().getContent() instanceof XMLDocument
                ? ((XMLDocument) getContainer().getContent()).findTagAt(offset, XML.Tag.ENDNOTE) : null;
        boolean endnote = note != null && offset > note.getStartOffset();
        for (int p = getChildCount() - 1; endnote && p >= 0; p--) {
            for (int i = 0; i < getChild(p).getChildCount(); i++) {
                if (getChild(p).getChild(i).containsOffset(offset)) {
                    return p;
                }
            }
        }
        return super.getViewIndex(offset, bias);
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
