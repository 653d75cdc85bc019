package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.FieldInfo2;

/**
 * A node of a parsed field code: a field, a literal argument, or one of the markers that end an
 * instruction (the separator before the stored result, the end mark). Fields are parsed from a
 * FieldInstance, which presents the document text of one field with its marks.
 */
public abstract class Field {

    /** The editor whose document is being parsed; set by create and cleared by reset. */
    static DocumentContext context;

    private final String name;
    protected final WriteFrameApi frame;
    protected FieldPosition position;
    private boolean needsUpdate;

    protected Field(WriteFrameApi frame, String name, FieldPosition position) {
        this.frame = frame;
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public FieldPosition getPosition() {
        return position;
    }

    /** Computes the field's text; on a top-down pass the result is also stored in the document. */
    public abstract String render(boolean top_down) throws FieldException;

    public boolean needsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    /** Clears the state left by the last parse. */
    public static void reset() {
        context = null;
    }

    public static void resetState() {
        reset();
    }

    public static void initialize() {
        reset();
    }

    /** Clears the parse state before a field is read from the document. */
    public static void prepare() throws ErrorCodeException {
        reset();
    }

    /** Parses the field that starts at the instance's first mark. */
    public static Field create(FieldInstance char_iter, WriteFrameApi frame, String pattern) throws FieldException {
        try {
            char_iter.load();
        } catch (ErrorCodeException e) {
            throw new FieldException(e.getErrorCode(), FieldException.INVALID_VALUE);
        }
        context = char_iter.getContext();
        if (frame == null && context != null) {
            frame = context.getEditor();
        }
        return parseNext(char_iter, frame, pattern);
    }

    public static Field createField(FieldInstance char_iter, WriteFrameApi frame, String pattern) throws FieldException {
        return create(char_iter, frame, pattern);
    }

    public static Field parse(FieldInstance char_iter, WriteFrameApi frame, String pattern) throws FieldException {
        return create(char_iter, frame, pattern);
    }

    /**
     * Reads the next node: a whole field at a begin mark, a separator carrying the stored result,
     * an end mark (also returned when the text runs out), or a literal word or quoted string.
     */
    public static Field parseNext(FieldInstance char_iter, WriteFrameApi frame, String pattern) throws FieldException {
        char_iter.skipSpaces();
        if (!char_iter.hasNext()) {
            return new EndMarker(frame, char_iter.getPosition(), char_iter.getEndOffset());
        }
        char c = char_iter.next();
        if (c == FieldInstance.END) {
            return new EndMarker(frame, char_iter.getPosition(), char_iter.getOffset() + 1);
        }
        if (c == FieldInstance.SEPARATE) {
            return new SeparatorMarker(frame, char_iter.getPosition(), char_iter.readResult());
        }
        if (c != FieldInstance.BEGIN) {
            char_iter.back();
            return new TextItem(frame, char_iter.getPosition(), char_iter.readToken());
        }
        FieldInfo2 info = char_iter.getFieldInfo();
        char_iter.skipSpaces();
        String code = char_iter.readToken().toUpperCase();
        if (code.equals("AUTHOR")) return AuthorField.parse(char_iter, frame, info);
        if (code.equals("TITLE")) return TitleField.parse(char_iter, frame, info);
        if (code.equals("COMMENTS")) return CommentsField.parse(char_iter, frame, info);
        if (code.equals("TEMPLATE")) return TemplateField.parse(char_iter, frame, info);
        if (code.equals("TC")) return TcField.parse(char_iter, frame, info);
        if (code.equals("PAGE")) return PageField.parse(char_iter, frame, info, false);
        if (code.equals("NUMPAGES")) return PageField.parse(char_iter, frame, info, true);
        if (code.equals("HYPERLINK")) return HyperlinkField.parse(char_iter, frame, info);
        if (code.equals("DATE")) return DateField.parse(char_iter, frame, info);
        if (FieldFactory.getFieldType(code) >= 0) return NotImplementedField.parse(char_iter, frame, info, pattern);
        return UnknownField.parse(char_iter, frame, info, pattern);
    }
}
