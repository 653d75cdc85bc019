package com.tf.write.viewer.ui.control.ruler;

/**
 * How the ruler draws an indent marker: normally, or highlighted while it applies to the
 * selection.
 */
public enum MarkerStyle {
    NORMAL, SELECTED
}
