package com.tf.write.model;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Base of the document's elements. An element is its own attribute set: attributes not set on
 * it are looked up in its resolve parent and then in its parent element, up to a note.
 */
public abstract class AbstractElement implements Element, AttributeSet, Serializable {
    protected final DocumentController document;
    protected Element parent;
    protected AttributeSetImpl attributes;

    protected AbstractElement(DocumentController document, Element parent, AttributeMap a) {
        this.document = document;
        this.parent = parent;
        attributes = a == null ? new AttributeSetImpl() : new AttributeSetImpl(a);
    }

    public abstract Element getElement(int index);

    public abstract int getElementCount();

    /** The index of the child containing pos; -1 for a leaf. */
    public abstract int findChildIndex(int pos);

    public ContentHost getDocument() {
        return document;
    }

    public Element getParentElement() {
        return parent;
    }

    /** The tag name, such as "w:p"; null without a name attribute. */
    public String getElementName() {
        Object n = attributes.getAttribute(ModelKey.nameKey);
        return n == null ? null : n.toString();
    }

    public String getName() {
        return getElementName();
    }

    public AttributeMap getAttributes() {
        return this;
    }

    public int getElementIndex(int pos) {
        return findChildIndex(pos);
    }

    /** Replaces length children from index by elems; only branches have children. */
    public void replaceElements(int index, int length, Element[] elems) {
        throw new UnsupportedOperationException("leaf element");
    }

    public void replace(int index, int length, Element[] elems) {
        replaceElements(index, length, elems);
    }

    public Object getAttribute(Object key) {
        Object v = attributes.getAttribute(key);
        // a border set is its element's own (a paragraph's, a cell's, a table's): a paragraph in a
        // bordered table has none
        if (v == null && parent != null && key != ModelKey.resolverKey && key != ModelKey.nameKey
                && key != ModelProperties.BORDERS) {
            AttributeMap p = parent.getAttributes();
            // a note's text takes nothing from the paragraph the note stands in (its list, alignment, font)
            Object note = p == null ? null : p.getAttribute(ModelKey.nameKey);
            if (p != null && note != XML.Tag.FOOTNOTE && note != XML.Tag.ENDNOTE) {
                v = p.getAttribute(key);
            }
        }
        return v;
    }

    public Enumeration getAttributeNames() {
        return attributes.getAttributeNames();
    }

    public int getAttributeCount() {
        return attributes.getAttributeCount();
    }

    public boolean isDefined(Object key) {
        return attributes.isDefined(key);
    }

    public AttributeMap copyAttributes() {
        return attributes.copyAttributes();
    }

    public AttributeMap getResolveParent() {
        AttributeMap p = attributes.getResolveParent();
        return p != null || parent == null ? p : parent.getAttributes();
    }

    public void addAttribute(Object key, Object value) {
        attributes.addAttribute(key, value);
    }

    public void removeAttribute(Object key) {
        attributes.removeAttribute(key);
    }
}
