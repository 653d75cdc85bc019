/*
 * Extends the read-only attribute map with writes. An implementation supplies addAttribute and
 * removeAttribute, and most defaults here, including the aliases put, setAttribute and setValue,
 * end in one of those two.
 */
package com.tf.write.model;

import java.util.Enumeration;

/** An attribute set that can be changed. */
public interface AttributeSet extends AttributeMap {
    void addAttribute(Object key, Object value);

    void removeAttribute(Object key);

    /**
     * Copies only the keys attrs defines locally, each with the value attrs gives for it.
     */
    default void addAttributes(AttributeMap attrs) {
        for (Enumeration e = attrs.getAttributeNames(); e.hasMoreElements();) {
            Object k = e.nextElement();
            addAttribute(k, attrs.getAttribute(k));
        }
    }

    /** Removes the keys that attrs defines with the same value. */
    default void removeAttributes(AttributeMap attrs) {
        // Removing from a set's own names while enumerating them could disturb the enumeration, so
        // the names are copied into a list first; the result is an empty local set.
        if (attrs == this) {
            removeAttributeNames(java.util.Collections.enumeration(java.util.Collections.list(getAttributeNames())));
            return;
        }
        for (Enumeration e = attrs.getAttributeNames(); e.hasMoreElements();) {
            Object k = e.nextElement();
            // A key is removed only when both sets hold equal values, compared null-safely.
            // Example: key k with value 2 here stays when attrs maps k to 3.
            if (isDefined(k) && java.util.Objects.equals(getAttribute(k), attrs.getAttribute(k))) {
                removeAttribute(k);
            }
        }
    }

    default void removeAttributeNames(Enumeration names) {
        while (names.hasMoreElements()) {
            removeAttribute(names.nextElement());
        }
    }

    default void removeAttributes(Enumeration names) {
        removeAttributeNames(names);
    }

    default void setResolveParent(AttributeMap parent) {
        // A null parent removes the key, so lookups then go no further than this set.
        if (parent == null) {
            removeAttribute(ModelKey.resolverKey);
        } else {
            addAttribute(ModelKey.resolverKey, parent);
        }
    }

    default void put(Object key, Object value) {
        addAttribute(key, value);
    }

    default void putAttribute(Object key, Object value) {
        addAttribute(key, value);
    }

    default void setAttribute(Object key, Object value) {
        addAttribute(key, value);
    }

    /** Sets an attribute; a style tells its listeners when notify is true. */
    default void addAttribute(Object key, Object value, boolean notify) {
        // By default notify is ignored and the plain two-argument add runs.
        addAttribute(key, value);
    }

    default void setAttribute(Object key, Object value, boolean notify) {
        addAttribute(key, value, notify);
    }

    default void setValue(XML.Tag tag, String value) {
        addAttribute(tag, value);
    }

    default void setTagValue(XML.Tag tag, String value) {
        addAttribute(tag, value);
    }

    /** The style held under key. */
    default Object getStyle(Object key) {
        return getAttribute(key);
    }
}
