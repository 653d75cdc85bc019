package com.tf.write.model;

/** Steps through the elements of one tag in document order, either branches or leaves. */
abstract class TagElementState extends ElementState {
    private final XML.Tag tag;
    private final boolean leaves;
    private final ElementIterator it;
    private Element current;

    TagElementState(XML.Tag tag, DocumentController doc, boolean leaves) {
        this.tag = tag;
        this.leaves = leaves;
        it = new ElementIterator(doc.getDefaultRootElement());
        next();
    }

    public void next() {
        do {
            current = it.next();
        } while (current != null && (current.isLeaf() != leaves || current.getAttributes().getAttribute(ModelKey.nameKey) != tag));
    }

    public boolean isValid() {
        return current != null;
    }

    public AttributeMap getAttributes() {
        return current == null ? null : current.getAttributes();
    }

    public int getStartOffset() {
        return current == null ? -1 : current.getStartOffset();
    }

    public int getEndOffset() {
        return current == null ? -1 : current.getEndOffset();
    }

    public XML.Tag getTag() {
        return tag;
    }

    /** The element the state is at, or null past the last one. */
    public Element getElement() {
        return current;
    }
}
