package com.tf.write.model;

/** A hit on a table ruler marker: the element of the marker and its index among the markers. */
public class Marker extends Handle {
    private int index;

    public Marker(Element element, InlineObject type) {
        super(element, type);
    }

    public Element getElement2() {
        return getElement();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
