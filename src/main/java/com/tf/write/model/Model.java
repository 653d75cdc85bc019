package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

import com.tf.write.model.event.EventType;

/**
 * A document with styled text: a tree of branch elements over runs of text. Insertions and
 * removals rebuild the smallest part of the tree they touch from a flat list of start tags, end
 * tags and runs, in which the change is spliced or cut out; each rebuild is an undoable
 * replacement of children recorded in the change event.
 */
public abstract class Model extends DocumentController {
    /** A line break inside a paragraph. */
    public static final char[] BREAK_CHARS = {'\u000B'};
    /** The character standing for an object in the text. */
    public static final char[] PLACEHOLDER_CHARS = {'\uFFFC'};
    /** The character standing for a note reference or another generated mark. */
    public static final char[] SPECIAL_CHARS = {'\u0002'};

    private final Element root;

    protected Model(TextModel content, Owner owner) {
        super(content, owner);
        root = createDefaultTree();
    }

    /** An empty document: a root with one paragraph holding one run over the final newline. */
    protected AbstractElement createDefaultTree() {
        BranchElement r = (BranchElement) createBranchElement(null, null);
        BranchElement p = (BranchElement) createBranchElement(r, null);
        p.replace(0, 0, new Element[] {createLeafElement(p, null, 0, 1)});
        r.replace(0, 0, new Element[] {p});
        return r;
    }

    protected Element createLeafElement(Element parent, AttributeMap a, int p0, int p1) {
        return new LeafElement(this, parent, a, p0, p1);
    }

    protected Element createBranchElement(Element parent, AttributeMap a) {
        return new BranchElement(this, parent, a);
    }

    public Element getDefaultRootElement() {
        return root;
    }

    /** The run (leaf) at pos. */
    public Element getCharacterElement(int pos) {
        Element e = root;
        while (!e.isLeaf()) {
            int i = e.getElementIndex(pos);
            e = e.getElement(Math.max(0, Math.min(i, e.getElementCount() - 1)));
        }
        return e;
    }

    /** The element holding the run at pos. */
    public Element getParagraphElement(int pos) {
        return getCharacterElement(pos).getParentElement();
    }

    /** The style the paragraph at pos resolves to, or null. */
    public Style getLogicalStyle(int pos) {
        AttributeMap p = getParagraphElement(pos).getAttributes().getResolveParent();
        return p instanceof Style ? (Style) p : null;
    }

    /** Tells the listeners that the whole document changed, as after its styles changed. */
    public void refresh() {
        writeLock();
        try {
            ElementChangeEvent e = new ElementChangeEvent(this, 0, getLength() + 1, EventType.CHANGE);
            e.end();
            fireChangedUpdate(e);
        } finally {
            writeUnlock();
        }
    }

    // ---- attributes

    /** Sets attributes on the runs of [offset, offset + length); replace drops their other attributes. */
    public void setCharacterAttributes(int offset, int length, AttributeMap s, boolean replace) {
        if (length <= 0) {
            return;
        }
        writeLock();
        try {
            ElementChangeEvent e = new ElementChangeEvent(this, offset, length, EventType.CHANGE);
            splitRunsAt(e, offset);
            splitRunsAt(e, offset + length);
            for (int pos = offset; pos < offset + length;) {
                Element run = getCharacterElement(pos);
                change(e, run, s, replace);
                pos = Math.max(pos + 1, run.getEndOffset());
            }
            e.end();
            fireChangedUpdate(e);
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        } finally {
            writeUnlock();
        }
    }

    /** Sets attributes on the paragraphs of [offset, offset + length). */
    public void setParagraphAttributes(int offset, int length, AttributeMap s, boolean replace) {
        writeLock();
        try {
            ElementChangeEvent e = new ElementChangeEvent(this, offset, length, EventType.CHANGE);
            for (int pos = offset; pos <= offset + Math.max(length - 1, 0);) {
                Element p = getParagraphElement(pos);
                change(e, p, s, replace);
                if (p.getEndOffset() > getLength()) {
                    break;
                }
                pos = Math.max(pos + 1, p.getEndOffset());
            }
            e.end();
            fireChangedUpdate(e);
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        } finally {
            writeUnlock();
        }
    }

    private void change(ElementChangeEvent e, Element el, AttributeMap s, boolean replace) {
        AttributeSet as = (AttributeSet) el.getAttributes();
        e.addEdit(new ElementUndoableEdit(el, s.copyAttributes(), replace));
        if (replace) {
            Object name = as.isDefined(ModelKey.nameKey) ? as.getAttribute(ModelKey.nameKey) : null;
            as.removeAttributes(as);
            if (name != null && !s.isDefined(ModelKey.nameKey)) {
                as.addAttribute(ModelKey.nameKey, name);
            }
        }
        as.addAttributes(s);
    }

    /** Splits the run containing pos into two runs at pos, unless pos is a run boundary. */
    private void splitRunsAt(ElementChangeEvent e, int pos) {
        Element run = getCharacterElement(pos);
        int s = run.getStartOffset(), end = run.getEndOffset();
        if (pos <= s || pos >= end) {
            return;
        }
        Element p = run.getParentElement();
        int i = p.getElementIndex(pos);
        AttributeMap a = run.getAttributes().copyAttributes();
        Element[] added = {createLeafElement(p, a, s, pos), createLeafElement(p, a, pos, end)};
        replaceChildren(e, p, i, 1, added);
    }

    private void replaceChildren(ElementChangeEvent e, Element branch, int index, int count, Element[] added) {
        Element[] removed = new Element[count];
        for (int k = 0; k < count; k++) {
            removed[k] = branch.getElement(index + k);
        }
        ((AbstractElement) branch).replace(index, count, added);
        e.addEdit(new ElementReplaceEdit(branch, index, removed, added));
    }

    // ---- lookups

    /** The document's own attributes (its properties), held by the root element. */
    public AttributeSet getDocumentAttributes() {
        return (AttributeSet) root.getAttributes();
    }

    /** Sets document attributes; replace drops the others first. */
    public void setDocumentAttributes(AttributeMap attrs, boolean replace) {
        writeLock();
        try {
            ElementChangeEvent e = new ElementChangeEvent(this, 0, getLength() + 1, EventType.CHANGE);
            change(e, root, attrs, replace);
            e.end();
            fireChangedUpdate(e);
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        } finally {
            writeUnlock();
        }
    }

    /** The innermost element at pos whose tag is one of tags, or null. */
    protected Element enclosing(int pos, XML.Tag... tags) {
        for (Element e = getCharacterElement(pos); e != null; e = e.getParentElement()) {
            Object tag = e.getAttributes().getAttribute(ModelKey.nameKey);
            for (XML.Tag t : tags) {
                if (tag == t) {
                    return e;
                }
            }
        }
        return null;
    }

    public Element getTextBox(int pos) {
        return enclosing(pos, XML.Tag.TEXTBOX, XML.Tag.TEXTBOX_CONTENT);
    }

    public Element getFrame(int pos) {
        return enclosing(pos, XML.Tag.FRAME);
    }

    public Element getHeaderFooter(int pos) {
        return enclosing(pos, XML.Tag.HEADER, XML.Tag.FOOTER);
    }

    /** The innermost block element (paragraph, cell, table ...) at pos. */
    public Element getBlockElement(int pos) {
        for (Element e = getCharacterElement(pos); e != null; e = e.getParentElement()) {
            Object tag = e.getAttributes().getAttribute(ModelKey.nameKey);
            if (tag instanceof XML.Tag && ((XML.Tag) tag).isBlock()) {
                return e;
            }
        }
        return null;
    }

    // ---- insertion

    /** Inserts the text and elements described by specs at offset. */
    public void insert(int offset, ElementSpec[] specs, boolean reparse) throws ErrorCodeException {
        StringBuilder text = new StringBuilder();
        List<Tok> toks = new ArrayList<Tok>();
        int pos = offset;
        for (ElementSpec spec : specs) {
            if (spec.getType() == ElementSpec.CONTENT) {
                int n = spec.getLength();
                if (spec.getText() != null) {
                    text.append(spec.getText(), spec.getOffset(), n);
                } else {
                    for (int k = 0; k < n; k++) {
                        text.append(' ');
                    }
                }
                toks.add(Tok.content(spec.getStory(), pos, pos + n));
                pos += n;
            } else {
                toks.add(new Tok(spec.getType(), spec.getStory(), spec.getFlags()));
            }
        }
        if (text.length() == 0) {
            return;
        }
        writeLock();
        try {
            UndoableEdit textEdit = getContent().insertText(offset, text.toString());
            ElementChangeEvent e = new ElementChangeEvent(this, offset, text.length(), EventType.INSERT);
            if (textEdit != null) {
                e.addEdit(textEdit);
            }
            spliceInserted(e, offset, text.length(), toks);
            e.end();
            fireInsertUpdate(e);
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        } finally {
            writeUnlock();
        }
    }

    /** Replaces the document's content by the text and elements of specs. */
    protected void applyChanges(ElementSpec[] specs) {
        try {
            if (getLength() > 0) {
                remove(0, getLength());
            }
            insert(0, specs, false);
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), ex.getErrorCode());
        }
    }

    /** Builds runs, and paragraphs at each newline, for text inserted with attributes a. */
    protected void insertUpdate(ElementChangeEvent e, AttributeMap a) {
        int offset = e.getOffset(), length = e.getLength();
        String text;
        try {
            text = getText(offset, length);
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), offset);
        }
        List<Tok> toks = new ArrayList<Tok>();
        int start = 0;
        for (int k = 0; k < text.length(); k++) {
            if (text.charAt(k) == '\n') {
                toks.add(Tok.content(a, offset + start, offset + k + 1));
                toks.add(new Tok(ElementSpec.END_TAG, null, ElementSpec.ORIGINATE));
                toks.add(new Tok(ElementSpec.START_TAG, null, ElementSpec.JOIN_NEXT));
                start = k + 1;
            }
        }
        if (start < text.length()) {
            toks.add(Tok.content(a, offset + start, offset + text.length()));
        }
        spliceInserted(e, offset, length, toks);
    }

    /**
     * Rebuilds the part of the tree around [offset, offset + length) with toks spliced in. Text
     * inserted at the start of a paragraph goes to that paragraph, not to the end of the one before.
     */
    private void spliceInserted(ElementChangeEvent e, int offset, int length, List<Tok> toks) {
        int depth = 0, min = 0;
        for (Tok t : toks) {
            depth += t.type == ElementSpec.START_TAG ? 1 : t.type == ElementSpec.END_TAG ? -1 : 0;
            min = Math.min(min, depth);
        }
        boolean atParagraphStart;
        try {
            // (after a paragraph mark, or where the first paragraph of a text box starts; a note's first
            // paragraph starts at its own mark, where the text before the reference goes on, but a note
            // with a custom mark has none: its start is its text's)
            Element next = getCharacterElement(offset + length).getParentElement();
            atParagraphStart = offset > 0 && (getText(offset - 1, 1).charAt(0) == '\n'
                    || next.getStartOffset() == offset + length && next.getAttributes().getAttribute(ModelKey.nameKey) == XML.Tag.PARAGRAPH
                    && com.tf.write.model.view5.format.FormatHelper.getMarkedNote(getCharacterElement(offset + length)) == null);
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), offset);
        }
        List<Element> pk = pathTo(getCharacterElement(offset));
        List<Element> pl = atParagraphStart ? pathTo(getCharacterElement(offset + length)) : pk;
        int c = 0;
        while (c + 1 < pk.size() && c + 1 < pl.size() && pk.get(c + 1) == pl.get(c + 1)) {
            c++;
        }
        int a = Math.max(0, Math.min(c, pl.size() - 2 + min));
        Element branch = pl.get(a);
        int first = childIndex(branch, pk.get(a + 1)), last = childIndex(branch, pl.get(a + 1));
        List<Tok> flat = new ArrayList<Tok>();
        int spliceAt = atParagraphStart ? offset + length : offset;
        for (int k = first; k <= last; k++) {
            flatten(branch.getElement(k), flat, offset, offset + length, spliceAt, toks);
        }
        replaceChildren(e, branch, first, last - first + 1, rebuild(branch, flat));
    }

    // ---- removal

    /** Removes the elements of [offset, offset + length) and joins what is left around it. */
    protected void removeUpdate(ElementChangeEvent e) {
        int offset = e.getOffset(), end = offset + e.getLength();
        List<Element> p0 = pathTo(getCharacterElement(offset)), p1 = pathTo(getCharacterElement(end));
        int a = 0;
        while (a + 1 < p0.size() && a + 1 < p1.size() && p0.get(a + 1) == p1.get(a + 1)) {
            a++;
        }
        Element branch = p0.get(a);
        if (branch.isLeaf()) {
            return;
        }
        int first = childIndex(branch, p0.get(a + 1)), last = childIndex(branch, p1.get(a + 1));
        List<Tok> flat = new ArrayList<Tok>();
        for (int k = first; k <= last; k++) {
            flatten(branch.getElement(k), flat, offset, end, -1, null);
        }
        int dropped = 0;
        boolean wholeAtEnd = false;
        for (int k = 0; k < flat.size(); k++) {
            Tok t = flat.get(k);
            // an element that goes on after end keeps its start unless it joins one whose end was removed
            boolean drop = t.type == ElementSpec.END_TAG ? t.p0 > offset && t.p0 <= end
                : t.type == ElementSpec.START_TAG && (t.p0 >= offset && t.p0 < end
                    && (dropped > 0 || t.orig.getEndOffset() <= end) || dropped > 0 && t.p0 >= end);
            if (drop && t.type == ElementSpec.END_TAG && t.p0 == end && t.orig != null) {
                // whole elements removed up to the end of their container: the container stays
                // closed there instead of joining what follows it
                boolean inside = t.orig.getStartOffset() >= offset;
                drop = inside || dropped != 0 || !wholeAtEnd;
                wholeAtEnd |= inside;
            }
            if (drop) {
                dropped += t.type == ElementSpec.END_TAG ? 1 : -1;
                flat.remove(k--);
            }
        }
        Element[] added = rebuild(branch, flat);
        Element[] removed = new Element[last - first + 1];
        replaceChildren(e, branch, first, removed.length, added);
    }

    private static int childIndex(Element branch, Element child) {
        for (int k = 0; k < branch.getElementCount(); k++) {
            if (branch.getElement(k) == child) {
                return k;
            }
        }
        return -1;
    }

    private static List<Element> pathTo(Element e) {
        List<Element> path = new ArrayList<Element>();
        for (; e != null; e = e.getParentElement()) {
            path.add(0, e);
        }
        return path;
    }

    // ---- flat form of the tree

    /** A start tag, end tag or run of the flat form; tags carry the offset where they stand. */
    private static final class Tok {
        final short type;
        final short flags;
        AttributeMap attrs;
        int p0, p1;
        Element orig;

        Tok(short type, AttributeMap attrs, short flags) {
            this.type = type;
            this.attrs = attrs;
            this.flags = flags;
        }

        static Tok content(AttributeMap attrs, int p0, int p1) {
            Tok t = new Tok(ElementSpec.CONTENT, attrs, ElementSpec.ORIGINATE);
            t.p0 = p0;
            t.p1 = p1;
            return t;
        }
    }

    /** Adds the flat form of el, leaving out [cut0, cut1) and putting splice at spliceAt. */
    private static void flatten(Element el, List<Tok> out, int cut0, int cut1, int spliceAt, List<Tok> splice) {
        int s = el.getStartOffset(), end = el.getEndOffset();
        if (el.isLeaf()) {
            if (s < cut0) {
                out.add(Tok.content(el.getAttributes().copyAttributes(), s, Math.min(end, cut0)));
            }
            if (splice != null && s <= spliceAt && spliceAt < Math.max(end, s + 1)) {
                out.addAll(splice);
                splice.clear();
            }
            if (end > cut1) {
                out.add(Tok.content(el.getAttributes().copyAttributes(), Math.max(s, cut1), end));
            }
            return;
        }
        Object tag = el.getAttributes().getAttribute(ModelKey.nameKey);
        if (splice != null && !splice.isEmpty() && s == spliceAt && spliceAt > cut0 && splice.get(0).type == ElementSpec.CONTENT
                && (tag == XML.Tag.FOOTNOTE || tag == XML.Tag.ENDNOTE) && el.getParentElement().getStartOffset() == s) {
            // (text inserted where a note starts a paragraph goes before its reference)
            out.addAll(splice);
            splice.clear();
        }
        Tok start = new Tok(ElementSpec.START_TAG, el.getAttributes().copyAttributes(), ElementSpec.ORIGINATE);
        start.p0 = s;
        start.orig = el;
        out.add(start);
        for (int k = 0; k < el.getElementCount(); k++) {
            flatten(el.getElement(k), out, cut0, cut1, spliceAt, splice);
        }
        Tok stop = new Tok(ElementSpec.END_TAG, null, ElementSpec.ORIGINATE);
        stop.p0 = end;
        stop.orig = el;
        out.add(stop);
    }

    /** Builds the elements of a flat form as children of parent. */
    private Element[] rebuild(Element parent, List<Tok> flat) {
        List<Tok> opened = new ArrayList<Tok>();
        for (Tok t : flat) {
            if (t.type == ElementSpec.START_TAG) {
                opened.add(t);
            } else if (t.type == ElementSpec.END_TAG && !opened.isEmpty()) {
                Tok st = opened.remove(opened.size() - 1);
                if ((st.flags == ElementSpec.JOIN_NEXT || st.attrs == null) && t.orig != null) {
                    st.attrs = t.orig.getAttributes().copyAttributes();
                } else if (st.attrs == null && st.orig == null) {
                    st.attrs = t.orig != null ? t.orig.getAttributes().copyAttributes() : null;
                }
            }
        }
        List<Element> top = new ArrayList<Element>();
        List<Element> parents = new ArrayList<Element>();
        List<List<Element>> kids = new ArrayList<List<Element>>();
        parents.add(parent);
        kids.add(top);
        Tok prev = null;
        for (Tok t : flat) {
            List<Element> cur = kids.get(kids.size() - 1);
            Element p = parents.get(parents.size() - 1);
            if (t.type == ElementSpec.START_TAG) {
                parents.add(createBranchElement(p, t.attrs));
                kids.add(new ArrayList<Element>());
                prev = null;
            } else if (t.type == ElementSpec.END_TAG) {
                if (parents.size() > 1) {
                    Element b = parents.remove(parents.size() - 1);
                    List<Element> ch = kids.remove(kids.size() - 1);
                    // a branch left without children (closed before any content) is dropped
                    if (!ch.isEmpty()) {
                        ((AbstractElement) b).replace(0, 0, ch.toArray(new Element[ch.size()]));
                        kids.get(kids.size() - 1).add(b);
                    }
                }
                prev = null;
            } else if (t.p1 > t.p0) {
                if (prev != null && prev.p1 == t.p0 && same(prev.attrs, t.attrs) && !cur.isEmpty()) {
                    Element last = cur.remove(cur.size() - 1);
                    t = Tok.content(t.attrs, last.getStartOffset(), t.p1);
                }
                cur.add(createLeafElement(p, t.attrs, t.p0, t.p1));
                prev = t;
            }
        }
        return top.toArray(new Element[top.size()]);
    }

    private static boolean same(AttributeMap a, AttributeMap b) {
        return a == b || a != null && b != null && a.isEqual(b);
    }
}
