package com.tf.write;

/**
 * Marks the classes that decide the enabled and selected states of the frame's actions and menus.
 */
public interface ActionStateProvider {
}
