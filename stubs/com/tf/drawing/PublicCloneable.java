// Stands in for the drawing engine's cloneable contract (implementors make clone() public).
package com.tf.drawing;

public interface PublicCloneable extends Cloneable {
}
