package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.PreferredWidth;

/**
 * Holds an element together with its index, position, span, widths,
 * offsets and wrap state.
 */
class AttrMap {
    
    /** The Element this corresponds to. */
    public Element element = null;
    public int index = 0;
    public int pos = 0;
    /** The column span. */
    public int span = 1;
    public PreferredWidth wrapA = null;
    public PreferredWidth wrapB = null;
    public PreferredWidth wrapC = null;
    public PreferredWidth wrapD = null;
    
    public int[] offsets = null;
    
    public WrapState wrapInfo = null;
    
    /** Offset of the position from the start of the element. */
    private int base = 0;

    /**
     * When w is given it must hold at least four entries; only the first four are kept.
     */
    AttrMap(Element e, int i, int x, int s, PreferredWidth[] w, int start, int[] o, WrapState wrapInfo) {
        element = e;
        index = i;
        pos = x;
        span = s;
        if (w != null) {
            wrapA = w[0];
            wrapB = w[1];
            wrapC = w[2];
            wrapD = w[3];
        }

        if (e != null) {
            // Stores start relative to the element's start offset, so getPosition follows the
            // element when it moves: start 120, element at 100 gives 20; if the element moves to
            // 150, the position is 170.
            base = start - e.getStartOffset();
        }
        offsets = o;
        this.wrapInfo = wrapInfo;
    }

    /** Gets the position of this. */
    public int getPosition() {
        if (element != null) {
            return element.getStartOffset() + base;
        } else {
            return 0;
        }
    }
}
