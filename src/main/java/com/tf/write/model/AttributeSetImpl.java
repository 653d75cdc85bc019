/*
 * A changeable map of attributes that keeps insertion order and looks up missing keys through a
 * resolve parent. Lookups read the table first and fall back to the parent. Writes go through
 * check, so the shared EMPTY instance rejects every change while ordinary instances accept them.
 * Clones get their own table, so changing a clone leaves the original as it was.
 */
package com.tf.write.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/** A changeable attribute set kept in a hash table. */
public class AttributeSetImpl implements AttributeSet, Serializable, Cloneable {
    /** The shared empty set; it cannot be changed. */
    public static final AttributeSetImpl EMPTY = new AttributeSetImpl(true);

    /**
     * A LinkedHashMap, so enumeration, toString and the order of copies follow the order in which
     * keys were first added.
     */
    private LinkedHashMap<Object, Object> table = new LinkedHashMap<Object, Object>();
    /**
     * Fixed at construction, and copied as is by clone, so a clone of EMPTY is frozen as well.
     */
    private final boolean frozen;

    public AttributeSetImpl() {
        frozen = false;
    }

    public AttributeSetImpl(AttributeMap source) {
        this();
        addAttributes(source);
    }

    /**
     * Used only by EMPTY, the one instance built with frozen set to true.
     */
    private AttributeSetImpl(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean isEmpty() {
        return table.isEmpty();
    }

    public int getAttributeCount() {
        return table.size();
    }

    public boolean isDefined(Object key) {
        return table.containsKey(key);
    }

    /**
     * A key missing here is looked up in the resolve parent, except the resolver key itself, which
     * would otherwise be read from the parent too; the parent != this test stops a set that is its
     * own parent from recursing without end.
     */
    public Object getAttribute(Object key) {
        Object v = table.get(key);
        if (v == null && key != ModelKey.resolverKey) {
            AttributeMap parent = getResolveParent();
            if (parent != null && parent != this) {
                v = parent.getAttribute(key);
            }
        }
        return v;
    }

    /**
     * Enumerates a snapshot array of the keys, so adding or removing attributes while walking it
     * does not disturb the walk.
     */
    public Enumeration getAttributeNames() {
        return Collections.enumeration(java.util.Arrays.asList(table.keySet().toArray()));
    }

    public AttributeMap copyAttributes() {
        return new AttributeSetImpl(this);
    }

    /**
     * A null value removes the key instead of storing null, so getAttribute's null check means
     * "absent here", and the lookup then falls through to the parent.
     */
    public void addAttribute(Object key, Object value) {
        check();
        if (value == null) {
            table.remove(key);
        } else {
            table.put(key, value);
        }
    }

    public void removeAttribute(Object key) {
        check();
        table.remove(key);
    }

    /** Replaces the content with the content of other. */
    public void copyFrom(AttributeMap other) {
        check();
        table.clear();
        addAttributes(other);
    }

    protected Map<Object, Object> table() {
        return table;
    }

    private void check() {
        if (frozen) {
            throw new UnsupportedOperationException("shared empty attribute set");
        }
    }

    public Object clone() {
        try {
            AttributeSetImpl c = (AttributeSetImpl) super.clone();
            // super.clone shares the table, so it is replaced with a copy; without this a change
            // to the clone would show in the original.
            c.table = new LinkedHashMap<Object, Object>(table);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /**
     * Any AttributeMap can compare equal, and isEqual decides the result; hashCode uses only this
     * set's own table.
     */
    public boolean equals(Object o) {
        return o instanceof AttributeMap && isEqual((AttributeMap) o);
    }

    public int hashCode() {
        return table.hashCode();
    }

    public String toString() {
        return table.toString();
    }
}
