/*
 * Table-level container that converts an element's position inside one child into a position
 * across all children. It also gathers child elements from all children or from one selected
 * child.
 */
package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;

import java.util.ArrayList;

public class SearchableFormatInfoContainer extends LogicalFormatInfoContainer {
    public SearchableFormatInfoContainer(Element elem) {
        super(elem);
    }

    public int[] locateByIndex(Element element) {
        // The result is {index across all children, index within the matching child}, or {-1, -1}.
        // E.g. a first child reporting a count of 3 and a second that finds the element at 1 give
        // {4, 1}.
        int[] index = new int[] { -1, -1 };
        int val = 0;
        int[] v3 = new int[] { 0 };
        for (int c = 0; c < getChildCount(); c++) {
            int v = getChild(c).getElementIndex(element, v3);
            if (v > -1) {
                index[0] = val + v;
                index[1] = v;
                break;
            } else {
                val += v3[0];
            }
        }
        return index;
    }

    /**
     * Same as locateByIndex, counting through getElementOffset.
     */
    public int[] locateByOffset(Element element) {
        int[] index = new int[] { -1, -1 };
        int val = 0;
        int v2[] = new int[] { 0 };
        for (int c = 0; c < getChildCount(); c++) {
            int v = getChild(c).getElementOffset(element, v2);
            if (v > -1) {
                index[0] = val + v;
                index[1] = v;
                break;
            } else {
                val += v2[0];
            }
        }
        return index;
    }

    public Element[] getChildElements(Element containing) {
        ArrayList list = new ArrayList(10);
        for (int i = 0; i < getChildCount(); i++) {
            FormatInfoNode node = getChild(i);
            // A null containing takes every child; otherwise only the child whose element is that
            // same object contributes.
            if (containing == null || containing == node.getElement()) {
                Element[] array = node.getChildElements(containing);
                if (array != null) {
                    for (int j = 0; j < array.length; j++) {
                        list.add(array[j]);
                    }
                }
            }
        }
        if (list.size() == 0) {
            return null;
        }
        Element[] array = new Element[list.size()];
        list.toArray(array);
        return array;
    }
}
