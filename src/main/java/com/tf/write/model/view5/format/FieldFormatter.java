package com.tf.write.model.view5.format;

import com.tf.common.font.FontManager;
import com.tf.write.model.Element;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.utils.TextWidthCalculator;

import java.awt.Font;

/** Measures a field run: the width its shown text takes on the line. */
final class FieldFormatter {
    private FieldFormatter() {
    }

    /**
     * Width of the field's text in its font. keep[0] is set when the field does not fit in the
     * room left and is not the first thing on the line, so the line ends before it.
     */
    static float measure(Element field, int offset, boolean firstOnLine, boolean lastOnLine, float room,
            float totalWidth, float startX, LineInfoTable table, boolean[] keep) {
        String text = field.getDocument().getTextRange(field.getStartOffset(),
                field.getEndOffset() - field.getStartOffset());
        Font font = LineFormatter.getFontByCode(field, (byte) 0);
        float width = TextWidthCalculator.getStringWidth(FontManager.getFontMetrics(font), text,
                field.getAttributes());
        keep[0] = !firstOnLine && room > 0 && width > room;
        return width;
    }
}
