/*
 * Base for section break markers: it paints a doubled dashed line with a centered label on screen,
 * and chooses the concrete subclass from the break kind stored on a table row.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Stroke;

public abstract class SectionBreakView extends AbstractLineView {

    protected static final BasicStroke dashStroke = new BasicStroke(1,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 10, new float[] {1.5f, 1.5f}, 0);

    protected SectionBreakView(TextLineView view, Element elem) {
        super(view, elem);
    }

    protected void paintLine(PaintContext pc, Rectangle alloc,
            Stroke stroke, String label, float labelWidth, int height) {
        
        if(pc.isPrinting() || !shouldDrawLine()) return;
        
        // The caller's stroke is saved and restored at the end so that the dash pattern does not
        // leak into later painting.
        final Stroke oldStroke = pc.getGraphics().getStroke();

        final int by = alloc.y + getBaselineOffset();
        pc.setColor(Color.gray);
        pc.setFont(PaintContext.DEFAULT_FONT);
        pc.setStroke(stroke);

        // The marker starts where the text before this view's start offset ends.
        float startX = alloc.x + view.getWidthUntil(super.getStartOffset());        
        float remainingWidth = getPreferredWidth();
        float endX = startX + remainingWidth;

        // two dashed lines, the second one 30 units below the baseline
        if(remainingWidth == 0) {

            // A zero width still gets a visible 100-unit stub starting at endX, which equals
            // startX here.
            pc.drawLine((int)endX, by, (int)endX + 100, by);
            pc.drawLine((int)endX, by + 30, (int)endX + 100, by + 30);
        } else if(remainingWidth <= labelWidth) {

            // When the width is too narrow for the label, both lines span the full width and no
            // label is drawn.
            pc.drawLine((int)startX, by, (int)endX, by);                    
            pc.drawLine((int)startX, by + 30, (int)endX, by + 30);
        } else {

            // This centers the label. With a width of 200 and a label width of 80, each side gets
            // 60, so the lines run from startX to startX+60 and from startX+140 to startX+200,
            // with the label at startX+60.
            double lineWidth = (remainingWidth - labelWidth) * 0.5;
            pc.drawLine((int)startX, by, (int)startX + (int)lineWidth, by);                    
            pc.drawLine((int)startX, by + 30, (int)startX + (int)lineWidth, by + 30);

            // A height of 40 puts the label at by+10.
            int labelY = by + (int)(height * 0.25f);
            pc.drawString(label, (int)(startX + lineWidth), labelY);

            pc.drawLine((int)(startX + lineWidth + labelWidth), by, (int)endX, by);                    
            pc.drawLine((int)(startX + lineWidth + labelWidth), by + 30, (int)endX, by + 30);
        }

        pc.setStroke(oldStroke);
    }
    

    public static SectionBreakView createBreakView(TextLineView view,
            Element elem) {

        // get table and the break row from model
        Element tableElem = TableNavigator.findAncestorByTag(elem, TableNavigator.tableTag);

        Element elementIterator = TableNavigator.findAncestorByTag(elem, TableNavigator.rowTag);
        Element breakRowElem = TableNavigator.findSiblingByTag(tableElem, elementIterator.getEndOffset(), TableNavigator.rowTag);
        
        // Kind 1 gives continuous, 2 even page and 3 odd page; any other value falls back to next
        // page.
        final int breakKind = ModelProperties.getBreakKind(breakRowElem.getAttributes());

        if(breakKind == 1) return new ContinuousSectionBreakView(view, elem);
        if(breakKind == 2) return new SectionEvenPageBreakView(view, elem);
        if(breakKind == 3) return new SectionOddPageBreakView(view, elem);

        return new SectionNextPageBreakView(view, elem);
    }
}
