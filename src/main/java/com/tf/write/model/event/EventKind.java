package com.tf.write.model.event;

/** Kind of a change as the layout sees it, including the direction of a caret move. */
public final class EventKind {
    public static final EventKind INSERT = new EventKind("INSERT");
    public static final EventKind DELETE = new EventKind("DELETE");
    public static final EventKind CHANGE = new EventKind("CHANGE");
    public static final EventKind FORWARD = new EventKind("FORWARD");
    public static final EventKind BACKWARD = new EventKind("BACKWARD");

    private final String name;

    private EventKind(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
