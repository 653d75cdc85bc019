/*
 * Paints a section break marker through the inherited paintLine, using dashStroke and the caption
 * under IDMS_SECTION_NEXTPAGE_BREAK_STRING, whose width is measured once in the default paint font
 * at class load.
 */
package com.tf.write.model.view5.view;

import com.tf.common.font.FontManager;
import com.tf.write.model.Element;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.resource.MessageResources;

import java.awt.Rectangle;

public class SectionNextPageBreakView extends SectionBreakView {

    private static final String label = MessageResources.getString("IDMS_SECTION_NEXTPAGE_BREAK_STRING");
    private static final float labelWidth = TextWidthCalculator.getStringWidth(FontManager
            .getFont(PaintContext.DEFAULT_FONT), label, null);

    protected SectionNextPageBreakView(TextLineView textLineView, Element element) {
        super(textLineView, element);
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        // Hands paintLine the width measured at class load and the full allocation height, so
        // nothing is measured per paint.
        paintLine(pc, alloc, dashStroke, label, labelWidth, alloc.height);
    }

}
