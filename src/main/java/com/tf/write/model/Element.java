package com.tf.write.model;

/**
 * An element that is managed as a node in a tree
 * of elements. The element is represented by a set of
 * attributes and has a beginning offset and an end offset
 * in the content.
 */
public interface Element {

    /**
     * Returns the <code>ContentHost</code> the element belongs to.
     */
    ContentHost getDocument();

    /**
     * Returns the parent of this element.
     */
    Element getParentElement();

    /**
     * Returns the name of the element.
     */
    String getName();
    
    /** Returns the collection of attributes. */
    AttributeMap getAttributes();

    /** 
     * Returns the starting offset in the document model for the element.
     */
    int getStartOffset();

    /** 
     * Returns the ending offset in the document model for the element.
     */
    int getEndOffset();

    /**
     * Gets the child index for a location in the content.
     *
     * @param pos the model location
     * @return the child index
     */
    int getElementIndex(int pos);

    /**
     * @return the number of child elements
     */
    int getElementCount();

    /**
     * @param index the index of the child
     * @return the child element for the given index
     */
    Element getElement(int index);

    /**
     * @return true if is leaf otherwise false
     */
    boolean isLeaf();


    /** The id of the element's tag, or -1 without one. */
    default int getTagId() {
        Object tag = getAttributes().getAttribute(ModelKey.nameKey);
        return tag instanceof XML.Tag ? ((XML.Tag) tag).getId() : -1;
    }

    /** The element's index among its parent's children; 0 for the root. */
    default int getIndex() {
        Element p = getParentElement();
        if (p != null) {
            for (int i = 0; i < p.getElementCount(); i++) {
                if (p.getElement(i) == this) {
                    return i;
                }
            }
        }
        return 0;
    }
}
