package com.tf.write;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * The action table of a frame, by key. Actions put here belong to the frame (BaseAction uses it
 * when an event does not name its frame).
 */
public class ActionRegistry extends ActionMap {
    private final WriteFrameApi owner;

    public ActionRegistry(WriteFrameApi owner) {
        this.owner = owner;
    }

    public void put(Object key, Action action) {
        if (action instanceof BaseAction) {
            ((BaseAction) action).setOwner(owner);
        }
        super.put(key, action);
    }

    public WriteFrameApi getOwner() {
        return owner;
    }
}
