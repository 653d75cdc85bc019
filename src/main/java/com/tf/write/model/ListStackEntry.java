package com.tf.write.model;

/** A list format on the stack of a {@link BorderStack} with the key of its list. */
class ListStackEntry {
    final BorderStack owner;
    final ListFormat format;
    final String key;

    ListStackEntry(BorderStack owner, ListFormat format, String key) {
        this.owner = owner;
        this.format = format;
        this.key = key;
    }
}
