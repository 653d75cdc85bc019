/*
 * Holds one browsing item's start, length and base position together with a direction flag, and
 * exposes them through the static startOf, endOf, lengthOf and extentOf accessors. End and extent
 * are measured from base: start is added when forward and subtracted when not. Only the
 * constructor sets the fields.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ErrorCodeException;

/**
 * A browsing-item's range holder.
 * 
 */
class ItemRange {

    private int start;
    private int length;
    private int base;
    private boolean forward;
    private final FindReplaceDialog document;

    ItemRange(FindReplaceDialog document, int start, int length, int base, boolean forward) {
        this.document = document;
        this.start = start;
        this.length = length;
        this.base = base;
        this.forward = forward;
    }
    
    private int getStart() {
        return start;
    }
    
    private int getLength() {
        return length;
    }
    
    /**
     * For example, base 100 and start 5 give 105 when forward and 95 when backward.
     */
    private int getEnd() {
        return forward ? base + start : base - start;
    }
    
    /**
     * Length is added in both directions; base 100, start 5 and length 3 give 108 when forward and
     * 98 when backward.
     */
    private int getExtent() {
        return forward ? base + start + length : base - start + length;
    }
    
    private String readText() {
        String text = null;
        try {
            text = document.getView().getDocument().getText(getStart(), getLength());
        } catch (ErrorCodeException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    static int startOf(ItemRange range) {
        return range.getStart();
    }

    static int endOf(ItemRange range) {
        return range.getEnd();
    }

    static int lengthOf(ItemRange range) {
        return range.getLength();
    }

    static int extentOf(ItemRange range) {
        return range.getExtent();
    }

}
