package com.tf.write.model.field;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.EditorView;

/**
 * PAGE shows the number of the page that holds the field, NUMPAGES the number of pages; both
 * are read from the editor's page layout. Without a layout the stored result is kept (NUMPAGES
 * falls back to the page count saved in the document properties).
 */
public class PageField extends FieldFactory {
    private final boolean total;

    public PageField(WriteFrameApi frame, FieldPosition position, boolean total) {
        super(frame, total ? "NumPages" : "Page", position);
        this.total = total;
    }

    public static Field parse(FieldInstance char_iter, WriteFrameApi frame, FieldInfo2 field_table, boolean total) {
        PageField field = new PageField(frame, char_iter.getPosition(), total);
        field.setFieldInfo(field_table);
        field.parseInstruction(char_iter);
        return field;
    }

    public String render(boolean top_down) {
        String result = null;
        EditorView layout = layoutOf(context);
        if (layout != null && total && layout.getPageLayout() != null) {
            result = String.valueOf(Math.max(1, layout.getPageLayout().getCount()));
        } else if (layout != null && !total) {
            result = String.valueOf(layout.getPositionInfo(position.start, null).getPageNumberStart());
        } else if (total && context != null) {
            Object pages = ((XMLDocument) context.getDocument()).getDocumentAttributes().getAttribute("Pages");
            result = pages != null ? pages.toString() : null;
        }
        if (result == null) {
            result = getResultText();
        }
        result = formatResult(result, pattern, top_down);
        if (top_down) {
            setResult(result, hasError());
        }
        return result;
    }

    protected void setValue(String value) {
    }

    protected CharFlagMap getFlagTable() {
        return null;
    }
}
