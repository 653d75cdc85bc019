/*
 * Holds a fixed group of four border slots plus three int settings (from, display, z-order) for a
 * block border. Each slot starts null and may stay null. The copy methods rebuild a new set slot
 * by slot, copying only non-null borders. isSameAs and toString walk the same four slots, then the
 * three settings.
 */
package com.tf.write.model;

/**
 * 문서 블록 border 설정에 사용하는 border 모음 객체
 */
public class BorderSet extends BorderContainer{

    // border 구분 
    /** border 항목 개수 */
    public static final int BORDER_COUNT = 4;
    /**
     * Paired off/on values: flag, display and z-order use 0 for the off or behind state, so a new
     * set starts in that state.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    public static final int DISPLAY_OFF = 0;
    public static final int DISPLAY_ON = 1;
    public static final int ZORDER_BEHIND = 0;
    public static final int ZORDER_FRONT = 1;
    public static final int ZORDER_BOTH = 2;    

    /**
     * The from value starts at 0 and is copied and compared but never interpreted inside this
     * class.
     */
    private int from;
    private int display;
    private int zorder;        // 0:behind 1:front 2:both

    /**
     * A fresh set has all four border slots null and from, display and zorder at 0.
     */
    public BorderSet(){
        borders = new BorderInfo[BORDER_COUNT];
        from = 0;
        display = 0;
        zorder = 0;
    }
    
    /**
     *  Returns from attribute value of border
     */
    public int getFrom() {
        return from;
    }

    /**
     *  Returns display attribute value of border
     */
    public int getDisplay() {
        return display;
    }

    /**
     * Returns zorder attribute value of border
     */
    public int getZorder() {
        return zorder;
    }

    /**
     *  Sets from attribute value of border
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     *  Sets display attribute value of border
     */
    public void setDisplay(int display) {
        this.display = display;
    }

    /**
     * Sets zorder attribute value of border
     */
    public void setZorder(int zorder) {
        this.zorder = zorder;
    }

    /**
     * Deep copy: each non-null border is copied with its own copy(), and null slots stay null in
     * the result, so changes to the copy do not reach this set's borders.
     */
    public BorderSet copy() {
        BorderSet destinationBde = new BorderSet();
        for (int j = 0; j < BORDER_COUNT; j++) {
            if (borders[j] != null) {
                destinationBde.borders[j] = borders[j].copy();
            }
        }

        destinationBde.setFrom(this.getFrom());
        destinationBde.setDisplay(this.getDisplay());
        destinationBde.setZorder(this.getZorder());
        return destinationBde;
    }
    
    /**
     * BorderSet 객체를 복사한다. 복사본에는 border spacing 간격이 0으로 설정된다.
     */
    public BorderSet copyResetBorders() {
        // Same walk as copy(); the spacing reset happens on the new border only, after it is
        // copied, so this set's borders keep their spacing.
        BorderSet destinationBde = new BorderSet();
        for (int j = 0; j < BORDER_COUNT; j++) {
            if (borders[j] != null) {
                destinationBde.borders[j] = borders[j].copy();
                destinationBde.borders[j].spacing = 0;
            }
        }
        destinationBde.setFrom(this.getFrom());
        destinationBde.setDisplay(this.getDisplay());
        destinationBde.setZorder(this.getZorder());
        return destinationBde;
    }    

    /**
     * Returns a BorderSet built by copy(), so clone is a deep copy rather than a field-by-field
     * shallow clone.
     */
    public Object clone() {
        return copy();
    }

    /**
     * Compares slot by slot: a null slot in the argument matches only a null slot here, otherwise
     * the argument's border decides through equals. The three int settings must then match
     * exactly. A null argument is never the same.
     */
    public boolean isSameAs(BorderSet bds) {
        if (bds == null)
            return false;

        for (int i = 0; i < BORDER_COUNT; i++) {
            if (bds.borders[i] == null) {
                if (borders[i] != null)
                    return false;
            } else if (!bds.borders[i].equals(borders[i]))
                return false;
        }

        if (bds.getFrom() != getFrom())
            return false;

        if (bds.getDisplay() != getDisplay())
            return false;

        if (bds.getZorder() != getZorder())
            return false;

        return true;
    }

    /**
     * Lists each slot's style or "null", then the settings. For example, slot 1 with style 1 and
     * display on gives "b0:null,b1:1,b2:null,b3:null,from:0,display:1,zorder:0".
     */
    public String toString() {
        String ret = "";
        for (int i = 0; i < BORDER_COUNT; i++) {
            ret += "b" + i + ":" + (borders[i] == null ? "null" : borders[i].style
                    + "") + ",";
        }

        ret += "from:" + from + ",";
        ret += "display:" + display + ",";
        ret += "zorder:" + zorder +"";

        return ret;
    }

}
