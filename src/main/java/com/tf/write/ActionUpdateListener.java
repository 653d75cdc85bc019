package com.tf.write;

import com.tf.write.model.AttributeMap;

/**
 * Told when the attributes at the caret change, so the window's actions can follow them.
 */
public interface ActionUpdateListener {

    public void onActionUpdate(WriteFrameApi wwin, AttributeMap attr);
}
