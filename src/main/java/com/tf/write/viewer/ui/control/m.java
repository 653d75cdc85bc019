package com.tf.write.viewer.ui.control;

import com.tf.common.filter.ProgressObserver;

/**
 * The status bar as the frame and the exporters see it (implemented by StatusBarPanel); the
 * exporters report their progress to it and are looked up by reflection with this class name.
 */
public interface m extends ProgressObserver {
    void hideProgress();
}
