/*
 * A line layout that keeps a width array and an offset array. The offset array has one more slot
 * than the width array. set replaces start and both arrays so that an existing instance can be
 * reused for another line.
 */
package com.tf.write.model.view5.format;

import com.tf.write.model.Element;

class LineLayout extends LineLayoutBase
{

    static final int CAPACITY = 10;

    float[] widths = new float[CAPACITY];
    int[] offsets = new int[CAPACITY + 1]; 

    LineLayout() {
        super();
    }

    LineLayout(float size, int start,
                    int end, int ascent, int descent, int rise,
                          int startX, int startY, int sideby, int column,
                          int page, Element para, boolean showArrow) {

        super(size, start, end, ascent, descent, rise, startX, startY,
                      sideby, column, page, para, showArrow);

    }

    /*
     * LineLayout reuse를 위해 만들어진 메쏘드이다.
     */
    void set(int start, float[] widths, int[] offsets) {
        this.start = start;
        // The given arrays are stored without copying and replace the default arrays of size
        // CAPACITY.
        this.widths = widths;
        this.offsets = offsets;
    }

}
