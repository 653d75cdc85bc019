/*
 * Flattens one field's document range into a character stream with a parallel array of document
 * offsets, which the field parser then reads. load walks the character elements once, turning each
 * field mark into BEGIN plus its instruction text, SEPARATE or END, and copying ordinary text as
 * it stands. next, peek, readToken and readResult move a shared index; next records the last BEGIN
 * returned, which getPosition and getFieldInfo look up in maps filled by load. Reading before load
 * finds no characters, since hasNext is false.
 */
package com.tf.write.model.field;

import java.util.HashMap;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XMLDocument;

/**
 * The code of one field read from the document as a character stream: each field character
 * becomes a mark (BEGIN followed by its instruction text, SEPARATE, END) and the text between
 * them is kept as it stands. Every character remembers its document offset.
 */
public class FieldInstance {
    /**
     * The parser and isMark compare characters against these three values.
     */
    public static final char BEGIN = '\u0013', SEPARATE = '\u0014', END = '\u0015';

    private final FieldPosition root;
    private final DocumentContext context;
    private StringBuilder text;
    /**
     * offsets[i] is the document offset of stream character i.
     */
    private int[] offsets;
    /**
     * Stream index of each BEGIN mapped to its document range, added when its end mark is met;
     * infos maps the same indexes to the mark's FieldInfo2.
     */
    private final HashMap fields = new HashMap();
    private final HashMap infos = new HashMap();
    private int index;
    /**
     * Stays -1 until next returns a BEGIN, so getPosition falls back to root.
     */
    private int lastBegin = -1;

    public FieldInstance(FieldPosition position, DocumentContext context) {
        this.root = position;
        this.context = context;
    }

    public DocumentContext getContext() {
        return context;
    }

    /** Reads the field's characters from the document; later calls do nothing. */
    public void load() throws ErrorCodeException {
        if (text != null) {
            return;
        }
        XMLDocument doc = (XMLDocument) context.getDocument();
        StringBuilder sb = new StringBuilder();
        // An initial capacity only; put doubles the array when it fills.
        int[] offs = new int[Math.max(16, root.end - root.start)];
        java.util.Stack open = new java.util.Stack();
        int off = root.start;
        while (off < root.end) {
            Element e = doc.getCharacterElement(off);
            // A run of ordinary text is clipped to root.end; the max guarantees progress.
            int end = Math.min(root.end, Math.max(off + 1, e.getEndOffset()));
            FieldInfo2 fi = ModelProperties.getFieldInfo(e.getAttributes());
            if (fi != null) {
                // Field marks are taken one character at a time.
                end = off + 1;
                if (fi.getType() == FieldInfo2.TYPE_BEGIN) {
                    open.push(Integer.valueOf(sb.length()));
                    infos.put(Integer.valueOf(sb.length()), fi);
                    offs = put(sb, offs, BEGIN, off);
                    // The instruction from the mark's field info follows BEGIN, then a space that
                    // ends its last token; a begin mark at 30 with "PAGE" maps BEGIN, P, A, G, E
                    // and the space all to 30.
                    String code = fi.getText() == null ? "" : fi.getText();
                    for (int i = 0; i < code.length(); i++) {
                        offs = put(sb, offs, code.charAt(i), off);
                    }
                    offs = put(sb, offs, ' ', off);
                } else if (fi.getType() == FieldInfo2.TYPE_SEPARATE) {
                    offs = put(sb, offs, SEPARATE, off);
                } else {
                    if (!open.isEmpty()) {
                        // The end mark closes the innermost open begin: from that begin's document
                        // offset to one past the end mark. An end mark with nothing open, or a
                        // begin never closed, gets no range.
                        Integer b = (Integer) open.pop();
                        FieldPosition p = new FieldPosition();
                        p.start = offs[b.intValue()];
                        p.end = off + 1;
                        fields.put(b, p);
                    }
                    offs = put(sb, offs, END, off);
                }
            } else {
                String s = doc.getText(off, end - off);
                for (int i = 0; i < s.length(); i++) {
                    offs = put(sb, offs, s.charAt(i), off + i);
                }
            }
            off = end;
        }
        text = sb;
        offsets = offs;
    }

    private static int[] put(StringBuilder sb, int[] offs, char c, int offset) {
        if (sb.length() == offs.length) {
            offs = java.util.Arrays.copyOf(offs, offs.length * 2);
        }
        offs[sb.length()] = offset;
        sb.append(c);
        return offs;
    }

    /** The document range of the field whose begin mark was read last, or of the whole field. */
    public FieldPosition getPosition() {
        // Depends on the BEGIN that next returned last, so call it after the begin mark is read;
        // back does not restore lastBegin.
        FieldPosition p = (FieldPosition) fields.get(Integer.valueOf(lastBegin));
        return p != null ? p : root;
    }

    public FieldInfo2 getFieldInfo() {
        return (FieldInfo2) infos.get(Integer.valueOf(lastBegin));
    }

    public boolean hasNext() {
        return text != null && index < text.length();
    }

    public char next() {
        char c = text.charAt(index);
        if (c == BEGIN) {
            lastBegin = index;
        }
        index++;
        return c;
    }

    public char peek() {
        // Returns END once exhausted, so callers treat the stream's end like an end mark.
        return hasNext() ? text.charAt(index) : END;
    }

    public int getIndex() {
        return index;
    }

    public void back() {
        index--;
    }

    /** The document offset of the character read last. */
    public int getOffset() {
        // Before any read this is the field's start.
        return index > 0 ? offsets[index - 1] : root.start;
    }

    public int getEndOffset() {
        return root.end;
    }

    public void skipSpaces() {
        while (hasNext() && Character.isWhitespace(text.charAt(index))) {
            index++;
        }
    }

    /**
     * Reads a switch (a backslash and one character), a quoted string (without its quotes) or a
     * word ending at a space, a backslash or a mark.
     */
    public String readToken() {
        StringBuilder sb = new StringBuilder();
        if (!hasNext()) {
            return "";
        }
        char c = text.charAt(index);
        // A backslash plus the next character, or the backslash alone when a mark or the end
        // follows.
        if (c == '\\') {
            index++;
            sb.append('\\');
            if (hasNext() && !isMark(text.charAt(index))) {
                sb.append(text.charAt(index++));
            }
        } else if (c == '"') {
            index++;
            while (hasNext() && text.charAt(index) != '"' && !isMark(text.charAt(index))) {
                c = text.charAt(index++);
                // Inside quotes \" and \\ give the second character; the string ends at a closing
                // quote, which is consumed, or at a mark, which is not.
                if (c == '\\' && hasNext() && (text.charAt(index) == '\\' || text.charAt(index) == '"')) {
                    c = text.charAt(index++);
                }
                sb.append(c);
            }
            if (hasNext() && text.charAt(index) == '"') {
                index++;
            }
        } else {
            while (hasNext()) {
                c = text.charAt(index);
                if (Character.isWhitespace(c) || c == '\\' || isMark(c)) {
                    break;
                }
                sb.append(c);
                index++;
            }
        }
        return sb.toString();
    }

    /** Reads a stored result up to (not including) its end mark, leaving out nested instructions. */
    public String readResult() {
        StringBuilder sb = new StringBuilder();
        // One entry per open nested field: TRUE in its instruction, FALSE after its separator, so
        // only top-level text and nested results are kept, e.g. "p", BEGIN, PAGE, SEPARATE, "3",
        // END, "q" gives "p3q"; the field's own END is left unread.
        java.util.Stack inCode = new java.util.Stack();
        while (hasNext()) {
            char c = text.charAt(index);
            if (c == END) {
                if (inCode.isEmpty()) {
                    break;
                }
                inCode.pop();
            } else if (c == BEGIN) {
                inCode.push(Boolean.TRUE);
            } else if (c == SEPARATE) {
                if (!inCode.isEmpty()) {
                    inCode.set(inCode.size() - 1, Boolean.FALSE);
                }
            } else if (inCode.isEmpty() || inCode.peek() == Boolean.FALSE) {
                sb.append(c);
            }
            index++;
        }
        return sb.toString();
    }

    static boolean isMark(char c) {
        return c == BEGIN || c == SEPARATE || c == END;
    }
}
