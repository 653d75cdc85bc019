package com.tf.write.model.view5.view;

import com.tf.write.model.BorderInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * What a view paints with: the Graphics2D, the scale and the mode (screen, print, preview), a stack
 * of saved clips, and the drawing helpers the views share (decorations, marks, breaks, borders).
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
        graphics.setFont(f);
    }

    public Stroke getStroke() {
        return graphics.getStroke();
    }

    public void setStroke(Stroke s) {
        graphics.setStroke(s);
    }

    public void setStroke(BasicStroke s) {
        graphics.setStroke(s);
    }

    public Rectangle getClipBounds() {
        return graphics.getClipBounds();
    }

    /** Saves the clip and narrows it to r; false (nothing saved) when r is empty. */
    public boolean pushClip(Rectangle r) {
        if (r == null || r.isEmpty()) {
            return false;
        }
        clips.add(graphics.getClip());
        graphics.clipRect(r.x, r.y, r.width, r.height);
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
        graphics.drawString(s, x, y);
    }

    public void drawString(String s, float x, int y) {
        graphics.drawString(s, x, y);
    }

    public void drawChar(char c, float x, int y) {
        graphics.drawString(String.valueOf(c), x, y);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int w, int h) {
        graphics.drawRect(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public void fillRect(Rectangle r) {
        graphics.fillRect(r.x, r.y, r.width, r.height);
    }

    /** Underline or strike line of the given underline style, length and thickness; style 3 is double. */
    public void drawLineDecoration(int style, int x, int y, int length, float thickness) {
        Stroke old = graphics.getStroke();
        graphics.setStroke(createStroke(style, Math.max(thickness, 1f), scale));
        graphics.drawLine(x, y, x + length, y);
        if (style == 3) {
            int gap = Math.round(Math.max(thickness, 1f) * 2);
            graphics.drawLine(x, y + gap, x + length, y + gap);
        }
        graphics.setStroke(old);
    }

    /** The pilcrow shown at a paragraph end when marks are shown; not printed. */
    public void drawParagraphMark(float x, int y) {
        if (!printing) {
            graphics.drawString("\u00b6", x, y);
        }
    }

    /** The small arrow shown for a shifted-out (line break) character; not printed. */
    public void drawShiftOutMark(float x, int y) {
        if (printing) {
            return;
        }
        int h = Math.max(4, graphics.getFontMetrics().getAscent() / 2);
        GeneralPath p = new GeneralPath();
        p.moveTo(x + h, y - h);
        p.lineTo(x + h, y);
        p.lineTo(x, y);
        p.moveTo(x + h / 3f, y - h / 3f);
        p.lineTo(x, y);
        p.lineTo(x + h / 3f, y + h / 3f);
        graphics.draw(p);
    }

    public int getBreakHeight() {
        return Math.round(60 * scale);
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
        Stroke old = graphics.getStroke();
        graphics.setColor(BREAK_COLOR);
        graphics.setStroke(createStroke(style == DEFAULT_BORDER_STYLE ? 4 : style, 1f, scale));
        int yl = y + getBreakHeight() / 2;
        graphics.drawLine(x, yl, x + width, yl);
        graphics.setStroke(old);
        graphics.setColor(oldColor);
    }

    public Stroke getBorderStroke(BorderInfo info) {
        float width = Math.max(1f, info == null ? 1f : info.size / 8f * 20f);
        return createStroke(info == null ? 1 : borderToLineStyle(info.style), width, scale);
    }

    private static int borderToLineStyle(int borderStyle) {
        switch (borderStyle) {
        case 6:
        case 7:
            return 4;
        case 8:
        case 9:
            return 6;
        default:
            return 1;
        }
    }

    /**
     * Stroke for a line style: 1 single, 2 words, 3 double, 4 dotted, 5 thick, 6 dash, 7 dot-dash,
     * 8 dot-dot-dash, 9 wave; width in model units, dash lengths follow the width.
     */
    public static Stroke createStroke(int style, float width, float scale) {
        float w = Math.max(width, 0.1f);
        float unit = Math.max(w, 1f / Math.max(scale, 0.01f));
        switch (style) {
        case 4:
            return dashed(w, new float[] {unit, unit * 2});
        case 5:
            return new BasicStroke(w * 2);
        case 6:
            return dashed(w, new float[] {unit * 4, unit * 2});
        case 7:
            return dashed(w, new float[] {unit * 4, unit * 2, unit, unit * 2});
        case 8:
            return dashed(w, new float[] {unit * 4, unit * 2, unit, unit * 2, unit, unit * 2});
        default:
            return new BasicStroke(w);
        }
    }

    private static Stroke dashed(float w, float[] dash) {
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }
}
