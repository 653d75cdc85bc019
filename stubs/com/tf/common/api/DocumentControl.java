package com.tf.common.api;

/**
 * Stands in for the outside scripting API's document contract. ViewActionHandler implements it;
 * nothing is called through this type, so it has no members.
 */
public interface DocumentControl {
}
