/*
 * Walks an element tree in preorder with an explicit stack. path holds the elements from the root
 * down to the current one, and index holds, at the same positions, the child last entered under
 * each. An empty path means either not yet started (index empty) or finished (index holding one
 * Integer.MIN_VALUE marker), and next uses this to decide whether to restart.
 */
package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

/** Walks an element tree depth first: each element before its children. */
public class ElementIterator implements Cloneable {
    private final Element root;
    /**
     * Kept in step with path; -1 means no child of that element has been entered yet.
     */
    private List<Element> path = new ArrayList<Element>();
    private List<Integer> index = new ArrayList<Integer>();

    public ElementIterator(Element root) {
        this.root = root;
    }

    public Element first() {
        path.clear();
        index.clear();
        if (root != null) {
            path.add(root);
            index.add(-1);
        }
        return current();
    }

    public Element current() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The depth of the current element; the root is at 1. */
    public int getDepth() {
        return path.size();
    }

    /** Moves to the next element, or past the end (null). */
    public Element next() {
        if (path.isEmpty()) {
            // Before any call, next starts at the root; once the end marker is set it keeps
            // returning null.
            return index.isEmpty() ? first() : null;
        }
        while (!path.isEmpty()) {
            int top = path.size() - 1;
            Element e = path.get(top);
            // Example: the root at index 0 with two children moves to i = 1 and enters its second
            // child.
            int i = index.get(top) + 1;
            if (i < e.getElementCount()) {
                index.set(top, i);
                path.add(e.getElement(i));
                index.add(-1);
                return current();
            }
            path.remove(top);
            index.remove(top);
        }
        // Marks the end so that a later next does not restart at the root.
        index.add(Integer.MIN_VALUE);
        return null;
    }

    /** Moves to the element before the current one in walking order. */
    public Element previous() {
        if (path.isEmpty()) {
            return null;
        }
        int top = path.size() - 1;
        path.remove(top);
        index.remove(top);
        if (path.isEmpty()) {
            index.add(Integer.MIN_VALUE);
            return null;
        }
        // The parent's index still points at the element just left, so one less is its previous
        // sibling.
        int i = index.get(top - 1) - 1;
        index.set(top - 1, i);
        // With no earlier sibling, the parent itself comes just before in preorder.
        if (i < 0) {
            index.set(top - 1, -1);
            return current();
        }
        Element e = path.get(top - 1).getElement(i);
        path.add(e);
        index.add(e.getElementCount() - 1);
        // The predecessor is the deepest last descendant of that sibling; each index is set to the
        // last child so next continues past it.
        while (!e.isLeaf() && e.getElementCount() > 0) {
            e = e.getElement(e.getElementCount() - 1);
            path.add(e);
            index.add(e.getElementCount() - 1);
        }
        return current();
    }

    public Object clone() {
        try {
            ElementIterator c = (ElementIterator) super.clone();
            // Copies both lists so that the clone and this iterator advance independently while
            // sharing root.
            c.path = new ArrayList<Element>(path);
            c.index = new ArrayList<Integer>(index);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
