package com.tf.write.model;

class CellGroupIterator extends GroupIterator {

    public CellGroupIterator(XML.Tag tag, ContentHost storage) {
        super(tag, storage);
    }

    /**
     * Null when the walker has no current element.
     */
    public AttributeMap getAttributes() {
        Element e = walker.current();
        if (e != null) {
            return e.getAttributes();
        }
        return null;
    }

    public String toString() {
        return walker.current().toString();
    }

    /**
     * Ensure that we are inside some group, and that the current group is a
     * subset of a top-level group. That is, repeatedly skip any non top-level
     * groups we are inside, such as a header in a cell in our desired table.
     * This assures group completeness.
     */
    public void next() {
        // go back out one group to start searching...
        skipGroupBackward(walker);
        while (isValid()) {
            // we've found a group of the right type and it's at the top level
            // of the table
            if (walker.current().getStartOffset() >= position && walker.current().getAttributes().getAttribute(ModelProperties.nameKey) == tag) {
                anchorGroup();
                break;
            }
            skipGroupBackward(walker);
        }
    }

    // skip to the innermost group that encapsulates the right tag type
    void skipGroupBackward(ElementWalker iterator) {
        // Always steps at least once, so the current group is never matched again; stops at null
        // when elements run out.
        iterator.previous();
        while (iterator.current() != null
                && iterator.current().getAttributes().getAttribute(ModelProperties.nameKey) != tag) {
            iterator.previous();
        }
    }

    // expand this group to its parents... assures it is complete and not a sub-
    // or partial-group
    void anchorGroup() {
        // Leaf attributes, compared with each enclosing group below.
        AttributeMap tableGroupAttr = getAttributes();
        // we are at the leaf group... grab its end offset
        position = walker.current().getEndOffset();
        // A clone, so the walker itself stays on the leaf group.
        ElementWalker iterator = (ElementWalker) walker.clone();
        skipGroupBackward(iterator);
        // start working our way up the parents while the attributes match
        while (iterator.current() != null) {
            Element e = iterator.current();
            AttributeMap attr = e.getAttributes();
            // Climbs while enclosing groups carry attributes equal to the leaf's; position ends at
            // the end of the outermost one.
            if (attr != null && attr.equals(tableGroupAttr)) {
                position = e.getEndOffset();
                skipGroupBackward(iterator);
            } else {
                break;
            }
        }
    }
}
