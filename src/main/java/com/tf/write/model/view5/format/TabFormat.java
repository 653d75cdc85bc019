package com.tf.write.model.view5.format;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.ScriptDetector;
import com.tf.write.model.AttrOps;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.TabSettings;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.viewer.ui.control.ruler.TabStop;
import com.tf.write.viewer.ui.control.ruler.TabStops;

/** Width of a tab: from where the text has reached to the paragraph's next tab stop, or else the next default one. */
public final class TabFormat {
    private TabFormat() {
    }

    /**
     * x is the width of the line so far; the tab runs to the next multiple of the default tab width
     * measured from the line's left edge, or first to the hanging indent on a first line.
     */
    public static float getTabWidth(Element run, int offset, boolean inFirstLine, boolean atLineStart, int x,
            int firstIndent, float indent, LineInfoTable table, Object context) {
        float pos = indent + x;
        if (inFirstLine && firstIndent < 0) {
            float hanging = indent - firstIndent;
            if (pos < hanging) {
                return hanging - pos;
            }
        }
        // the paragraph's first stop past pos (not a bar, nor one it clears); a centred, right or decimal one takes the text up to the next tab
        // (to the decimal point) before it, centred or ending there
        Element para = run == null ? null : run.getParentElement();
        TabStop stop = getStop(para, pos);
        if (stop != null) {
            float after = stop.getAlignment() >= 1 && stop.getAlignment() <= 3 ? widthAfter(para, offset + 1, stop.getAlignment() == 3) : 0;
            return Math.max(0, stop.getPosition() - pos - (stop.getAlignment() == 1 ? after / 2 : after));
        }
        int step = Math.max(1, TabSettings.defaultTabWidth);
        float next = ((int) (pos / step) + 1) * (float) step;
        return next - pos;
    }

    /** The paragraph's first stop past pos (not a bar, nor one it clears), or null. */
    public static TabStop getStop(Element para, float pos) {
        TabStop stop = null;
        TabStops stops = para == null ? null : AttrOps.getTabs(para.getAttributes(), ((XMLDocument) para.getDocument()).getStyleProvider());
        for (int i = 0; stops != null && i < stops.getTabCount(); i++) {
            TabStop t = stops.getTab(i);
            if (t != null && t.getAlignment() != 4 && t.getAlignment() != 6 && t.getPosition() > pos && (stop == null || t.getPosition() < stop.getPosition())) {
                stop = t;
            }
        }
        return stop;
    }

    /** The width of the paragraph's text from offset to its next tab or end (or decimal point). */
    private static float widthAfter(Element para, int offset, boolean decimal) {
        float width = 0;
        try {
            String text = ((XMLDocument) para.getDocument()).getText(offset, Math.max(0, para.getEndOffset() - 1 - offset));
            int end = text.indexOf('\t') < 0 ? text.length() : text.indexOf('\t');
            end = decimal && text.indexOf('.') >= 0 && text.indexOf('.') < end ? text.indexOf('.') : end;
            for (int pos = offset; pos < offset + end;) {
                Element r = ((XMLDocument) para.getDocument()).getCharacterElement(pos);
                int to = Math.min(offset + end, r.getEndOffset());
                String part = text.substring(pos - offset, to - offset);
                width += TextWidthCalculator.getStringWidth(FontManager.getFontMetrics(LineFormatter.getFontByCode(r,
                        ScriptDetector.getScript(part.charAt(0)))), part, r.getAttributes());
                pos = Math.max(pos + 1, to);
            }
        } catch (ErrorCodeException e) {
        }
        return width;
    }
}
