/*
 * Walks the names of several attribute maps as one sequence. current holds the names of one map,
 * and advance moves index on to the next map that has any names, skipping empty ones.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * ElementNameEnumeration is an enumeration of all names in
 * the attribute maps of a NameSet.
 */
class ElementNameEnumeration implements Enumeration {

    ElementNameEnumeration( NameSet n) {
        names = n;
        advance();
    }

    public boolean hasMoreElements() {
        if (current == null) {
            return false;
        }
        return current.hasMoreElements();
    }

    public Object nextElement() {
        if (current == null) {
            throw new NoSuchElementException("No more names");
        }
        Object nm = current.nextElement();
        // Advancing as soon as a map runs out keeps hasMoreElements true only while a name is
        // really left. For maps {x, y}, {} and {z}, the order is x, y, z.
        if (! current.hasMoreElements()) {
            advance();
        }
        return nm;
    }

    void advance() {
        
        AttributeMap[] attrs = names.getAttributeMaps();
        current = null;
        while ((current == null) && (index < attrs.length)) {
            
            current = attrs[index++].getNames();
            if (! current.hasMoreElements()) {
                current = null;
            }
        }
    }

    private int index;
    private Enumeration current;
    private final NameSet names;
}
