/*
 * Draws the marker for a continuous section break with its own label, reusing the section-break
 * painting and its dashed stroke.
 */
package com.tf.write.model.view5.view;

import com.tf.common.font.FontManager;
import com.tf.write.model.Element;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.resource.MessageResources;

import java.awt.Rectangle;

public class ContinuousSectionBreakView extends SectionBreakView {

    private static final String label = MessageResources
            .getString("IDMS_SECTION_CONTINUOUS_BREAK_STRING"); //$NON-NLS-1$

    private static final float labelWidth = TextWidthCalculator.getStringWidth(
            FontManager.getFontMetrics(PaintContext.DEFAULT_FONT), label, null);

    protected ContinuousSectionBreakView(TextLineView view, Element elem) {
        super(view, elem);
    }
    
    public void paintContent(PaintContext pc, Rectangle alloc) {
        
        // This resolves to SectionBreakView.paintLine, so nothing is drawn when printing or when
        // shouldDrawLine() is false.
        paintLine(pc, alloc, dashStroke, label, labelWidth, DEFAULT_HEIGHT);
    }
}
