package com.tf.write.model.event;

/** The origin of an undoable edit: the object that made it. */
public class EditSource {
    private final Object origin;

    public EditSource(Object origin) {
        this.origin = origin;
    }

    public Object getOrigin() {
        return origin;
    }
}
