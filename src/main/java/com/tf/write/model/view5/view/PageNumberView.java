package com.tf.write.model.view5.view;

import com.tf.write.model.AttrOps;
import com.tf.write.model.Element;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.util.UnitConverter;

import java.awt.Font;
import java.awt.Rectangle;

/**
 * The result of a PAGE or NUMPAGES field: the number of the page the run is shown on, or the
 * number of pages, in place of the result text stored in the document.
 */
public class PageNumberView extends TextRunView2 {
    private final boolean count;

    public PageNumberView(TextLineView line, Element element) {
        super(line, element);
        String code = FieldView.getInstruction(element);
        count = code != null && code.trim().toUpperCase().startsWith("NUMPAGES");
    }

    /** The page's number (1 based), or the page count; the stored text when not on a page. */
    public String getText() {
        ChildView page = view;
        while (page != null && !(page.getParent() instanceof RootView)) {
            page = page.getParent();
        }
        if (page == null) {
            return super.getText();
        }
        RootView root = (RootView) page.getParent();
        return String.valueOf(count ? root.getChildCount() : root.getViewIndex(page) + 1);
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        Font font = resolveFont(element, isRotated());
        if (font == null) {
            return;
        }
        pc.setColor(AttrOps.getForeground(element.getAttributes()));
        pc.setFont(font);
        int y = alloc.y + getBaselineOffset() - (int) UnitConverter.pointsToUnits((int) font.getSize2D());
        float x = alloc.x + view.getWidthUntil(getStartOffset());
        String text = getText();
        for (int i = 0; i < text.length(); i++) {
            pc.drawChar(text.charAt(i), x, y);
            x += TextWidthCalculator.getCharWidth(fontMetrics, text.charAt(i), element.getAttributes());
        }
    }
}
