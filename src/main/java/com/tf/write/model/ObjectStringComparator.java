/*
 * Orders objects by their toString() values; compare returns -1 whenever either argument is null.
 */
package com.tf.write.model;

import java.util.Comparator;

class ObjectStringComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        if (o1 != null && o2 != null) {
            String s1 = o1.toString();
            String s2 = o2.toString();
            return s1.compareTo(s2);
        }
        return -1;
    }
}
