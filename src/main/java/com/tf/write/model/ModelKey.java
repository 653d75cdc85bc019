package com.tf.write.model;

/**
 * An attribute key: one instance per key, printed as its name. Holds the keys the attribute sets,
 * elements and documents themselves use; {@link ModelProperties} holds all the others.
 */
public class ModelKey {
    /** The key of an attribute set's resolve parent. */
    public static final Object resolverKey = new ModelKey("resolver");
    /** The key of an element's tag, an {@link XML.Tag}. */
    public static final Object nameKey = new ModelKey("name");
    /** The key of a paragraph's text direction: 1 for right to left. */
    public static final Object TEXT_DIRECTION = new ModelKey("textDirection");

    private final String name;

    protected ModelKey(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
