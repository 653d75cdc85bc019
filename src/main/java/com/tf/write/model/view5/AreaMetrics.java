/*
 * Reads a row element's preferred width and left and right margins once at construction, taking
 * zero for a missing element, missing attribute or non-numeric value.
 */
package com.tf.write.model.view5;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;

/** Width and side margins of the area (a table row) that a cell's text is laid out in. */
public class AreaMetrics {
    private final int width;
    private final int leftMargin;
    private final int rightMargin;

    public AreaMetrics(Element area) {
        AttributeMap attrs = area == null ? null : area.getAttributes();
        width = valueOf(attrs, ModelProperties.PREFERRED_WIDTH);
        leftMargin = valueOf(attrs, ModelProperties.LEFT_MARGIN);
        rightMargin = valueOf(attrs, ModelProperties.RIGHT_MARGIN);
    }

    /**
     * Truncates any Number to int, so a fractional value such as 12.7 gives 12; anything else,
     * including null attrs, gives 0.
     */
    static int valueOf(AttributeMap attrs, Object key) {
        Object v = attrs == null ? null : attrs.getAttribute(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public int getWidth() {
        return width;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }
}
