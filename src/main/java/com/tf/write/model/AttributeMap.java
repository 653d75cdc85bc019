package com.tf.write.model;

import java.util.Enumeration;

/**
 * A read-only set of attributes: keys mapped to values. A key not defined locally is looked up in
 * the resolve parent, which the set holds under {@link ModelProperties#resolverKey}.
 */
public interface AttributeMap {
    /** The value of key, here or in a resolve parent; null if none. */
    Object getAttribute(Object key);

    /** The locally defined keys. */
    Enumeration getAttributeNames();

    int getAttributeCount();

    /** Whether key is defined locally. */
    boolean isDefined(Object key);

    AttributeMap copyAttributes();

    default AttributeMap getResolveParent() {
        Object p = getAttribute(ModelKey.resolverKey);
        return p instanceof AttributeMap ? (AttributeMap) p : null;
    }

    default Object get(Object key) {
        return getAttribute(key);
    }

    default Object getValue(Object key) {
        return getAttribute(key);
    }

    default Enumeration keys() {
        return getAttributeNames();
    }

    default Enumeration getNames() {
        return getAttributeNames();
    }

    default boolean contains(Object key) {
        return isDefined(key);
    }

    default boolean hasAttribute(Object key) {
        return isDefined(key);
    }

    /** Whether both sets define the same keys with equal values. */
    default boolean isEqual(AttributeMap other) {
        if (other == null || getAttributeCount() != other.getAttributeCount()) {
            return false;
        }
        for (Enumeration e = getAttributeNames(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (!other.isDefined(k) || !java.util.Objects.equals(getAttribute(k), other.getAttribute(k))) {
                return false;
            }
        }
        return true;
    }
}
