package com.tf.write.model;

import java.util.Enumeration;

/** Several attribute maps seen as one set of names. */
class NameSet {
    private final AttributeMap[] maps;

    NameSet(AttributeMap[] maps) {
        this.maps = maps;
    }

    AttributeMap[] getAttributeMaps() {
        return maps;
    }

    Enumeration getNames() {
        return new ElementNameEnumeration(this);
    }
}
