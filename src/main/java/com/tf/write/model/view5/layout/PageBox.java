/*
 * Adds footnote and endnote lists to a page band. It also exposes the band's floating boxes as a
 * list.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

import java.util.ArrayList;

/** A page with the boxes floating over it and its footnote and endnote areas. */
public class PageBox extends LayoutLine {
    private final ArrayList<LayoutBox> footnotes = new ArrayList<LayoutBox>();
    private final ArrayList<LayoutBox> endnotes = new ArrayList<LayoutBox>();

    public PageBox(Element element, int start, int end) {
        super(element, start, end);
    }

    public ArrayList getFloatingBoxes() {
        // A fresh list is built on each call, and it is empty when no floating box was added.
        ArrayList<LayoutBox> list = new ArrayList<LayoutBox>();
        LayoutBox[] boxes = getChildBoxes();
        for (int i = 0; boxes != null && i < boxes.length; i++) {
            list.add(boxes[i]);
        }
        return list;
    }

    public ArrayList getFootnoteList() {
        // The page's own list is returned, so changes the caller makes are kept on the page.
        return footnotes;
    }

    public ArrayList getEndnoteList() {
        return endnotes;
    }
}
