package com.tf.write.model.view5.view;

import java.awt.Shape;
import java.util.ArrayList;

/**
 * This is a stack of shapes that also holds null entries, so every push can be matched by a pop.
 */
class ShapeStack {

    /**
     * The marker stands in for a pushed null. pop and peek return null both for it and for an
     * empty stack, so use isEmpty to tell the two apart.
     */
    private static Object NULL_MARKER = new Object();

    /**
     * The constructor is private, so only this class can create instances.
     */
    private ShapeStack() {
        stack = new ArrayList(10);
    }

    public void push(Shape sh) {
        if (sh == null) {
            stack.add(NULL_MARKER);
        } else {
            stack.add(sh);
        }
    }

    /**
     * Get the shape from the top of the stack.
     * The shape is removed from the stack.
     */
    public Shape pop() {
        // On an empty stack, pop returns null instead of throwing.
        int size = stack.size();
        if (size > 0) {
            Object o = stack.remove(size - 1);
            if (o != NULL_MARKER) {
                return (Shape) o;
            }
        }
        return null;
    }

    /**
     * Get the shape from the top of the stack.
     * The shape is not removed from the stack.
     */
    public Shape peek() {
        int size = stack.size();
        if (size > 0) {
            Object o = stack.get(size - 1);
            if (o != NULL_MARKER) {
                return (Shape) o;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return stack.size() == 0;
    }

    /**
     * Keeps the shape objects used for painting the views
     */
    private ArrayList stack;

}
