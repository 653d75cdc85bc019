/*
 * Holds the fifteen raw attributes of a paragraph frame as untyped objects, which only the
 * constructor assigns, and converts them into a FramePr model with toXmlModel. Numeric attributes
 * are read with Integer.parseInt on their toString. Keyword attributes go through a chain of
 * equals tests into small integer codes; an unknown keyword falls back to a default code and, when
 * debug logging is on, is printed and asserted. equals and hashCode use null-aware comparison of
 * all fifteen fields, so frames built from equal attribute values match.
 */
package com.tf.write.model;

import com.tf.write.debug.DebugLog;
import com.tf.writefilter.xmlmodel.w.FramePr;

/**
 * This class is the holder of the properties for the paragraph frame.
 */
public class FrameProperties {
    private Object drop;

    private Object lines;

    /**
     * When set, it must be a String for isSizeValid, which casts it before parsing.
     */
    private Object width;

    /**
     * When set, it must be a String for isSizeValid, which casts it before parsing.
     */
    private Object height;

    private Object vspace;

    private Object hspace;

    private Object wrap;

    private Object hanchor;

    private Object vanchor;

    private Object x;

    private Object xalign;

    private Object y;

    private Object yalign;

    private Object hrule;

    private Object lock;

    /**
     * Every attribute is null, so toXmlModel calls no setter on the FramePr.
     */
    public FrameProperties() {
        this(null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null);
    }

    /**
     * Arguments follow the field declaration order: drop, lines, width, height, vspace, hspace,
     * wrap, hanchor, vanchor, x, xalign, y, yalign, hrule, lock.
     */
    public FrameProperties(Object d, Object li, Object w, Object h, Object vs,
            Object hs, Object wr, Object hanc, Object vanc, Object x, Object xali, Object y,
            Object yali, Object hr, Object lo) {

        drop = d;
        lines = li;
        width = w;
        height = h;
        vspace = vs;
        hspace = hs;
        wrap = wr;
        hanchor = hanc;
        vanchor = vanc;
        this.x = x;
        xalign = xali;
        this.y = y;
        yalign = yali;
        hrule = hr;
        lock = lo;

    }

    public Object getDrop() {
        return drop;
    }

    public Object getLines() {
        return lines;
    }

    public Object getWidth() {
        return width;
    }

    public Object getHeight() {
        return height;
    }

    public Object getVspace() {
        return vspace;
    }

    public Object getHspace() {
        return hspace;
    }

    public Object getWrap() {
        return wrap;
    }

    public Object getHanchor() {
        return hanchor;
    }

    public Object getVanchor() {
        return vanchor;
    }

    public Object getX() {
        return x;
    }

    public Object getXalign() {
        return xalign;
    }

    public Object getY() {
        return y;
    }

    public Object getYalign() {
        return yalign;
    }

    public Object getHrule() {
        return hrule;
    }

    public Object getLock() {
        return lock;
    }

    /**
     * Prints every field as name=value, with null fields printed as null; width and height are
     * labelled w and h.
     */
    public final String toString() {
        return (new StringBuffer()).append("drop=").append(getDrop()).append(
                ", lines=").append(getLines()).append(", w=").append(getWidth())
                .append(", h=").append(getHeight()).append(",").append(
                        " vspace=").append(getVspace()).append(", hspace=")
                .append(getHspace()).append(", wrap=").append(getWrap()).append(
                        ", hanchor=").append(getHanchor()).append(", vanchor=")
                .append(getVanchor()).append(", x=").append(getX()).append(
                        ", xalign=").append(getXalign()).append(", y=").append(
                        getY()).append(", yalign=").append(getYalign()).append(
                        ", hrule=").append(getHrule()).append(", lock=").append(
                        getLock()).toString();
    }

    /**
     * A setter runs only for a non-null attribute, so absent attributes are left as FramePr has
     * them, and the null fallbacks inside the parse methods are never reached on this path. A
     * non-numeric lines, width, height, vspace or hspace throws NumberFormatException from here.
     */
    public FramePr toXmlModel() {
        FramePr result = new FramePr();

        if (getDrop() != null) result.setDropCap(parseDrop());
        if (getLines() != null) result.setLines(parseLines());
        if (getWidth() != null) result.setWidth(parseWidth());
        if (getHeight() != null) result.setHeight(parseHeight());
        if (getVspace() != null) result.setVSpace(parseVspace());
        if (getHspace() != null) result.setHSpace(parseHspace());
        if (getWrap() != null) result.setWrap(parseWrap());
        if (getHanchor() != null) result.setHAnchor(parseHanchor());
        if (getVanchor() != null) result.setVAnchor(parseVanchor());
        if (getXalign() != null) result.setXAlign(parseXalign());
        if (getX() != null) result.setX(parseX());
        if (getYalign() != null) result.setYAlign(parseYalign());
        if (getY() != null) result.setY(parseY());
        if (getHrule() != null) result.setHRule(parseHrule());
        if (getLock() != null) result.setLock(parseLock());

        return result;
    }

    /**
     * Maps none to 0, drop to 1 and margin to 2; null is read as none, and any other value also
     * gives 0.
     */
    private int parseDrop() {
        int result = -1;

        String value = (getDrop() != null) ? getDrop().toString() : "none";
        if (value.equals("none")) {
            result = 0;
        } else if (value.equals("drop")) {
            result = 1;
        } else if (value.equals("margin")) {
            result = 2;
        } else {
            // An empty string falls back silently; any other unknown value is printed and asserted
            // only when DebugLog.enabled is set.
            if (value.length() != 0) {
                if (DebugLog.enabled) {
                    System.out.println("INVALID DROP = " + value);
                    DebugLog.assertTrue(false);
                }
            }
            result = 0;
        }

        return result;
    }

    /**
     * Throws NumberFormatException for text that is not a decimal integer, and
     * NullPointerException when lines is null.
     */
    private int parseLines() {
        return Integer.parseInt(getLines().toString());
    }

    /**
     * Public, unlike parseLines; a null width throws NullPointerException, so a direct caller must
     * check getWidth first.
     */
    public int parseWidth() {
        return Integer.parseInt(getWidth().toString());
    }

    public int parseHeight() {
        return Integer.parseInt(getHeight().toString());
    }

    /**
     * Maps auto to 0, not-beside to 1, around to 2, tight to 3, through to 4 and none to 5; null
     * and unknown values give 0, as auto does.
     */
    private int parseWrap() {
        int result = -1;

        String value = (getWrap() != null) ? getWrap().toString() : "auto";
        if (value.equals("auto")) {
            result = 0;
        } else if (value.equals("not-beside")) {
            result = 1;
        } else if (value.equals("around")) {
            result = 2;
        } else if (value.equals("tight")) {
            result = 3;
        } else if (value.equals("through")) {
            result = 4;
        } else if (value.equals("none")) {
            result = 5;
        } else {
            if (value.length() != 0) {
                if (DebugLog.enabled) {
                    System.out.println("INVALID WRAP = " + value);
                    DebugLog.assertTrue(false);
                }
            }
            result = 0;
        }

        return result;
    }

    /**
     * Like parseWidth: non-decimal text throws NumberFormatException and a null value throws
     * NullPointerException.
     */
    public int parseVspace() {
        return Integer.parseInt(getVspace().toString());
    }

    public int parseHspace() {
        return Integer.parseInt(getHspace().toString());
    }

    public int parseHanchor() {
        return parseAnchor(getHanchor());
    }

    public int parseVanchor() {
        return parseAnchor(getVanchor());
    }

    /**
     * Shared by both anchors: text gives 0, margin 1, page 2; null and unknown values count as
     * text.
     */
    private int parseAnchor(Object o) {
        int result = -1;

        String value = (o != null) ? o.toString() : "text";
        if (value.equals("text")) {
            result = 0;
        } else if (value.equals("margin")) {
            result = 1;
        } else if (value.equals("page")) {
            result = 2;
        } else {
            if (value.length() != 0) {
                if (DebugLog.enabled) {
                    System.out.println("INVALID ANCHOR = " + value);
                    DebugLog.assertTrue(false);
                }
            }
            result = 0;
        }

        return result;
    }

    /**
     * Maps left to 0, center 1, right 2, inside 3, outside 4; null and unknown values give 0, as
     * left does.
     */
    public int parseXalign() {
        int result = -1;

        String value = (getXalign() != null) ? getXalign().toString() : "left";
        if (value.equals("left")) {
            result = 0;
        } else if (value.equals("center")) {
            result = 1;
        } else if (value.equals("right")) {
            result = 2;
        } else if (value.equals("inside")) {
            result = 3;
        } else if (value.equals("outside")) {
            result = 4;
        } else {
            if (value.length() != 0) {
                if (DebugLog.enabled) {
                    System.out.println("INVALID XALIGN = " + value);
                    DebugLog.assertTrue(false);
                }
            }
            result = 0;
        }

        return result;
    }

    /**
     * Unlike the size parsers, this never throws for bad text: null reads as 0, and a value such
     * as "12pt" prints a stack trace and also gives 0.
     */
    public int parseX() {
        String value = (getX() != null) ? getX().toString() : "0";
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return result;
    }

    /**
     * Maps inline to 0, top 1, center 2, bottom 3, inside 4, outside 5; here the fallback is 1,
     * not 0, matching the null default of top.
     */
    public int parseYalign() {
        int result = -1;

        String value = (getYalign() != null) ? getYalign().toString() : "top";
        if (value.equals("inline")) {
            result = 0;
        } else if (value.equals("top")) {
            result = 1;
        } else if (value.equals("center")) {
            result = 2;
        } else if (value.equals("bottom")) {
            result = 3;
        } else if (value.equals("inside")) {
            result = 4;
        } else if (value.equals("outside")) {
            result = 5;
        } else {
            if (value.length() != 0) {
                if (DebugLog.enabled) {
                    System.out.println("INVALID YALIGN = " + value);
                    DebugLog.assertTrue(false);
                }
            }
            result = 1;
        }

        return result;
    }

    /**
     * Same handling as parseX: null and non-numeric values give 0.
     */
    public int parseY() {
        String value = (getY() != null) ? getY().toString() : "0";
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return result;
    }

    /**
     * Maps exact to 0 and at-least to 1; null and unknown values give 0.
     */
    private int parseHrule() {
        int result = -1;

        String value = (getHrule() != null) ? getHrule().toString() : "exact";
        if (value.equals("exact")) {
            result = 0;
        } else if (value.equals("at-least")) {
            result = 1;
        } else {
            if (value.length() != 0) {
                if (DebugLog.enabled) {
                    System.out.println("INVALID HRULE = " + value);
                    DebugLog.assertTrue(false);
                }
            }
            result = 0;
        }

        return result;
    }

    /**
     * Only "on" gives true; off, null, empty and any other value give false.
     */
    private boolean parseLock() {
        boolean result = false;

        String value = (getLock() != null) ? getLock().toString() : "off";
        if (value.equals("on")) {
            result = true;
        } else if (value.equals("off")) {
            result = false;
        } else {
            if (value.length() != 0) {
                if (DebugLog.enabled) {
                    System.out.println("INVALID HRULE = " + value);
                    DebugLog.assertTrue(false);
                }
            }
            result = false;
        }

        return result;
    }

    /**
     * Compares all fifteen attributes with each value's own equals, so a String "5" and an Integer
     * 5 count as different.
     */
    public boolean equals(Object o) {
        if (!(o instanceof FrameProperties)) return false;
        FrameProperties frm = (FrameProperties) o;
        return equalOrBothNull(drop, frm.drop) && equalOrBothNull(lines, frm.lines) &&
                equalOrBothNull(width, frm.width) &&
                equalOrBothNull(height, frm.height) &&
                equalOrBothNull(vspace, frm.vspace) &&
                equalOrBothNull(hspace, frm.hspace) &&
                equalOrBothNull(wrap, frm.wrap) &&
                equalOrBothNull(hanchor, frm.hanchor) &&
                equalOrBothNull(vanchor, frm.vanchor) &&
                equalOrBothNull(x, frm.x) &&
                equalOrBothNull(xalign, frm.xalign) &&
                equalOrBothNull(y, frm.y) &&
                equalOrBothNull(yalign, frm.yalign) &&
                equalOrBothNull(hrule, frm.hrule) &&
                equalOrBothNull(lock, frm.lock);
    }

    /**
     * Folds the same fifteen fields that equals compares, starting at 17, multiplying by 31 and
     * counting null as 0, so equal frames get equal hashes.
     */
    public int hashCode() {
        Object[] fields = { drop, lines, width, height, vspace, hspace, wrap, hanchor,
                vanchor, x, xalign, y, yalign, hrule, lock };
        int h = 17;
        for (int i = 0; i < fields.length; i++) {
            h = 31 * h + (fields[i] == null ? 0 : fields[i].hashCode());
        }
        return h;
    }

    /**
     * True when both are null, false when only one is; otherwise the first value's equals decides.
     */
    private static boolean equalOrBothNull(Object o1, Object o2) {
        if (o1 == null && o2 == null)
            return true;
        else if (o1 == null || o2 == null)
            return false;
        else
            return o1.equals(o2);
    }

    /**
     * A size attribute that is set must parse to a positive integer, so width "0" or "-5" gives
     * false; unset sizes count as valid. A non-numeric string throws NumberFormatException.
     */
    public boolean isSizeValid() {
        boolean result = true;
        if (width != null) {
            if (Integer.parseInt((String) width) <= 0) result = false;
        }

        // Height is checked only if width passed, so a width of zero or less means height is never
        // parsed.
        if (result && height != null) {
            if (Integer.parseInt((String) height) <= 0) result = false;
        }

        return result;
    }

}
