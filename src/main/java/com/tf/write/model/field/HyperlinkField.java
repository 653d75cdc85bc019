package com.tf.write.model.field;

import java.awt.Point;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XMLDocument;

/**
 * HYPERLINK "address" with \l location, \o tool tip and \t target frame. Its result is the text
 * the user sees and is kept as it stands; an empty result shows the address. Properties read by
 * the link handler: FULL_URL, FILE (the address), LOCATION, TOOLTIP, TARGET.
 */
public class HyperlinkField extends FieldFactory {

    private static final CharFlagMap flagTable = new CharFlagMap(
            new char[] {'l', 'o', 't', 'm', 'n'},
            new boolean[] {true, true, true, false, false});

    public HyperlinkField(WriteFrameApi frame, FieldPosition position) {
        super(frame, "Hyperlink", position);
    }

    public static Field parse(FieldInstance char_iter, WriteFrameApi frame, FieldInfo2 field_table) {
        HyperlinkField field = new HyperlinkField(frame, char_iter.getPosition());
        field.setFieldInfo(field_table);
        field.parseInstruction(char_iter);
        field.readProperties();
        return field;
    }

    private void readProperties() {
        String address = items.isEmpty() ? null : ((Field) items.get(0)).render(false);
        String location = argument('l');
        if (address != null) {
            properties.put("FILE", address);
        }
        if (location != null) {
            properties.put("LOCATION", location);
        }
        String url = address != null ? (location != null ? address + "#" + location : address)
            : (location != null ? "#" + location : null);
        if (url != null) {
            properties.put("FULL_URL", url);
        }
        String tip = argument('o');
        if (tip != null || url != null) {
            properties.put("TOOLTIP", tip != null ? tip : url);
        }
        if (argument('t') != null) {
            properties.put("TARGET", argument('t'));
        }
    }

    private String argument(char key) {
        FieldChar c = flags.find(key);
        return c == null ? null : c.getArgument();
    }

    public String render(boolean top_down) {
        String result = getResultText();
        if (result.length() == 0 && getProperty("FULL_URL") != null) {
            result = (String) getProperty("FULL_URL");
            if (top_down) {
                setResult(result, hasError());
            }
        }
        return result;
    }

    /** Selects the link's text in the editor, or takes the selection away. */
    public void setSelected(boolean selected) {
        if (context == null || position == null) {
            return;
        }
        if (selected) {
            context.select(position.start, position.end);
        } else {
            context.setCaretPosition(context.getCaretPosition());
        }
    }

    /**
     * The link under a point of the editor: the name of the bookmark a link (w:hlink) goes to, else
     * the hyperlink field or the link of the run there as a field; or null.
     */
    public static Object findAt(Point point, DocumentContext ctx) {
        if (ctx == null || ctx.getViewManager() == null || !(ctx.getDocument() instanceof XMLDocument)) {
            return null;
        }
        int pos = ctx.viewToModel(point);
        XMLDocument doc = (XMLDocument) ctx.getDocument();
        String link = ModelProperties.getHyperlink(doc.getCharacterElement(pos).getAttributes());
        if (link != null && link.startsWith("#")) {
            return link.substring(1);
        } else if (link != null) {
            HyperlinkField field = new HyperlinkField(ctx.getEditor(), null);
            field.properties.put("FILE", link);
            field.properties.put("FULL_URL", link);
            return field;
        }
        FieldPosition[] candidates = {enclosing(doc, pos, false), enclosing(doc, pos, true)};
        for (int i = 0; i < candidates.length && candidates[i] != null; i++) {
            try {
                reset();
                Field f = create(new FieldInstance(candidates[i], ctx), ctx.getEditor(), null);
                if (f instanceof HyperlinkField) {
                    return f;
                }
            } catch (FieldException e) {
                return null;
            }
        }
        return null;
    }

    protected void setValue(String value) {
    }

    protected CharFlagMap getFlagTable() {
        return flagTable;
    }
}
