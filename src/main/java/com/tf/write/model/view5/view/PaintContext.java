package com.tf.write.model.view5.view;

import com.tf.write.model.BorderInfo;
import com.tf.write.model.view5.utils.stroke.DoubleStroke;
import com.tf.write.viewer.ui.dlg.OutlineAndShadeDialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * What a view paints with: the Graphics2D, the scale and the mode (screen, print, preview), a stack
 * of saved clips, and the drawing helpers the views share (decorations, marks, breaks, borders).
 * Views give coordinates, sizes and stroke widths in model units (twips); the Graphics2D is in
 * device pixels, and each call converts by scale / 20. Fonts are scaled by the scale.
 */
public class PaintContext {
    public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 9);
    public static final int DEFAULT_BORDER_STYLE = 1;
    private static final Color BREAK_COLOR = Color.GRAY;

    private Graphics2D graphics;
    private float scale = 1f;
    private boolean enabled = true;
    private boolean printing;
    private boolean preview;
    private final ArrayList<Shape> clips = new ArrayList<Shape>();

    public PaintContext() {
    }

    public PaintContext(Graphics2D g, float scale, boolean printing, boolean preview) {
        this.graphics = g;
        this.scale = scale;
        this.printing = printing;
        this.preview = preview;
    }

    public void setGraphics(Graphics2D g) {
        graphics = g;
        clips.clear();
        if (g != null) {
            g.setStroke(toDevice(stroke));
        }
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public float getScaleFactor() {
        return scale;
    }

    public float getZoom() {
        return scale;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    public boolean isPrinting() {
        return printing;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isPreviewing() {
        return preview;
    }

    public void setColor(Color c) {
        graphics.setColor(enabled || c == null ? c : Color.GRAY);
    }

    public void setFont(Font f) {
        graphics.setFont(f == null || scale == 1f ? f : f.deriveFont(f.getSize2D() * scale));
    }

    private int d(float v) {
        return Math.round(v * scale / 20f);
    }

    private Rectangle toDevice(Rectangle r) {
        int x = d(r.x);
        int y = d(r.y);
        return new Rectangle(x, y, d(r.x + r.width) - x, d(r.y + r.height) - y);
    }

    /** A stroke given in model units, as the device draws it (at least one pixel wide). */
    private Stroke toDevice(Stroke s) {
        if (s instanceof DoubleStroke) {
            return new DoubleStroke((BasicStroke) toDevice(((DoubleStroke) s).line));
        }
        if (s != null && !(s instanceof BasicStroke) && scale != 20f) {
            return scaled(s, scale / 20f);
        }
        if (!(s instanceof BasicStroke) || scale == 20f) {
            return s;
        }
        BasicStroke b = (BasicStroke) s;
        float f = scale / 20f;
        float[] dash = b.getDashArray();
        if (dash != null) {
            dash = dash.clone();
            for (int i = 0; i < dash.length; i++) {
                dash[i] = Math.max(1f, dash[i] * f);
            }
        }
        return new BasicStroke(Math.max(1f, b.getLineWidth() * f), b.getEndCap(), b.getLineJoin(),
                b.getMiterLimit(), dash, b.getDashPhase() * f);
    }

    /** A stroke of another kind, drawn in model units and scaled to the device by f. */
    private static Stroke scaled(final Stroke s, final float f) {
        return new Stroke() {
            public Shape createStrokedShape(Shape p) {
                Shape m = AffineTransform.getScaleInstance(1 / f, 1 / f).createTransformedShape(p);
                return AffineTransform.getScaleInstance(f, f).createTransformedShape(s.createStrokedShape(m));
            }
        };
    }

    private Stroke stroke = new BasicStroke(20f);

    /** The stroke last set (model units). */
    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke s) {
        stroke = s;
        graphics.setStroke(toDevice(s));
    }

    public void setStroke(BasicStroke s) {
        setStroke((Stroke) s);
    }

    /** The clip in model units, null when unclipped. */
    public Rectangle getClipBounds() {
        Rectangle c = graphics.getClipBounds();
        if (c == null) {
            return null;
        }
        float f = 20f / scale;
        int x = (int) Math.floor(c.x * f);
        int y = (int) Math.floor(c.y * f);
        return new Rectangle(x, y, (int) Math.ceil((c.x + c.width) * f) - x, (int) Math.ceil((c.y + c.height) * f) - y);
    }

    /** Saves the clip and narrows it to r; false (nothing saved) when r is empty. */
    public boolean pushClip(Rectangle r) {
        if (r == null || r.isEmpty()) {
            return false;
        }
        clips.add(graphics.getClip());
        Rectangle dr = toDevice(r);
        graphics.clipRect(dr.x, dr.y, dr.width, dr.height);
        return true;
    }

    public void popClip() {
        if (!clips.isEmpty()) {
            graphics.setClip(clips.remove(clips.size() - 1));
        }
    }

    public boolean clipTo(Rectangle r) {
        return pushClip(r);
    }

    public void restoreClip() {
        popClip();
    }

    /** Whether the horizontal range x0..x1 (x1 -1 = to the right end) crosses the clip; clips to it if so. */
    public boolean isRangeVisible(int x0, int x1) {
        Rectangle clip = getClipBounds();
        if (clip == null) {
            clips.add(null);
            return true;
        }
        int right = x1 < 0 ? clip.x + clip.width : x1;
        if (right < clip.x || x0 > clip.x + clip.width) {
            return false;
        }
        return pushClip(new Rectangle(x0, clip.y, Math.max(1, right - x0), clip.height));
    }

    public void drawString(String s, int x, int y) {
        graphics.drawString(s, x * scale / 20f, y * scale / 20f);
    }

    public void drawString(String s, float x, int y) {
        graphics.drawString(s, x * scale / 20f, y * scale / 20f);
    }

    /**
     * Draws c for a run whose y is the baseline less the run's font size (the size in half points
     * taken as points, as the text runs compute it): the current font's size is added back.
     */
    public void drawChar(char c, float x, int y) {
        graphics.drawString(String.valueOf(c), x * scale / 20f, y * scale / 20f + fontSize());
    }

    /** The current font's size in device units (the font is already scaled). */
    private float fontSize() {
        return graphics.getFont() == null ? 0 : graphics.getFont().getSize2D();
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(d(x1), d(y1), d(x2), d(y2));
    }

    public void drawRect(int x, int y, int w, int h) {
        Rectangle r = toDevice(new Rectangle(x, y, w, h));
        graphics.drawRect(r.x, r.y, r.width, r.height);
    }

    public void fillRect(int x, int y, int w, int h) {
        Rectangle r = toDevice(new Rectangle(x, y, w, h));
        graphics.fillRect(r.x, r.y, Math.max(r.width, w > 0 ? 1 : 0), Math.max(r.height, h > 0 ? 1 : 0));
    }

    /** Draws image scaled into r (model units). */
    public void drawImage(java.awt.Image image, Rectangle r) {
        Rectangle d = toDevice(r);
        graphics.drawImage(image, d.x, d.y, Math.max(1, d.width), Math.max(1, d.height), null);
    }

    public void fillRect(Rectangle r) {
        fillRect(r.x, r.y, r.width, r.height);
    }

    /** Underline or strike line of the given underline style, length and thickness; style 3 is double. */
    public void drawLineDecoration(int style, int x, int y, int length, float thickness) {
        Stroke old = stroke;
        setStroke(createStroke(style, Math.max(thickness, 1f), scale));
        drawLine(x, y, x + length, y);
        if (style == 3 || style == 17) {
            int gap = Math.round(Math.max(thickness, 20f) * 2);
            drawLine(x, y + gap, x + length, y + gap);
        }
        setStroke(old);
    }

    /** The pilcrow shown at a paragraph end when marks are shown; not printed. */
    /** The paragraph mark, placed as drawChar places a character; not printed. */
    public void drawParagraphMark(float x, int y) {
        if (!printing) {
            drawChar('\u00b6', x, y);
        }
    }

    /**
     * The small arrow shown for a shifted-out (column break) character, y taken as drawChar takes
     * it; not printed.
     */
    public void drawShiftOutMark(float x, int y) {
        if (printing) {
            return;
        }
        float f = scale / 20f;
        float dx = x * f;
        float dy = y * f + fontSize();
        int h = Math.max(4, graphics.getFontMetrics().getAscent() / 2);
        GeneralPath p = new GeneralPath();
        p.moveTo(dx + h, dy - h);
        p.lineTo(dx + h, dy);
        p.lineTo(dx, dy);
        p.moveTo(dx + h / 3f, dy - h / 3f);
        p.lineTo(dx, dy);
        p.lineTo(dx + h / 3f, dy + h / 3f);
        graphics.draw(p);
    }

    public int getBreakHeight() {
        return 60;
    }

    /** Draws the dotted line that marks a break above a cell's header row and clips out what lies above it. */
    public boolean paintCellBreak(int style, int y) {
        Rectangle clip = getClipBounds();
        if (clip == null || printing) {
            return false;
        }
        paintRowBreak(style, clip.x, y, clip.width);
        int top = y + getBreakHeight();
        return pushClip(new Rectangle(clip.x, top, clip.width, Math.max(0, clip.y + clip.height - top)));
    }

    public void paintRowBreak(int style, int x, int y, int width) {
        if (printing) {
            return;
        }
        Color oldColor = graphics.getColor();
        Stroke old = stroke;
        graphics.setColor(BREAK_COLOR);
        setStroke(createStroke(style == DEFAULT_BORDER_STYLE ? 5 : style, 20f, scale));
        int yl = y + getBreakHeight() / 2;
        drawLine(x, yl, x + width, yl);
        setStroke(old);
        graphics.setColor(oldColor);
    }

    /** The stroke of a border, as the Borders and Shading dialog pictures its kind (at least a point wide). */
    public Stroke getBorderStroke(BorderInfo info) {
        float width = Math.max(1f, info == null ? 1f : info.size / 8f) * 20f;
        return OutlineAndShadeDialog.createStroke(info == null ? 1 : info.style, width, BasicStroke.CAP_SQUARE);
    }

    /**
     * Stroke for a line style, a code of UnderlineTypes: 4 thick, 5 dotted, 7 dash, 9 long dash, 11
     * dot-dash, 13 dot-dot-dash and 15 wave, each followed by its heavy form (twice as wide), 17 a
     * wave (drawn twice by drawLineDecoration); the others are solid. Dash lengths follow the width
     * (in the width's units).
     */
    public static Stroke createStroke(int style, float width, float scale) {
        float w = Math.max(width, 0.1f);
        if (style == 4 || style > 5 && style < 17 && style % 2 == 0) {
            return createStroke(style == 4 ? 1 : style - 1, w * 2, scale);
        }
        switch (style) {
        case 5:
            return dashed(w, new float[] {w, w * 2});
        case 7:
            return dashed(w, new float[] {w * 4, w * 2});
        case 9:
            return dashed(w, new float[] {w * 8, w * 3});
        case 11:
            return dashed(w, new float[] {w * 4, w * 2, w, w * 2});
        case 13:
            return dashed(w, new float[] {w * 4, w * 2, w, w * 2, w, w * 2});
        case 15:
        case 17:
            return wave(w);
        default:
            return new BasicStroke(w);
        }
    }

    /** A zigzag along the (horizontal) line, three widths high and three widths to a step. */
    private static Stroke wave(final float w) {
        return new Stroke() {
            public Shape createStrokedShape(Shape line) {
                Rectangle2D r = line.getBounds2D();
                GeneralPath p = new GeneralPath();
                p.moveTo((float) r.getX(), (float) r.getCenterY());
                for (float x = (float) r.getX() + w * 3, up = -1; x < r.getMaxX() + w * 3; x += w * 3, up = -up) {
                    p.lineTo(Math.min(x, (float) r.getMaxX()), (float) r.getCenterY() + up * w * 1.5f);
                }
                return new BasicStroke(w).createStrokedShape(p);
            }
        };
    }

    private static Stroke dashed(float w, float[] dash) {
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }
}
