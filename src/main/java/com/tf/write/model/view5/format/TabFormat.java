package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.TabSettings;
import com.tf.write.model.view5.LineInfoTable;

/** Width of a tab: from where the text has reached to the next default tab stop. */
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
        int step = Math.max(1, TabSettings.defaultTabWidth);
        float next = ((int) (pos / step) + 1) * (float) step;
        return next - pos;
    }
}
