/*
 * Draws a column break marker as a dashed line with a label; the stroke, the label and its
 * measured width are static, computed once when the class loads, and passed to the inherited
 * paintLine.
 */
package com.tf.write.model.view5.view;

import com.tf.common.font.FontManager;
import com.tf.write.model.Element;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.resource.MessageResources;

import java.awt.BasicStroke;
import java.awt.Rectangle;

public class ColumnBreakView extends AbstractLineView {

    private static final String label = MessageResources
            .getString("IDMS_COLUMN_BREAK_STRING"); //$NON-NLS-1$

    /**
     * A one-unit dash of 1.5 on and 4.5 off, sparser than the 1.5/1.5 pattern the page and section
     * break views use.
     */
    private static final BasicStroke dashStroke = new BasicStroke(1,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 10, new float[] {1.5f, 4.5f}, 0);

    private static final float labelWidth = TextWidthCalculator.getStringWidth(
            FontManager.getFontMetrics(PaintContext.DEFAULT_FONT), label, null);

    public ColumnBreakView(TextLineView view, Element elem) {
        super(view, elem);
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        
        paintLine(pc, alloc, dashStroke, label, labelWidth, DEFAULT_HEIGHT);
    }
}
