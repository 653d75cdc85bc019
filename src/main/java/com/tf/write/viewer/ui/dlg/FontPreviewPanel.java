/*
 * Paints a sample of the font settings in an AttrMap. Two localized preset strings are drawn side
 * by side with a fixed gap over a base line: the first in the main font, the second in the
 * extended font. paintComponent measures both strings and converts every measurement with toPixels
 * before centring them. It then applies all caps, the superscript or subscript shift, small caps,
 * strike-through and underline, in that order. The underline depends on the owning FontDialog's
 * line-style selection as well as on the style map, so the panel reads dialog state on every
 * paint.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.awt.AwtSupport;
import com.tf.write.model.util.FontUtils;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.model.view5.view.PaintContext;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

/**
 * Preview component for the font dialog.
 * 
 */
@SuppressWarnings("serial")
class FontPreviewPanel extends JPanel {

    /**
     * Smallest pixel distance kept between the text and the left edge, and between the baseline
     * and the bottom edge.
     */
    private static final int INSET = 4;

    /**
     * Pixel gap between the two preview strings, added again wherever the second string or its
     * decorations are placed.
     */
    private static final int GAP = 20;

    /**
     * Read afresh on each paint, so replacing the map and repainting shows the new style.
     */
    AttrMap style;
    private final FontDialog owner;

    public FontPreviewPanel(FontDialog owner, AttrMap attr) {
        this.owner = owner;
        this.style = attr;
    }

    @Override
    public void paintComponent(Graphics original) {
        final Graphics g = AwtSupport.asGraphics2D(original);

        super.paintComponent(g);
        // The fill, the border and the centring all use the preferred size, not the component's
        // current size.
        Dimension size = getPreferredSize();

        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.black);
        g.drawRect(0, 0, size.width - 1, size.height - 1);

        // Preset strings.
        String str1 = MessageResources.getString("IDS_FONT_PREVIEW_STR_1"); //$NON-NLS-1$
        String str2 = MessageResources.getString("IDS_FONT_PREVIEW_STR_2"); //$NON-NLS-1$

        if (style.isAllCaps()) {
            str1 = str1.toUpperCase();
        }

        // The point size is doubled, or multiplied by 1.5 for superscript and subscript; for
        // example 12 gives 24, or 18 with superscript.
        int mainSize = (style.isSuperscript() || style.isSubscript()) ? (int) (style
                .getFontSize() * 1.5) : (style.getFontSize() * 2);
        Font mainFont = FontUtils.createFont(style.isBold(), style.isItalic(), 
                    style.getFontName(), mainSize, style.getCharset());
        Font extFont = FontUtils.createFont(style.isBold(), style.isItalic(), 
                    style.getExtFontName(), mainSize, style.getCharset());

        FontMetrics mainFM = g.getFontMetrics(mainFont);
        FontMetrics extFM = g.getFontMetrics(extFont);

        // Widths, line heights and descents come from the font metrics; each one passes through
        // toPixels before it is used as a coordinate.
        int widthI = (int) TextWidthCalculator.getStringWidth(mainFM, str1, null);
        int widthE = (int) TextWidthCalculator.getStringWidth(extFM, str2, null);
        int heightI = TextWidthCalculator.getLineHeight(mainFM);
        int heightE = TextWidthCalculator.getLineHeight(extFM);
        int disdentI = TextWidthCalculator.getDescentHeight(mainFM);
        int disdentE = TextWidthCalculator.getDescentHeight(extFM);

        // Centres the pair: the free width minus both strings and the gap, halved. For example, a
        // 300-pixel panel with 200 pixels of text gives (300 - 200 - 20) / 2 = 40. Text wider than
        // the panel is clamped to INSET.
        int xPos = (size.width - toPixels(widthI + widthE) - GAP) / 2;
        if (xPos <= INSET) {
            xPos = INSET;
        }

        // Puts the baseline half of the taller line-plus-descent below the middle, but never
        // closer than INSET to the bottom; yzero then rises by the larger descent.
        int yPos = (size.height + toPixels(Math.max(heightI + disdentI, heightE + disdentE))) / 2;
        if (yPos >= size.height - INSET) {
            yPos = size.height - INSET;
        }
        int yzero = yPos - toPixels(Math.max(disdentI, disdentE));

        // Draw the base line.
        g.setColor(Color.BLACK);
        // The base line runs from the left edge to half of xPos, and from half a margin past the
        // text to the right edge, so it leaves the text area open.
        g.drawLine(0, yzero, xPos / 2, yzero);
        g.drawLine(toPixels(widthI + widthE) + GAP + xPos + (xPos / 2), yzero, size.width, yzero);

        // The base line above stays where it is; only the text moves by half the taller line
        // height, up for superscript and down for subscript (screen y grows downward).
        if (style.isSuperscript()) {
            yzero -= toPixels(Math.max(heightI + disdentI, heightE + disdentE) / 2);
        } else if (style.isSubscript()) {
            yzero += toPixels(Math.max(heightI + disdentI, heightE + disdentE) / 2);
        }

        g.setColor(style.getColor());
        
        // Small caps: lower-case letters are drawn upper-case in a smaller font.
        if (style.isSmallCaps()) {
            // xPos advances per character while small caps are drawn, so it is saved here and
            // restored afterwards; the second string and the decorations then start from the same
            // left edge as in the plain case.
            final int left = xPos;

            // The smaller font is four units below mainSize, in the same units as mainSize.
            Font smallFont = FontUtils.createFont(style.isBold(), 
                    style.isItalic(), style.getFontName(), mainSize-4, style.getCharset());
            FontMetrics smallFM = g.getFontMetrics(smallFont);
            char[] letterArray = str1.toCharArray();

            // Each lower-case character is upper-cased in letterArray and drawn in the small font;
            // other characters use the main font. The advance is measured per character, but the
            // second string is still placed by widthI, which was measured on the whole string in
            // the main font.
            for (int k = 0; k < str1.length(); k++) {
                char nextChar = str1.charAt(k);
                if (Character.isLowerCase(nextChar)) {
                    g.setFont(smallFont);
                    letterArray[k] = Character.toUpperCase(letterArray[k]);
                    g.drawChars(letterArray, k, 1, xPos, yzero);
                    xPos += toPixels((int) TextWidthCalculator.getCharWidth(smallFM, nextChar, null));
                } else {
                    g.setFont(mainFont);
                    g.drawChars(letterArray, k, 1, xPos, yzero);
                    xPos += toPixels((int) TextWidthCalculator.getCharWidth(mainFM, nextChar, null));
                }
            }

            xPos = left;
        } else {
            // draw the first preview string
            g.setFont(mainFont);
            g.drawString(str1, xPos, yzero);
        }

        // draw the second preview string
        g.setFont(extFont);
        // The second string starts at the measured width of the first string plus GAP from xPos.
        g.drawString(str2,
                xPos + toPixels(widthI) + GAP, yzero);
        if (style.isStrikethrough()) {
            // Each string is struck through at yzero minus half of its own line height less its
            // descent, using that string's own metrics.
            int yLine = yzero
                    - toPixels((heightI - disdentI) / 2);
            g.drawLine(xPos, yLine, xPos + toPixels(widthI), yLine);

            yLine = yzero - toPixels((heightE - disdentE) / 2);
            g.drawLine(xPos + toPixels(widthI) + GAP, yLine,
                    xPos + toPixels(widthI + widthE) + GAP, yLine);

        } else if (style.isDoubleStrikethrough()) {
            int yLine = yzero
                    - toPixels((heightI - disdentI) / 2);
            // Double strike-through draws two lines, one pixel above and one pixel below the
            // single-strike position.
            g.drawLine(xPos, yLine + 1, xPos + toPixels(widthI), yLine + 1);
            g.drawLine(xPos, yLine - 1, xPos + toPixels(widthI), yLine - 1);

            yLine = yzero - toPixels((heightE - disdentE) / 2);
            g.drawLine(xPos + toPixels(widthI) + GAP, yLine + 1,
                    xPos + toPixels(widthI + widthE) + GAP, yLine + 1);
            g.drawLine(xPos + toPixels(widthI) + GAP, yLine - 1,
                    xPos + toPixels(widthI + widthE) + GAP, yLine - 1);

        }

        // draw Underline
        if (owner.getSelectedIndex("IDC_FONT_LINE_STYLE") != 0) {
            Graphics2D g2 = (Graphics2D) g;
            Stroke oldStroke = g2.getStroke();
            // The stored underline type is shifted by one before it is passed to createStroke; the
            // same shifted value selects the double-line cases below.
            int e = style.getUnderlineType() + 1;
            g2.setStroke(PaintContext.createStroke(e, 1.0F, 1.0F));
            g2.setColor(style.getUnderlineColor());
            // Both underlines lie on the baseline, each spanning the width of its own string.
            g2.drawLine(xPos, yzero, xPos + toPixels(widthI), yzero);
            g2.drawLine(xPos + toPixels(widthI) + GAP, yzero, xPos + toPixels(widthI + widthE) + GAP, yzero);
            // underline types 3 and 17 get a second line
            switch (e) {
                case 3:
                case 17:
                    g2.drawLine(xPos, yzero + 2, xPos + toPixels(widthI), yzero + 2);
                    g2.drawLine(xPos + toPixels(widthI) + GAP, yzero + 2, xPos + toPixels(widthI + widthE) + GAP, yzero + 2);
                    break;
                default:
                    break;
            }

            // Restores the stroke so that later painting on this graphics object is not drawn with
            // the underline stroke.
            g2.setStroke(oldStroke);
        }
    }

    /**
     * Converts a measurement with UnitConverter from unit code 0 to unit code 5 and rounds it to
     * the nearest integer.
     */
    private int toPixels(int value) {
        return Math.round(UnitConverter.convert(0, (float) value, 5));
    }
}
