package com.tf.write.model.event;

/** The {@link ChangeType} values under the names of document events. */
public final class EventType {
    public static final ChangeType INSERT = ChangeType.ADDED;
    public static final ChangeType REMOVE = ChangeType.REMOVED;
    public static final ChangeType CHANGE = ChangeType.CHANGED;

    private EventType() {
    }
}
