/*
 * Empty package-private class that declares no fields or methods.
 */
package com.tf.write.model.view5.layout;

class AttrMap {
}
