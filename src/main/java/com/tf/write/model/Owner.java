package com.tf.write.model;

/** The provider of a document's styles. */
public interface Owner {
    Style getStyle(String name);

    Style findStyleByAnyName(String name);

    void applyStyleName(String name);

    void setLocked(boolean locked);

    boolean getLocked();

    /** The built-in style with the given index; 1 to 9 are the heading levels. */
    default Style findStyleById(int id) {
        return findStyleByAnyName("heading " + id);
    }

    /** Whether the styles are loaded and may be used. */
    default boolean isReady() {
        return getStyle("default") != null;
    }

    static boolean isLocked(Owner owner) {
        return owner != null && owner.getLocked();
    }
}
