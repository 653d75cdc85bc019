/*
 * Translates a frame's string-valued properties into the integer constants that FrameLayout
 * switches on. Sizes and spacings become 0 when absent, and anchors, alignments, width and height
 * rules fall back to fixed defaults when they are missing or unrecognized.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.FrameProperties;

/**
 * Reads frame properties as the layout constants of {@link FrameLayout}.
 */
class FrameInfo {
    private FrameProperties frame;
    
    FrameInfo(FrameProperties l) {
    	frame = l;
    }
    
    /**
     * True only when the drop property is the string "margin"; FrameLayout then stops
     * left-aligned, page-anchored frames from lying wholly left of the margin.
     */
    boolean isMarginRelative() {
        String drop = (String)frame.getDrop();
        return (drop != null && drop.equals("margin"));
    }
    
    /**
     * A present width means a fixed frame width; without one, FrameLayout sizes the frame from its
     * content.
     */
    int getWidthMode() {
        if (frame.getWidth() == null) {
            return FrameLayout.WRAP_NONE;
        } else {
            return FrameLayout.WRAP_AROUND;
        }
    }
    
    /**
     * No height gives TYPE_TEXT, which leaves the content height as it is. A height with hrule
     * absent or "at-least" gives TYPE_COLUMN, which acts as a minimum. Any other hrule gives
     * TYPE_MARGIN, which sets an exact height.
     */
    int getHeightRule() {
        if (frame.getHeight() == null) {
            return FrameLayout.TYPE_TEXT;
        } else {
            if (frame.getHrule() != null && !frame.getHrule().equals("at-least")) {
                return FrameLayout.TYPE_MARGIN;
            } else {
                return FrameLayout.TYPE_COLUMN;
            }
        }
    }

    int getWidthValue() {
        if (frame.getWidth() == null) {
            return 0;
        } else {
            return frame.parseWidth();
        }
    }
    
    int getHeightValue() {
        if (frame.getHeight() == null) {
            return 0;
        } else {
            return frame.parseHeight();
        }
    }

    /**
     * Returns ANCHOR_MARGIN, which has the same value as WRAP_AROUND, when wrap is absent or
     * "around", and WRAP_NONE for any other value; FrameLayout.updateBounds tests the result
     * against ANCHOR_MARGIN.
     */
    int getWrapMode() {
        Object wrap = frame.getWrap();
        if (wrap == null) {
            return FrameLayout.ANCHOR_MARGIN;
        } else if (wrap != null && wrap.toString().equals("around")) {
            return FrameLayout.ANCHOR_MARGIN;
        } else {
            return FrameLayout.WRAP_NONE;
        }
    }

    int getHspaceValue() {
        if (frame.getHspace() == null) {
            return 0;
        } else {
            return frame.parseHspace();
        }
    }

    int getVspaceValue() {
        if (frame.getVspace() == null) {
            return 0;
        } else {
            return frame.parseVspace();
        }
    }

    /**
     * Any wrap value other than "around" forces margin anchoring; otherwise a missing hanchor maps
     * to ANCHOR_OTHER, the whole-page range.
     */
    int getHorizontalAnchorType() {
        if (getWrapMode() == FrameLayout.WRAP_NONE) {
            return FrameLayout.ANCHOR_MARGIN;
        }
        return anchorType(frame.getHanchor());
    }

    /**
     * Unlike the horizontal case, a missing vanchor means margin, not ANCHOR_OTHER.
     */
    int getVerticalAnchorType() {
        if (frame.getVanchor() == null) {
            return FrameLayout.ANCHOR_MARGIN;
        }
        return anchorType(frame.getVanchor());
    }

    /**
     * Only exact string matches count; anything else, including null, maps to ANCHOR_OTHER.
     */
    private int anchorType(Object anchor) {
        if (anchor != null) {
            if (anchor.equals("text")) {
                return FrameLayout.ANCHOR_TEXT;
            }
            if (anchor.equals("margin")) {
                return FrameLayout.ANCHOR_MARGIN;
            }
            if (anchor.equals("column")) {
                return FrameLayout.ANCHOR_COLUMN;
            }
        }
        return FrameLayout.ANCHOR_OTHER;
    }


    /**
     * An explicit x offset overrides any xalign and gives ALIGN_NONE, so FrameLayout uses
     * getXOffset; with neither set, the frame aligns left.
     */
    int getXAlignType() {
        if (frame.getX() != null) {
            return FrameLayout.ALIGN_NONE;
        }
        return alignType(frame.getXalign(), FrameLayout.ALIGN_LEFT);
    }
    
    /**
     * Here yalign wins over y: the result is ALIGN_NONE only when y is set and yalign is not, and
     * with neither set the default is outside.
     */
    int getYAlignType() {
        if (frame.getY() != null && frame.getYalign() == null) {
            return FrameLayout.ALIGN_NONE;
        }
        return alignType(frame.getYalign(), FrameLayout.ALIGN_OUTSIDE);
    }

    /**
     * Both axes share this table, so a vertical "left" still yields ALIGN_LEFT; unrecognized
     * strings return the caller's default.
     */
    private int alignType(Object a, int defalt) {

        if (a != null) {
            if (a.equals("left")) {
                return FrameLayout.ALIGN_LEFT;
            }
            if (a.equals("center")) {
                return FrameLayout.ALIGN_CENTER;
            }
            if (a.equals("right")) {
                return FrameLayout.ALIGN_RIGHT;
            }
            if (a.equals("top")) {
                return FrameLayout.ALIGN_TOP;
            }
            if (a.equals("bottom")) {
                return FrameLayout.ALIGN_BOTTOM;
            }
            if (a.equals("inside")) {
                return FrameLayout.ALIGN_INSIDE;
            }
            if (a.equals("outside")) {
                return FrameLayout.ALIGN_OUTSIDE;
            }
        }
        return defalt;
    }

    int getXOffset() {
        if (frame.getX() == null) {
            return 0;
        } else {
            return frame.parseX();
        }
    }

    int getYOffset() {
        if (frame.getY() == null) {
            return 0;
        } else {
            return frame.parseY();
        }
    }
}
