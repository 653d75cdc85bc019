/*
 * Each setter stores one value and repaints; setColumns and setOrigin also revalidate, since they
 * change the preferred size. paintComponent draws in layers: background, the page span in light
 * grey, each column in white, then ticks and inch numbers counted from the first column's start,
 * and on a horizontal ruler the indent markers and tab stops on top. Every position goes through
 * toPixel, so origin and scale must match the view for the ruler to line up with it.
 */
package com.tf.write.viewer.ui.control.ruler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A ruler along one edge of the document view: the page in grey with its text columns in
 * white, a tick each eighth of an inch and the inch numbers; the horizontal ruler also shows the
 * paragraph's indent markers and tab stops. Positions are in model units (twips) from the page
 * edge, which lies origin pixels from the ruler's start.
 */
public class Ruler extends JComponent {
    /**
     * Height of a horizontal ruler or width of a vertical one, in pixels; tick and marker
     * positions are derived from it.
     */
    private static final int THICKNESS = 18;

    private final int orientation;
    private int length;
    /**
     * Starts empty, so painting before setColumns draws no columns and no markers.
     */
    private RulerColumns columns = new RulerColumns();
    private int origin;
    private float scale = 1f;
    private int hangingIndent;
    private int firstLineIndent;
    private int rightIndent;
    private int characterUnit;
    private TabStops tabStops;
    private Color markerColor = Color.black;
    private MarkerStyle leftStyle = MarkerStyle.NORMAL;
    private MarkerStyle rightStyle = MarkerStyle.NORMAL;
    private MarkerStyle firstLineStyle = MarkerStyle.NORMAL;

    /** orientation is SwingConstants.HORIZONTAL or VERTICAL. */
    public Ruler(int orientation) {
        this.orientation = orientation;
        setOpaque(true);
        setBackground(new Color(0xE4E4E4));
    }

    public void setColumns(int length, RulerColumns columns) {
        this.length = length;
        this.columns = columns;
        revalidate();
        repaint();
    }

    /** Where the page edge lies, in pixels, and the zoom of the view. */
    public void setOrigin(int origin, float scale) {
        // Comparing first means an unchanged origin and zoom cause no revalidate or repaint.
        if (this.origin != origin || this.scale != scale) {
            this.origin = origin;
            this.scale = scale;
            revalidate();
            repaint();
        }
    }

    public void setHangingIndent(int value) {
        hangingIndent = value;
        repaint();
    }

    public void setFirstLineIndent(int value) {
        firstLineIndent = value;
        repaint();
    }

    public void setRightIndent(int value) {
        rightIndent = value;
        repaint();
    }

    public void setTabStops(TabStops tabs) {
        tabStops = tabs;
        repaint();
    }

    public void setCharacterUnit(int unit) {
        characterUnit = unit;
    }

    public int getCharacterUnit() {
        return characterUnit;
    }

    public void setMarkerColor(Color color) {
        markerColor = color;
        repaint();
    }

    public void setLeftMarkerStyle(MarkerStyle style) {
        leftStyle = style;
        repaint();
    }

    public void setRightMarkerStyle(MarkerStyle style) {
        rightStyle = style;
        repaint();
    }

    public void setFirstLineMarkerStyle(MarkerStyle style) {
        firstLineStyle = style;
        repaint();
    }

    private boolean isHorizontal() {
        return orientation == SwingConstants.HORIZONTAL;
    }

    /**
     * Converts at scale 1, applies the zoom, then shifts by origin: with origin 20 and scale 2, a
     * value RulerUnit maps to 96 pixels lands at 20 + 192 = 212.
     */
    private int toPixel(int twips) {
        return origin + Math.round(RulerUnit.toPixel(twips) * scale);
    }

    public Dimension getPreferredSize() {
        // toPixel already adds origin once, so adding it again leaves the same margin after the
        // page as before it: origin 20 and a 600-pixel page give 640.
        int extent = toPixel(length) + origin;
        return isHorizontal() ? new Dimension(extent, THICKNESS) : new Dimension(THICKNESS, extent);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.lightGray);
        fill(g, toPixel(0), toPixel(length));
        g.setColor(Color.white);
        for (int i = 0; i < columns.size(); i++) {
            RulerColumn column = columns.get(i);
            fill(g, toPixel(column.getStart()), toPixel(column.getStart() + column.getWidth()));
        }
        // Ticks and numbers count from the first column's start, so 0 falls on the left text
        // margin; with no columns they count from the page edge.
        int start = columns.isEmpty() ? 0 : columns.get(0).getStart();
        g.setColor(Color.darkGray);
        g.setFont(getFont().deriveFont(9f));
        // Starting at start % 180 keeps every tick on an eighth-inch step from the margin: start
        // 1700 begins at 80, then 260, and reaches 1700 after nine steps.
        for (int twips = start % 180; twips <= length; twips += 180) {
            int p = toPixel(twips);
            // Division truncates toward zero, so ticks before the margin count back the same way,
            // and Math.abs prints them unsigned: an offset of -2880 is labelled 2.
            int inch = (twips - start) / 1440;
            boolean whole = (twips - start) % 1440 == 0;
            // Whole inches get a number instead of a tick, half inches a 6-pixel tick, other
            // eighths a 3-pixel one; the margin itself (inch 0) gets neither.
            int size = whole ? 0 : (twips - start) % 720 == 0 ? 6 : 3;
            if (whole && inch != 0) {
                String label = String.valueOf(Math.abs(inch));
                if (isHorizontal()) {
                    g.drawString(label, p - 2, THICKNESS - 5);
                } else {
                    g.drawString(label, 4, p + 4);
                }
            } else if (size > 0) {
                // Centres the tick across the thickness: a 6-pixel tick runs from 6 to 12.
                int a = (THICKNESS - size) / 2;
                if (isHorizontal()) {
                    g.drawLine(p, a, p, a + size);
                } else {
                    g.drawLine(a, p, a + size, p);
                }
            }
        }
        if (isHorizontal() && !columns.isEmpty()) {
            // Indents and tabs are measured from the first column's start, the right indent from
            // the end of the last column.
            paintMarkers(g, start, columns.get(columns.size() - 1));
        }
    }

    private void fill(Graphics g, int from, int to) {
        if (isHorizontal()) {
            g.fillRect(from, 2, to - from, THICKNESS - 4);
        } else {
            g.fillRect(2, from, THICKNESS - 4, to - from);
        }
    }

    private void paintMarkers(Graphics g, int start, RulerColumn last) {
        // the hanging marker at the left indent, the first line's marker the first line indent from it
        int left = start + hangingIndent;
        // With start 1440, hangingIndent 360 and firstLineIndent -360, the first-line marker sits
        // at 1440 and the left marker at 1800.
        marker(g, toPixel(left + firstLineIndent), true, firstLineStyle);
        marker(g, toPixel(left), false, leftStyle);
        marker(g, toPixel(last.getStart() + last.getWidth() - rightIndent), false, rightStyle);
        if (tabStops != null) {
            g.setColor(Color.black);
            for (int i = 0; i < tabStops.getTabCount(); i++) {
                // Tab positions count from the margin like the indents; each is drawn in black as
                // an L, a 5-pixel upright with a 4-pixel foot to the right.
                int x = toPixel(start + tabStops.getTab(i).getPosition());
                g.drawLine(x, THICKNESS - 8, x, THICKNESS - 3);
                g.drawLine(x, THICKNESS - 3, x + 4, THICKNESS - 3);
            }
        }
    }

    private void marker(Graphics g, int x, boolean top, MarkerStyle style) {
        Polygon p = new Polygon();
        // A top marker has its 8-pixel base on the top edge and its tip 5 pixels down; a bottom
        // one has its base at 18 and its tip at 13.
        int y = top ? 0 : THICKNESS;
        int tip = top ? 5 : THICKNESS - 5;
        p.addPoint(x - 4, y);
        p.addPoint(x + 4, y);
        p.addPoint(x, tip);
        // Selected markers are filled with the marker colour, normal ones with white; the outline
        // always takes the marker colour.
        g.setColor(style == MarkerStyle.SELECTED ? markerColor : Color.white);
        g.fillPolygon(p);
        g.setColor(markerColor);
        g.drawPolygon(p);
    }
}
