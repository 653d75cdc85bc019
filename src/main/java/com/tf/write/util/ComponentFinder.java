/*
 * Searches a container tree depth-first for the first component with the given name; each child is
 * checked before its own descendants, and null means no match.
 */
package com.tf.write.util;

import java.awt.Component;
import java.awt.Container;

/** Finds a component by its name in a container tree. */
public final class ComponentFinder {
    private ComponentFinder() {
    }

    public static Component find(Container root, String name) {
        for (Component c : root.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
