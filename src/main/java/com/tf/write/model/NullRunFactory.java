/*
 * Element converter whose convert returns null for every element.
 */
package com.tf.write.model;

class NullRunFactory implements ElementConverter {
    public ElementView convert(Element element) {
        if (element.getName() != null){
        }
        return null;
    }
}
