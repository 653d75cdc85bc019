/*
 * An inline object whose only behaviour is printing itself as "TABS".
 */
package com.tf.write.model;

class TabsRangeType extends InlineObject {
    public String toString() {
        return "TABS";
    }
}
