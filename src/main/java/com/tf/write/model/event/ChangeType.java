package com.tf.write.model.event;

/** Type of a document change: text and elements added, removed, or attributes changed. */
public final class ChangeType {
    public static final ChangeType ADDED = new ChangeType("INSERT");
    public static final ChangeType REMOVED = new ChangeType("REMOVE");
    public static final ChangeType CHANGED = new ChangeType("CHANGE");

    private final String name;

    private ChangeType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
