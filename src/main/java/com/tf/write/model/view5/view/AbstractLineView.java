/*
 * Paints a gray marker line for runs that fill the rest of a text line. The marker runs from the
 * run's start to the line's right edge, so both width and caret position come from the parent line
 * view's width up to the start offset. Painting happens only on screen and when all marks or break
 * marks are shown. The list-label painting of the base class is replaced by a no-op.
 */
package com.tf.write.model.view5.view;

import com.tf.common.font.FontManager;
import com.tf.write.AppSettings;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Direction;
import com.tf.write.model.view5.utils.TextWidthCalculator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Base class for views that paint a marker line across the rest of the line.
 *
 */
public abstract class AbstractLineView extends AbstractTextView {

    /**
     * Computed once when the class loads, from the default paint font's metrics.
     */
    protected static final int DEFAULT_HEIGHT = TextWidthCalculator
            .getLineHeight(FontManager.getFontMetrics(PaintContext.DEFAULT_FONT));

    public AbstractLineView(TextLineView textLineView, Element element) {
        super(textLineView, element);
    }

    public float getPreferredWidth() {
        float a = view.getWidthUntil(super.getStartOffset());
        // The remaining line width: with a line span of 500 and 320 up to the start, the width is
        // 180.
        float b = view.getSpan(0) - a;
        return b;
    }

    public Shape modelToShape(int position, Rectangle allocation, Direction hittedElement,
            boolean isNextWord) throws ErrorCodeException {
        Rectangle temp = new Rectangle();
        temp.y = allocation.y;

        // A zero-width caret at the run's start, as tall as the whole line.
        temp.x = (int) view.getWidthUntil(super.getStartOffset());
        temp.width = 0;
        temp.height = view.getSpan(1);
        return temp;
    }

    public int viewToModel(float x, float y, Rectangle shape, Direction[] returnPos,
            int biasReturn) {
        // Every point inside the marker maps to the element's start, whatever x and y are.
        return element.getStartOffset();
    }

    public void paintOverlay(PaintContext context, Rectangle alloc) {
    }

    public String getText() {
        return "";
    }

    protected boolean shouldDrawLine() {
        return AppSettings.showAllMarks || AppSettings.showBreakMarks;
    }

    /**
     * Paints a line at the baseline with the given stroke; the text is drawn
     * centred on the line when there is room for it.
     */
    protected void paintLine(PaintContext context, Rectangle alloc,
            Stroke stroke, String strikeOut, float strikeWidth, int height) {
        if (context.isPrinting()) {
            return;
        }
        if (!shouldDrawLine()) {
            return;
        }
        
        Graphics2D g2D = context.getGraphics();
        Stroke oldStroke = g2D.getStroke();

        int y1 = alloc.y + getBaselineOffset();
        context.setColor(Color.gray);
        context.setFont(PaintContext.DEFAULT_FONT);
        context.setStroke(stroke);

        float x = alloc.x + view.getWidthUntil(super.getStartOffset());

        float width = getPreferredWidth();
        float endX = x + width;
        if (width == 0.0F) {
            // With no room left on the line, a fixed 100-unit stub is drawn past the line end.
            context.drawLine((int) endX, y1, (int) endX + 100, y1);
        } else if (width <= strikeWidth) {
            context.drawLine((int) x, y1, (int) endX, y1);
        } else {
            // For example, with width 180 and label width 60, the space is 120, so each side line
            // is 60 long and the label starts at x+60.
            float lineSpace = width - strikeWidth;
            context.drawLine((int) x, y1, (int) x + (int) (lineSpace * 0.5), y1);
            // The label sits a quarter of the given height below the baseline.
            context.drawString(strikeOut, (int) (x + lineSpace * 0.5), y1 + (int) (height * 0.25f));
            context.drawLine((int) (x + lineSpace * 0.5 + strikeWidth), y1, (int) endX, y1);
        }
        // Only the stroke is restored; the color and font set above stay on the context.
        context.setStroke(oldStroke); // for others
        return;
    }

    /**
     * Renders using the given details.
     */
    @SuppressWarnings("unused")
	protected void paintText(PaintContext context, int baseline, float x,
            AttributeMap parAtts) {
    }
}
