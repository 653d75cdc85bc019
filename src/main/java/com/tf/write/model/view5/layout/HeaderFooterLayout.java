/*
 * Gathers a page's header or footer area. Each add method records the box in its own typed list
 * and also adds it as a child. Adding a child widens this box's text range to cover it, and
 * children keep insertion order across all three kinds. The header and split flags are fixed at
 * construction.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

import java.util.ArrayList;

/** A page's header or footer area: the header (or footer) layouts and the body parts beside them. */
public class HeaderFooterLayout extends LayoutBox {
    private final boolean header;
    private final boolean split;
    private final ArrayList<HeaderLayout> headers = new ArrayList<HeaderLayout>();
    private final ArrayList<FooterLayout> footers = new ArrayList<FooterLayout>();
    private final ArrayList<LayoutBox> bodies = new ArrayList<LayoutBox>();

    public HeaderFooterLayout(Element element, int start, int end, boolean header, boolean split) {
        super(element, start, end);
        this.header = header;
        this.split = split;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isSplit() {
        return split;
    }

    public void addHeader(HeaderLayout h) {
        headers.add(h);
        addChild(h);
    }

    public void addFooter(FooterLayout f) {
        footers.add(f);
        addChild(f);
    }

    public void addBody(LayoutBox b) {
        bodies.add(b);
        addChild(b);
    }

    public HeaderLayout[] getHeaderLayouts() {
        // Both array getters return a new array each call, so callers cannot change the stored
        // lists through them.
        return headers.toArray(new HeaderLayout[headers.size()]);
    }

    public FooterLayout[] getFooterLayouts() {
        return footers.toArray(new FooterLayout[footers.size()]);
    }

    /**
     * Unlike the array getters, this returns the internal list itself rather than a copy.
     */
    public ArrayList getBodyLayouts() {
        return bodies;
    }
}
