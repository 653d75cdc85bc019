package com.tf.write.model.event;

/**
 * Kind of a change as the layout sees it. The line format infos read an insertion as FORWARD and a
 * removal as BACKWARD: the same kinds under the names of their direction.
 */
public final class EventKind {
    public static final EventKind INSERT = new EventKind("INSERT");
    public static final EventKind DELETE = new EventKind("DELETE");
    public static final EventKind CHANGE = new EventKind("CHANGE");
    public static final EventKind FORWARD = INSERT;
    public static final EventKind BACKWARD = DELETE;

    private final String name;

    private EventKind(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
