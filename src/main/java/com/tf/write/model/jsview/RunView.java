/*
 * Measures, paints and hit-tests one text run in normal view. The run's text is read from the
 * document root with control characters replaced, and it is measured in the element's font scaled
 * by getScale. One shared FontRenderContext is used everywhere, so the run's width, the caret x in
 * getPositionShape and the offset picked by viewIndexAt all come from the same string widths.
 */
package com.tf.write.model.jsview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.text.View;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.ElementView;
import com.tf.write.model.view5.view.TextLineView;

/** Normal-view text run: the run's characters on one line in its display font. */
public class RunView extends ElementView {

    /**
     * Null transform, with antialiasing and fractional metrics on; all measuring goes through it
     * so widths stay consistent.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    public RunView(Element elem) {
        super(elem);
    }

    /** The run's text, control characters (paragraph and cell marks) shown as spaces. */
    private String getText() {
        char[] c = getDocumentRoot().getTextRange(getStartOffset(), getEndOffset() - getStartOffset()).toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Replacing instead of dropping keeps the string as long as the offset span, so offset
            // minus start indexes it directly.
            if (c[i] < ' ') {
                c[i] = ' ';
            }
        }
        return new String(c);
    }

    private Font getFont() {
        Font f = TextLineView.getElementFont(getElement(), false);
        // The size is multiplied by the view scale, for example 12 points at scale 1.5 gives 18.
        return f.deriveFont(f.getSize2D() * getScale());
    }

    private float getWidth(String s) {
        return (float) getFont().getStringBounds(s, FRC).getWidth();
    }

    public float getExtent(int axis) {
        if (axis == View.X_AXIS) {
            return getWidth(getText());
        }
        LineMetrics lm = getFont().getLineMetrics("X", FRC);
        // The height comes from the metrics of "X", so it depends on the font, not on the run's
        // characters.
        return lm.getAscent() + lm.getDescent() + lm.getLeading();
    }

    public void paintContent(Graphics g, Shape shape) {
        Rectangle r = shape.getBounds();
        Font font = getFont();
        g.setFont(font);
        g.setColor(Color.BLACK);
        // The baseline sits one ascent below the top of the shape.
        g.drawString(getText(), r.x, r.y + (int) font.getLineMetrics("X", FRC).getAscent());
    }

    public Shape getPositionShape(int offset, Shape parent, Direction dir) {
        Rectangle r = parent.getBounds();
        String s = getText();
        // The offset is clamped into the run: earlier offsets give x at the left edge, later ones
        // the full width.
        int n = Math.max(0, Math.min(s.length(), offset - getStartOffset()));
        return new Rectangle(r.x + (int) getWidth(s.substring(0, n)), r.y, 0, r.height);
    }

    /** The offset whose caret position is nearest to x. */
    public int viewIndexAt(float x, float y, Shape parent, Direction[] slot, int slotIndex) {
        if (slot != null) {
            slot[0] = Direction.FORWARD;
        }
        Rectangle r = parent.getBounds();
        String s = getText();
        float left = r.x;
        for (int i = 0; i < s.length(); i++) {
            float right = r.x + getWidth(s.substring(0, i + 1));
            // This returns the offset before character i when x falls left of that character's
            // midpoint. With 10-pixel characters from x=0 and x=14, i=0 has midpoint 5, and i=1
            // has midpoint 15, so start+1 is returned.
            if (x < (left + right) / 2) {
                return getStartOffset() + i;
            }
            left = right;
        }
        // Right of the last midpoint, the caret goes after the run's last character.
        return getStartOffset() + s.length();
    }
}
