package com.tf.write.model;

/**
 * Walks the elements of a document that carry a tag, one group at a time; position is the end
 * of the current group.
 */
abstract class GroupIterator extends ElementState {
    protected final XML.Tag tag;
    protected final ElementWalker walker;
    protected int position;

    GroupIterator(XML.Tag tag, ContentHost storage) {
        this.tag = tag;
        this.walker = new ElementWalker(storage.getRootElement());
        walker.first();
    }

    public int getStartOffset() {
        Element e = walker.current();
        return e == null ? -1 : e.getStartOffset();
    }

    public int getEndOffset() {
        return position;
    }

    public boolean isValid() {
        return walker.current() != null;
    }

    public XML.Tag getTag() {
        return tag;
    }
}
