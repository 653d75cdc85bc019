/*
 * Reads a field's instruction, stores its computed result in the document, and finds and updates
 * fields by scanning an XMLDocument's character elements for field marks. A subclass's static
 * parse builds the instance, then parseInstruction consumes the FieldInstance stream through the
 * end mark, filling items, flags, pattern, error and the old result text; render typically passes
 * its text through formatResult and setResult. locate pairs a begin mark with its separator and
 * end mark by counting depth, enclosing walks backward to the field covering an offset, and
 * updateFields collects begin marks and then re-parses and renders each one. The constructor
 * copies the static Field.context, so an instance must be built while Field.create has it set.
 */
package com.tf.write.model.field;

import java.util.ArrayList;
import java.util.HashMap;

import com.tf.write.FieldDetector;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.AttributeSetImpl;
import com.tf.write.model.CharAttributes;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.FieldCharacter;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.Model;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.util.NumberFormats;
import com.tf.write.model.view5.EditorView;

/**
 * Base of the field types: it reads a field's instruction (arguments, switches, nested fields),
 * formats and stores its result between the separator and the end mark, and holds the static
 * services that find fields in a document and update them.
 */
public abstract class FieldFactory extends Field {

    /**
     * The array order gives the type numbers that getFieldType returns, so inserting a name shifts
     * every later index; Field.parseNext sends any listed name it does not handle itself to
     * NotImplementedField.
     */
    private static final String[] FIELD_NAMES = {"Author", "Comments", "Hyperlink", "NumPages", "Page",
        "TC", "Template", "Title", "Date", "Time", "CreateDate", "SaveDate", "PrintDate", "FileName",
        "NumWords", "NumChars", "Section", "SectionPages", "Ref", "PageRef", "Seq", "StyleRef", "TOC",
        "Index", "XE", "If", "MergeField", "Symbol", "IncludePicture", "IncludeText", "Eq", "FormText",
        "FormCheckBox", "FormDropDown", "MacroButton", "NoteRef", "DocProperty", "Subject", "Keywords",
        "LastSavedBy", "UserName", "Quote", "Ask", "Fill-in", "ListNum", "AutoNum", "BarCode"};

    /**
     * Copied from the static Field.context at construction, so the field keeps its editor after
     * Field.reset clears the static; inside subclasses this field hides that static.
     */
    protected final DocumentContext context;
    /**
     * Nested fields and literal arguments in instruction order, appended by parseInstruction.
     */
    protected ArrayList items = new ArrayList();
    /**
     * The last \* argument other than MERGEFORMAT or CHARFORMAT; null when there is none.
     */
    protected String pattern;
    /**
     * Switches other than \*, each with its argument or null.
     */
    protected CharKeyedList flags = new CharKeyedList();
    protected final HashMap properties = new HashMap();
    private FieldInfo2 fieldInfo;
    /**
     * parseInstruction sets this only when no error is held yet, and formatResult returns before
     * formatting once one is held, so it keeps the first error.
     */
    private FieldException error;
    /**
     * Stays -1 until parseInstruction reaches the end of the instruction.
     */
    private int tail = -1;
    /**
     * Holds the old result read after the separator during parsing, then whatever setResult
     * stored.
     */
    private String resultText;

    protected FieldFactory(WriteFrameApi frame, String name, FieldPosition position) {
        super(frame, name, position);
        this.context = Field.context;
    }

    protected abstract void setValue(String value);

    /** Switches of this type that take an argument (true) or none (false); null if it has none. */
    protected abstract CharFlagMap getFlagTable();

    /** The editor whose document holds the field. */
    public DocumentContext getFrame() {
        return context;
    }

    public void setFieldInfo(FieldInfo2 info) {
        this.fieldInfo = info;
    }

    public FieldInfo2 getFieldInfo() {
        return fieldInfo;
    }

    public void addItem(Field item) {
        items.add(item);
    }

    public boolean hasError() {
        return error != null;
    }

    public FieldException getError() {
        return error;
    }

    public void setError(FieldException error) {
        this.error = error;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }

    public int getTail() {
        return tail;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public Object getValue(String key) {
        return getProperty(key);
    }

    /** Renders without storing the result. */
    public String evaluate(boolean top_down) throws FieldException {
        return render(top_down);
    }

    /**
     * Reads the rest of the instruction: arguments and nested fields become items, \* sets the
     * pattern, other switches go to the flags with their argument. The old result after the
     * separator is skipped; reading stops after the end mark.
     */
    public void parseInstruction(FieldInstance char_iter) throws FieldException {
        // Fetched once; a null table means every switch is accepted into flags instead of being
        // reported as unknown.
        CharFlagMap table = getFlagTable();
        while (true) {
            char_iter.skipSpaces();
            char c = char_iter.peek();
            // peek returns END once the stream is exhausted, so this covers both cases; the end
            // mark is consumed so getOffset points at it, e.g. an end mark at offset 40 gives tail
            // 41.
            if (!char_iter.hasNext() || c == FieldInstance.END) {
                if (char_iter.hasNext()) {
                    char_iter.next();
                }
                setTail(char_iter.getOffset() + 1);
                return;
            }
            if (c == FieldInstance.SEPARATE) {
                // readResult stops before this field's own end mark and skips nested instructions,
                // so the next pass sees END.
                char_iter.next();
                resultText = char_iter.readResult();
                continue;
            }
            if (c == FieldInstance.BEGIN) {
                try {
                    // parseNext consumes the nested field's begin mark through its end mark, so
                    // the loop resumes after it; a nested error is kept only if none was held.
                    addItem(Field.parseNext(char_iter, frame, null));
                } catch (FieldException e) {
                    if (!hasError()) setError(e);
                }
                continue;
            }
            // Recorded to tell whether readToken consumed anything, as an empty quoted string
            // does.
            int before = char_iter.getIndex();
            String token = char_iter.readToken();
            // A switch token is exactly a backslash and one character; a lone backslash (one
            // followed by a mark or the end) has length 1 and is taken as literal text.
            if (token.length() == 2 && token.charAt(0) == '\\') {
                char key = token.charAt(1);
                // \*, \# and \@ always take an argument; other switches take one only when the
                // type's table flags them. The argument stays null when the next character is a
                // mark.
                boolean general = key == '*' || key == '#' || key == '@';
                String arg = null;
                if (general || (table != null && table.isFlagged(key))) {
                    char_iter.skipSpaces();
                    if (char_iter.hasNext() && !FieldInstance.isMark(char_iter.peek())) {
                        arg = char_iter.readToken();
                    }
                }
                if (key == '*') {
                    // MERGEFORMAT and CHARFORMAT leave the pattern as it is; for example \* roman
                    // sets the pattern to roman.
                    if (arg != null && !arg.equalsIgnoreCase("MERGEFORMAT") && !arg.equalsIgnoreCase("CHARFORMAT")) {
                        pattern = arg;
                    }
                } else if (table != null && !general && !table.containsChar(key)) {
                    if (!hasError()) setError(new FieldException(1, FieldException.UNKNOWN_FORMAT_ERROR));
                } else {
                    flags.put(new FieldChar(key, arg));
                }
            } else if (token.length() > 0 || char_iter.getIndex() > before) {
                addItem(new TextItem(frame, char_iter.getPosition(), token));
            } else {
                // Steps over one character when nothing was consumed, so the loop cannot spin on
                // the same index.
                char_iter.next();
            }
        }
    }

    /** Applies a \* format to the text; a format error becomes the text. */
    protected String formatResult(String result, String pattern, boolean top_down) {
        if (result == null) {
            result = "";
        }
        // No pattern, empty text or an earlier error returns the text as it is.
        if (pattern == null || pattern.length() == 0 || result.length() == 0 || hasError()) {
            return result;
        }
        try {
            return NumberFormats.formatString(pattern, result);
        } catch (FieldException e) {
            // The format error is recorded on the field and its message, such as OUT_OF_RANGE,
            // becomes the shown text.
            setError(e);
            return e.getMessage();
        }
    }

    /** Stores the text as the field's result in the document, between separator and end mark. */
    protected void setResult(String text, boolean error) throws FieldException {
        // The text is kept even when the document is left alone: no context, no position, a
        // negative start, or no begin mark at start.
        resultText = text == null ? "" : text;
        if (context == null || position == null || position.start < 0) {
            return;
        }
        XMLDocument doc = (XMLDocument) context.getDocument();
        // The marks are found again from the begin offset instead of trusting position.end, since
        // earlier edits may have moved them.
        int[] r = locate(doc, position.start);
        if (r == null) {
            return;
        }
        try {
            // r[2] - r[1] - 1 is the length between separator and end mark, e.g. separator 10 and
            // end mark 15 give text at 11 of length 4; an equal result skips the edit.
            if (r[2] - r[1] - 1 >= 0 && r[1] >= 0 && resultText.equals(doc.getText(r[1] + 1, r[2] - r[1] - 1))) {
                return;
            }
            // The new run copies the character attributes of the old result's first character, or
            // of the begin mark when there is no old result; field info is removed so the inserted
            // text is not read as a field mark.
            AttributeSetImpl attrs = new AttributeSetImpl(doc.getCharacterElement(
                r[1] >= 0 && r[2] > r[1] + 1 ? r[1] + 1 : r[0]).getAttributes());
            attrs.removeAttribute(ModelProperties.FIELD_INFO);
            attrs.addAttribute(ModelProperties.nameKey, XML.Tag.RUN);
            // The finally block always calls endEdit, even when a remove or insert throws.
            doc.beginEdit(r[0]);
            try {
                // Without a separator one is inserted just before the end mark, which moves by
                // one: an end mark at 20 gives a separator at 20 and an end mark at 21.
                if (r[1] < 0) {
                    FieldInfo2 fi = new FieldInfo2();
                    fi.setType(FieldInfo2.TYPE_SEPARATE);
                    CharAttributes sep = new CharAttributes();
                    sep.addAttribute(ModelProperties.nameKey, XML.Tag.FIELD_CHAR);
                    ModelProperties.setFieldInfo(sep, fi);
                    ModelProperties.setFieldCharacter(sep, new FieldCharacter(FieldInfo2.TYPE_SEPARATE));
                    doc.insertString(r[2], new String(Model.SPECIAL_CHARS), sep);
                    r[1] = r[2]++;
                }
                if (r[2] > r[1] + 1) {
                    doc.remove(r[1] + 1, r[2] - r[1] - 1);
                }
                if (resultText.length() > 0) {
                    doc.insertString(r[1] + 1, resultText, attrs);
                }
            } finally {
                doc.endEdit();
            }
            // Separator at r[1], result from r[1]+1, end mark at r[1]+1+length, so the exclusive
            // end is r[1]+2+length; e.g. separator 10 and "abc" give 15.
            position.end = r[1] + 2 + resultText.length();
        } catch (ErrorCodeException e) {
            // Document errors keep their code but show the INVALID_VALUE message.
            throw new FieldException(e.getErrorCode(), FieldException.INVALID_VALUE);
        }
    }

    /** The document range of the stored result (after the separator, before the end mark). */
    public FieldPosition getResult() {
        if (context == null || position == null) {
            return null;
        }
        int[] r = locate((XMLDocument) context.getDocument(), position.start);
        // A field without a separator has no result range.
        if (r == null || r[1] < 0) {
            return null;
        }
        FieldPosition p = new FieldPosition();
        // e.g. separator at 10 and end mark at 14 give 11..14, the end mark excluded.
        p.start = r[1] + 1;
        p.end = r[2];
        return p;
    }

    /** The stored result as read, or the one set last. */
    public String getResultText() {
        // Never null, so callers can compare it directly.
        return resultText != null ? resultText : "";
    }

    // ---- finding fields in a document

    private static FieldInfo2 infoAt(XMLDocument doc, int offset) {
        Element e = doc.getCharacterElement(offset);
        // Null for ordinary text, which carries no field info.
        return e == null ? null : ModelProperties.getFieldInfo(e.getAttributes());
    }

    /** Offsets of the begin mark, separator (-1 if none) and end mark of the field at begin. */
    static int[] locate(XMLDocument doc, int begin) {
        FieldInfo2 fi = infoAt(doc, begin);
        if (fi == null || fi.getType() != FieldInfo2.TYPE_BEGIN) {
            return null;
        }
        // Only a separator at depth 1 belongs to this field; those of nested fields are passed
        // over.
        int depth = 0, sep = -1, len = doc.getLength();
        for (int off = begin; off < len;) {
            Element e = doc.getCharacterElement(off);
            fi = ModelProperties.getFieldInfo(e.getAttributes());
            if (fi == null) {
                // Ordinary text is skipped a whole element at a time; the max still advances when
                // the element ends at or before off.
                off = Math.max(off + 1, e.getEndOffset());
                continue;
            }
            if (fi.getType() == FieldInfo2.TYPE_BEGIN) {
                depth++;
            } else if (fi.getType() == FieldInfo2.TYPE_SEPARATE) {
                if (depth == 1) sep = off;
            } else if (--depth == 0) {
                return new int[] {begin, sep, off};
            }
            off++;
        }
        // No matching end mark before the document's end.
        return null;
    }

    /** The innermost (or outermost) field whose begin mark is at or before pos and end mark at or after it. */
    static FieldPosition enclosing(XMLDocument doc, int pos, boolean outermost) {
        FieldPosition found = null;
        int depth = 0;
        // Starts at pos, clamped to the last character; an empty document runs no pass and returns
        // null.
        for (int off = Math.min(pos, doc.getLength() - 1); off >= 0;) {
            Element e = doc.getCharacterElement(off);
            FieldInfo2 fi = ModelProperties.getFieldInfo(e.getAttributes());
            if (fi == null) {
                off = Math.min(off, e.getStartOffset()) - 1;
                continue;
            }
            // End marks before pos close fields lying wholly before it and are counted so their
            // begin marks are skipped; an end mark at pos itself still counts as enclosing.
            if (fi.getType() == FieldInfo2.TYPE_END && off < pos) {
                depth++;
            } else if (fi.getType() == FieldInfo2.TYPE_BEGIN) {
                if (depth > 0) {
                    depth--;
                } else {
                    // An unmatched begin mark encloses pos when its end mark is at or after pos;
                    // found.end is exclusive.
                    int[] r = locate(doc, off);
                    if (r != null && r[2] >= pos) {
                        found = new FieldPosition();
                        found.start = r[0];
                        found.end = r[2] + 1;
                        // Going backward the innermost field is met first; for the outermost the
                        // scan goes on and each enclosing field further back replaces found.
                        if (!outermost) {
                            return found;
                        }
                    }
                }
            }
            off--;
        }
        return found;
    }

    private static XMLDocument doc(DocumentContext ctx) {
        return ctx == null ? null : (XMLDocument) ctx.getDocument();
    }

    public static boolean isInField(int pos, DocumentContext ctx) {
        return doc(ctx) != null && enclosing(doc(ctx), pos, false) != null;
    }

    /** The field at pos: the innermost one, or the outermost when level is negative. */
    public static FieldPosition getFieldRange(int pos, DocumentContext ctx, int level) {
        // A level of zero or more gives the innermost field.
        return doc(ctx) == null ? null : enclosing(doc(ctx), pos, level < 0);
    }

    public static FieldPosition getNestedFieldRange(int pos, DocumentContext ctx) {
        return getFieldRange(pos, ctx, 0);
    }

    public static FieldPosition findFieldAt(int pos, DocumentContext ctx) {
        return getNestedFieldRange(pos, ctx);
    }

    public static FieldPosition getFieldPosition(int pos, DocumentContext ctx) {
        return getNestedFieldRange(pos, ctx);
    }

    public static FieldPosition findField(int pos, DocumentContext ctx) {
        return getNestedFieldRange(pos, ctx);
    }

    public static FieldPosition findPosition(int pos, DocumentContext ctx) {
        return getNestedFieldRange(pos, ctx);
    }

    /**
     * fromBegin, fromSeparate and fromEnd all return the same innermost range, whichever mark pos
     * is on.
     */
    public static FieldPosition fromBegin(int pos, DocumentContext ctx) {
        return getNestedFieldRange(pos, ctx);
    }

    public static FieldPosition fromSeparate(int pos, DocumentContext ctx) {
        return getNestedFieldRange(pos, ctx);
    }

    public static FieldPosition fromEnd(int pos, DocumentContext ctx) {
        return getNestedFieldRange(pos, ctx);
    }

    public static FieldPosition findFieldFromBegin(int pos, DocumentContext ctx) {
        return fromBegin(pos, ctx);
    }

    public static FieldPosition findFieldFromSeparator(int pos, DocumentContext ctx) {
        return fromSeparate(pos, ctx);
    }

    public static FieldPosition findFieldFromEnd(int pos, DocumentContext ctx) {
        return fromEnd(pos, ctx);
    }

    public static FieldRange findFieldRange(int pos, DocumentContext ctx) {
        FieldPosition p = getNestedFieldRange(pos, ctx);
        // Built from the start and the exclusive end.
        return p == null ? null : new FieldRange(p.start, p.end);
    }

    /** Parses the field of the instance with the frame of its editor. */
    public static Field create(FieldInstance char_iter) throws ErrorCodeException {
        // Loading first lets document errors surface here as ErrorCodeException; the second load
        // inside create returns at once. A null frame makes Field.create take the context's
        // editor.
        char_iter.load();
        return create(char_iter, null, null);
    }

    /** Where the field's result starts, or the field start when it has no result. */
    public static int offsetOf(FieldPosition result, DocumentContext ctx, int start) {
        // e.g. a result at 11..14 gives 11, a null result gives start.
        return result != null ? result.start : start;
    }

    public static Object[] getFieldNames() {
        // A copy, so callers cannot reorder the table behind getFieldType.
        return FIELD_NAMES.clone();
    }

    /** The index of a field name in getFieldNames (case ignored), or -1. */
    public static int getFieldType(String name) {
        // A null name gives -1.
        for (int i = 0; name != null && i < FIELD_NAMES.length; i++) {
            if (FIELD_NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The text of start..end with each field shown by its stored result. */
    public static String getFieldText(int start, int end, DocumentContext ctx) {
        XMLDocument doc = doc(ctx);
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        // code is the depth of the field whose instruction is being hidden, or 0 while text is
        // shown; a nested field inside that instruction keeps code unchanged.
        int code = 0;
        try {
            for (int off = start; off < end; off++) {
                FieldInfo2 fi = infoAt(doc, off);
                if (fi != null) {
                    if (fi.getType() == FieldInfo2.TYPE_BEGIN) {
                        depth++;
                        if (code == 0) code = depth;
                    } else if (fi.getType() == FieldInfo2.TYPE_SEPARATE) {
                        // The separator or end mark at that depth ends the hidden part, so "x",
                        // begin, instruction, separator, "3", end, "y" gives "x3y".
                        if (code == depth) code = 0;
                    } else {
                        if (code == depth) code = 0;
                        depth--;
                    }
                } else if (code == 0) {
                    sb.append(doc.getText(off, 1));
                }
            }
        } catch (ErrorCodeException e) {
            // A document error returns the text gathered so far.
            return sb.toString();
        }
        return sb.toString();
    }

    /** Counts the begin marks in start..end (at least the field at start); the first goes to the detector. */
    public static int countFields(int start, int end, XMLDocument doc, DocumentContext ctx, FieldDetector detector) {
        int count = 0;
        // The outermost field covering start is counted, and scanning resumes after its end mark.
        FieldPosition first = enclosing(doc, start, true);
        if (first != null) {
            count++;
            start = first.end;
        }
        for (int off = start; off < end && off < doc.getLength(); off++) {
            FieldInfo2 fi = infoAt(doc, off);
            if (fi != null && fi.getType() == FieldInfo2.TYPE_BEGIN) {
                int[] r = locate(doc, off);
                if (r != null) {
                    if (first == null) {
                        first = new FieldPosition();
                        first.start = r[0];
                        first.end = r[2] + 1;
                    }
                    count++;
                    // Jumping to the end mark skips nested begin marks, so only top-level fields
                    // are counted; a begin mark without an end mark is not counted.
                    off = r[2];
                }
            }
        }
        if (first != null && detector != null) {
            try {
                // The first field is parsed for the detector; a parse error is printed and the
                // count still returned.
                Field f = create(new FieldInstance(first, ctx));
                if (f instanceof FieldFactory) {
                    detector.setField((FieldFactory) f);
                }
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    // ---- updating

    /** The page layout of the editor, or null when it has not been laid out. */
    static EditorView layoutOf(DocumentContext ctx) {
        return ctx == null || ctx.getViewManager() == null ? null : ctx.getViewManager().getView(ctx);
    }

    public static void updateFields(WriteFrameApi frame) throws FieldException {
        updateFields(frame, true);
    }

    /** Updates the fields of the frame's document (of the editor that last had the focus without a frame). */
    public static void updateFields(WriteFrameApi frame, boolean recursive) throws FieldException {
        // With no frame or editor, the context from DocumentContext.getCurrent is used.
        DocumentContext ctx = frame != null && frame.getEditor() != null ? frame.getEditor().getDocumentContext()
                : DocumentContext.getCurrent();
        if (ctx != null) {
            updateFields(ctx, recursive);
        }
    }

    /**
     * Recomputes every field of the editor's document, last first so that a changed result does
     * not move the fields still to be done; with recursive, nested fields are done too.
     */
    public static void updateFields(DocumentContext ctx, boolean recursive) throws FieldException {
        XMLDocument doc = doc(ctx);
        if (doc == null) {
            return;
        }
        ArrayList begins = new ArrayList();
        for (int off = 0; off < doc.getLength(); off++) {
            FieldInfo2 fi = infoAt(doc, off);
            // Locked fields are not collected; without recursive the scan jumps past each field's
            // end mark, so nested begin marks are never collected.
            if (fi != null && fi.getType() == FieldInfo2.TYPE_BEGIN && !fi.isLocked()) {
                int[] r = locate(doc, off);
                if (r != null) {
                    begins.add(r);
                    if (!recursive) off = r[2];
                }
            }
        }
        // One edit brackets every update; setResult opens its own edits inside it.
        doc.beginEdit(0);
        try {
            for (int i = begins.size() - 1; i >= 0; i--) {
                // Working last first leaves earlier begin offsets where they were, but an outer
                // field's end mark moves when its nested results change length, so it is located
                // again.
                int[] r = locate(doc, ((int[]) begins.get(i))[0]);
                if (r == null) {
                    continue;
                }
                FieldPosition p = new FieldPosition();
                p.start = r[0];
                p.end = r[2] + 1;
                // Clears the static context before each create, which sets it again for the new
                // instance.
                reset();
                Field f = create(new FieldInstance(p, ctx), ctx.getEditor(), null);
                if (f != null) {
                    f.render(true);
                }
            }
        } finally {
            doc.endEdit();
            // The static context is cleared even when an update throws.
            reset();
        }
    }
}
