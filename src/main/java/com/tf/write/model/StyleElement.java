/*
 * A package-private AttributeSetImpl subclass that adds no members.
 */
package com.tf.write.model;

class StyleElement extends AttributeSetImpl {
}
