/*
 * Draws a fixed-size page sketch for the first level of a ListDefinition. Two grey bars come
 * first, then three numbered items, each followed by a wrapped second line, then three more grey
 * bars. paint reads the model given to the constructor or to setModel; with a null model only the
 * frame is drawn. Horizontal positions come from the level's indent and the measured number width,
 * converted by toPixels.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.awt.AwtSupport;
import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListFormat;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Preview of a list definition's first level.
 */
@SuppressWarnings("serial")
public class LinePreviewPanel extends JPanel {

    /**
     * The fixed size is also what getPreferredSize returns; paint ignores the component's actual
     * size.
     */
    private static final int WIDTH = 250;
    private static final int HEIGHT = 180;
    private static final int MARGIN = 8;
    private static final int ROW_GAP = 2;
    private static final int LINE_THICKNESS = 3;
    
    private ListDefinition model;
    
    public LinePreviewPanel() {
        super();
    }

    public LinePreviewPanel(ListDefinition model) {
        this();
        this.model = model;
    }
    
    public void setModel(ListDefinition model) {
        this.model = model;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    @Override
    public void paint(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.black);
        g.drawRect(MARGIN, MARGIN, WIDTH - MARGIN * 2, HEIGHT - MARGIN * 2);
        
        if (model != null) {
            ListFormat format = model.createLayout(0);
            if (format.getFont() != null) {
                g.setFont(format.getFont());
            }
            
            Graphics2D g2 = AwtSupport.asGraphics2D(g);
            FontMetrics fm = g2.getFontMetrics();
            // The first bar is centred inside a text line below the margin; a 16-pixel line height
            // gives 8 + (16 - 3) / 2 = 14.
            int yZero = MARGIN + (fm.getHeight() - LINE_THICKNESS) / 2;
            
            g.setColor(Color.lightGray);
            // Two plain grey text lines before the list.
            for (int i = 0; i < 2; ++i) {
                g.fillRect(MARGIN, yZero, WIDTH - MARGIN * 2, LINE_THICKNESS);
                yZero += fm.getHeight() + ROW_GAP;
            }
            
            // Steps back one row advance less the ascent. With height 16, ascent 12 and gap 2,
            // yZero goes from 50 to 50 - (18 - 12) = 44, and each number is then drawn at yZero
            // plus the ascent.
            yZero -= fm.getHeight() + ROW_GAP - fm.getAscent();
            
            // offset is where the number starts, from the format indent; tab is where the item's
            // text bar starts, after the measured number width; indentRight is the level indent
            // used for wrapped lines.
            int offset = MARGIN + toPixels(format.getIndent());
            int tab = offset + toPixels(format.measureWidth(g));
            int indentRight = MARGIN + toPixels(model.getLevel(0).getIndent());
            // This draws three numbered items, each followed by a wrapped second line.
            // the rows count on from the level's count (a list continued) or else its start
            int first = model.getLevel(0).getCount() > 0 ? model.getLevel(0).getCount() : model.getLevel(0).getStartAt();
            for (int i = 0; i < 3; ++i) {
                g.setColor(Color.black);
                // The text drawn is getFontName of the format that layoutLevel returns for this
                // item's number.
                g2.drawString(model.layoutLevel(format, -1, first + i, -1).getFontName(),offset , yZero + fm.getAscent());
                
                g.setColor(Color.gray);
                // The first line's bar runs from tab to the right margin.
                g.fillRect(tab, yZero + (fm.getHeight() - LINE_THICKNESS) / 2, WIDTH - MARGIN - tab, LINE_THICKNESS);

                yZero += fm.getHeight() + ROW_GAP;
                // The wrapped second line starts at the level indent, not at the number position.
                g.fillRect(indentRight, yZero + (fm.getHeight() - LINE_THICKNESS) / 2, WIDTH - MARGIN - indentRight, LINE_THICKNESS);

                yZero += fm.getHeight() + ROW_GAP;
            }
            
            // Centres the trailing bars in their rows, as with the first bar.
            yZero += (fm.getHeight() - LINE_THICKNESS) / 2;
            g.setColor(Color.lightGray);
            for (int i = 0; i < 3; ++i) {
                g.fillRect(MARGIN, yZero, WIDTH - MARGIN * 2, LINE_THICKNESS);
                yZero += fm.getHeight() + ROW_GAP;
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }
    
    /**
     * Same conversion as in the other preview panels: unit code 0 to unit code 5, rounded to the
     * nearest integer.
     */
    private int toPixels(int value) {
        return Math.round(UnitConverter.convert(0, (float) value, 5));
    }

}
