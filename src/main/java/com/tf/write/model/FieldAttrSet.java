package com.tf.write.model;

/** A named style as the reader and the style code see it; every {@link Style} is one. */
public interface FieldAttrSet extends AttributeSet {
    String getName();

    /** The name shown to the user. */
    default String getStyleName() {
        return getName();
    }

    default void setBasedOn(FieldAttrSet base) {
        setResolveParent(base);
    }

    /** Replaces all attributes, except the name and the base style, with those of attrs. */
    default void replaceAttributes(AttributeMap attrs) {
        java.util.List<Object> keys = java.util.Collections.list(getAttributeNames());
        for (Object k : keys) {
            if (k != ModelKey.nameKey && k != ModelKey.resolverKey) {
                removeAttribute(k);
            }
        }
        addAttributes(attrs);
    }
}
