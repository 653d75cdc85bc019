/*
 * Read-only view of a frame's document view, range kind, page count, current page and zoom.
 */
package com.tf.write;

import com.tf.write.model.DocumentView;
import com.tf.write.model.RangeKind;

/**
 * State of the current frame.
 */
public interface FrameState {

    public DocumentView getDocumentModel();

    public RangeKind getViewModel();

    public int getPageCount();

    public int getCurrentPage();

    public int getZoom();
}
