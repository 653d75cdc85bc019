/*
 * TFSpinControl subclass that adds state fields; values starts at null and selectedIndex at -1.
 */
package com.tf.write.viewer.ui.control;

import com.tf.common.control.TFSpinControl;

public class WSpinControl extends TFSpinControl {

    protected boolean changed = false;
    protected int[] values = null;
    protected int selectedIndex = -1;
    private boolean suppressEvents = false;

}
