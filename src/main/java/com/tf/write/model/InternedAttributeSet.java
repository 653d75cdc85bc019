/*
 * Copies the name-value pairs of a source set, in their order, into an unmodifiable map. A key
 * that is missing or holds null is looked up in the resolve parent. The hash and the text come
 * from that table alone, and copying returns the same object because the table never changes.
 */
package com.tf.write.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/** An unchangeable copy of an attribute set, shared by the style manager among equal sets. */
public class InternedAttributeSet implements AttributeMap {
    private final StyleManager owner;
    private final Map<Object, Object> table;

    public InternedAttributeSet(StyleManager owner, AttributeMap source) {
        this.owner = owner;
        LinkedHashMap<Object, Object> t = new LinkedHashMap<Object, Object>();
        for (Enumeration e = source.getAttributeNames(); e.hasMoreElements();) {
            Object k = e.nextElement();
            t.put(k, source.getAttribute(k));
        }
        table = Collections.unmodifiableMap(t);
    }

    public StyleManager getOwner() {
        return owner;
    }

    public Object getAttribute(Object key) {
        Object v = table.get(key);
        // The resolver key is answered from this table only and is never passed on to the parent.
        if (v == null && key != ModelKey.resolverKey) {
            AttributeMap parent = getResolveParent();
            if (parent != null) {
                v = parent.getAttribute(key);
            }
        }
        return v;
    }

    public Enumeration getAttributeNames() {
        return Collections.enumeration(table.keySet());
    }

    public int getAttributeCount() {
        return table.size();
    }

    /**
     * isDefined and getAttributeCount see only this table, not keys the parent supplies.
     */
    public boolean isDefined(Object key) {
        return table.containsKey(key);
    }

    /**
     * Returning itself is enough, since the table cannot change after construction.
     */
    public AttributeMap copyAttributes() {
        return this;
    }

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
