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
    ContentHost getContent();

    /**
     * Returns the parent of this element.
     */
    Element getParent();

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
    int indexOf(int pos);

    /**
     * @return the number of child elements
     */
    int getChildCount();

    /**
     * @param index the index of the child
     * @return the child element for the given index
     */
    Element getChild(int index);

    /**
     * @return true if is leaf otherwise false
     */
    boolean isLeaf();

}
