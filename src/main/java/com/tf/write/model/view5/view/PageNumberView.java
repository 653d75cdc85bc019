package com.tf.write.model.view5.view;

import com.tf.write.model.AttrOps;
import com.tf.write.model.Element;
import com.tf.write.model.SectionPropertyKeys;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.util.NumberFormats;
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

    /**
     * The page's number, or the page count; the stored text when not on a page. A section's
     * w:pgNumType start restarts the count on its first page, else it goes on from the page
     * before; its fmt gives the number's form.
     */
    public String getText() {
        ChildView page = view;
        while (page != null && !(page.getParent() instanceof RootView)) {
            page = page.getParent();
        }
        if (page == null) {
            return super.getText();
        }
        RootView root = (RootView) page.getParent();
        if (count) {
            return String.valueOf(root.getChildCount());
        }
        int number = 0;
        for (int i = 0; i <= root.getViewIndex(page); i++) {
            Object start = root.getChild(i).getElement().getAttributes().getAttribute(SectionPropertyKeys.PAGE_NUM_START);
            // (by the sections' starts: an edit at a section's start gives the pages laid out again new elements)
            boolean first = i == 0 || root.getChild(i - 1).getElement().getStartOffset() != root.getChild(i).getElement().getStartOffset();
            number = first && start != null ? Integer.parseInt(start.toString()) : number + 1;
        }
        Object format = page.getElement().getAttributes().getAttribute(SectionPropertyKeys.PAGE_NUM_FORMAT);
        try {
            return format == null ? String.valueOf(number) : NumberFormats.format(format.toString(), number);
        } catch (FieldException e) {
            return String.valueOf(number);
        }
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
