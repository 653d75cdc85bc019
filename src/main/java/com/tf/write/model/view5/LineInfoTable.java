/*
 * A line-format table rooted at the document's root element that adds the lookups page layout
 * needs. Loading, event handling and line lookups are synchronized on the table, so calls from
 * different threads run one at a time within them. Range lookups go to its first child, and the
 * next and previous lookups turn the parent's Integer.MIN_VALUE into -1. findFormatInfoAt walks
 * down to the leaf for a position, and the numbering methods count earlier elements that share a
 * name tag.
 */
package com.tf.write.model.view5;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.view5.format.LayoutFactory;
import com.tf.write.model.view5.formatInfo.FormatInfoNode;
import com.tf.write.model.view5.formatInfo.FormatLineInfo;
import com.tf.write.model.view5.formatInfo.LogicalFormatInfoContainer;
import com.tf.write.model.view5.formatInfo.SearchableFormatInfoContainer;

public class LineInfoTable extends LogicalFormatInfoContainer {

    private EditorView view;

    public LineInfoTable(Element root, EditorView view) {
        super(root);
        this.view = view;
    }

    /** Lines directly under the root are as wide as a column of the first section. */
    public float getSpacing() {
        Element root = getElement();
        return LayoutFactory.getColumnWidth(root.getElementCount() > 0 ? root.getElement(0) : root);
    }

    /**
     * Loads the table's children; the controller calls it at construction.
     */
    public synchronized void refreshLayout() {
        loadChildren();
    }
    public synchronized void handleEventMove(ViewEvent viewEvent) {
        super.handleEventMove(viewEvent);
    }
    public synchronized void handleEventIn(ViewEvent viewEvent) {
        super.handleEventIn(viewEvent);
    }
    public synchronized void handleEventOut(ViewEvent viewEvent) {
        super.handleEventOut(viewEvent);
    }
    public synchronized FormatLineInfo getLineFormatInfo2(int i) {
        return super.getLineFormatInfo2(i);
    }

    /**
     * Left and right ranges are looked up in the first child, which must be a
     * SearchableFormatInfoContainer.
     */
    public int[] getLeftRange(Element element) {
        return ((SearchableFormatInfoContainer) getChild(0)).locateByIndex(element);
    }

    /** The scale the pages are shown at (1 without a host). */
    public float getZoom() {
        return view == null || view.getParent() == null ? 1f : view.getScale();
    }

    public int[] getRightRange(Element element) {
        return ((SearchableFormatInfoContainer) getChild(0)).locateByOffset(element);
    }

    public Element[] getChildElements(Element element) {
        return getChild(0).getChildElements(element);
    }

    /**
     * Integer.MIN_VALUE from the parent means no value and becomes -1; the same holds for the
     * three methods below.
     */
    public int getNextValueA(int i) {
        int j = super.getNextValueA(i);
        if (j != Integer.MIN_VALUE) {
            return j;
        } else {
            return -1;
        }
    }

    public int getPrevValueA(int i) {
        int j = super.getPrevValueA(i);
        if (j != Integer.MIN_VALUE) {
            return j;
        } else {
            return -1;
        }
    }

    public int getNextValueB(int i) {
        int j = super.getNextValueB(i);
        if (j != Integer.MIN_VALUE) {
            return j;
        } else {
            return -1;
        }
    }

    public int getPrevValueB(int i) {
        int j = super.getPrevValueB(i);
        if (j != Integer.MIN_VALUE) {
            return j;
        } else {
            return -1;
        }
    }

    /**
     * Descends one level per step, using the child index each node finds for pos going forward. It
     * returns null as soon as a level finds none (-1), otherwise the leaf reached.
     */
    public FormatInfoNode findFormatInfoAt(int pos) {
        FormatInfoNode current;
        int i;

        for (current = this; !current.isLeaf(); current = current.getChild(i)) {
            i = current.findIndex(pos, Direction.FORWARD);
            if (i == -1) {
                return null;
            }
        }

        return current;
    }

    /**
     * Numbers of the elements tagged like element before it: [0] in the whole document, [1] in
     * its section. Used to number footnotes and table-of-contents entries.
     */
    public int[] getNoteNumbers(Element element) {
        return countBefore(element);
    }

    /**
     * Gives the same counts as getNoteNumbers.
     */
    public int[] getTocNumbers(Element element) {
        return countBefore(element);
    }

    /**
     * The tag is read from the element's name attribute and compared by identity. The section is
     * the nearest enclosing one, and the walk starts at the table's root element.
     */
    private int[] countBefore(Element element) {
        Object tag = element.getAttributes().getAttribute(com.tf.write.model.ModelProperties.nameKey);
        Element section = com.tf.write.model.view5.utils.TableNavigator.findAncestorByTag(element,
                com.tf.write.model.view5.utils.TableNavigator.SECTION);
        int[] counts = new int[2];
        countBefore(getElement(), tag, element.getStartOffset(), section, false, counts);
        return counts;
    }

    /**
     * Visits elements in document order, skipping any that start at or after limit together with
     * their descendants, so the element itself is not counted. inSection turns true on reaching
     * section and stays true only for its descendants. Example: three matching elements before the
     * limit, one of them inside section, give [3, 1].
     */
    private static void countBefore(Element e, Object tag, int limit, Element section, boolean inSection,
            int[] counts) {
        if (e == null || e.getStartOffset() >= limit) {
            return;
        }
        inSection |= e == section;
        if (e.getAttributes() != null && e.getAttributes().getAttribute(com.tf.write.model.ModelProperties.nameKey) == tag) {
            counts[0]++;
            if (inSection) {
                counts[1]++;
            }
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            countBefore(e.getElement(i), tag, limit, section, inSection, counts);
        }
    }
}
