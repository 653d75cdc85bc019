/*
 * Represents a childless element whose bounds are two document positions made at construction, so
 * its start and end offsets follow text edits; the child queries always answer empty.
 */
package com.tf.write.model;

/** An element over a range of text, [start, end), which follows the edits of the text. */
public class LeafElement extends BaseElement {
    private final FieldResult start;
    private final FieldResult end;

    public LeafElement(DocumentController document, Element parent, AttributeMap a, int p0, int p1) {
        super(document, parent, a);
        try {
            start = document.createPosition(p0);
            end = document.createPosition(p1);
        } catch (ErrorCodeException e) {
            // A position that can't be made turns into an unchecked DocException carrying p0, so
            // callers need no checked handler.
            throw new DocException("Can't create positions " + p0 + "," + p1, p0);
        }
    }

    public int getStartOffset() {
        return start.getOffset();
    }

    public int getEndOffset() {
        return end.getOffset();
    }

    public Element getElement(int index) {
        return null;
    }

    public int getElementCount() {
        return 0;
    }

    public int findChildIndex(int pos) {
        return -1;
    }

    public boolean isLeaf() {
        return true;
    }

    public String toString() {
        return "LeafElement(" + getName() + ") " + getStartOffset() + "," + getEndOffset() + "\n";
    }
}
