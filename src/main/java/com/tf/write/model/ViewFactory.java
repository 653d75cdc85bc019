/*
 * Converts an element to a view. Only an element whose name attribute is the DOCUMENT tag gets an
 * EditorView; every other element gets null.
 */
package com.tf.write.model;

public class ViewFactory implements ElementConverter {
    
    /**
     * Constructor.
     */
    public ViewFactory() {
    }
    
    /**
     * @see ElementConverter#convert(Element)
     */
    public ElementView convert(Element elem) {
        AttributeMap attributes = elem.getAttributes();
        Object name = attributes.getValue(ModelProperties.nameKey);
        if (name instanceof XML.Tag && ((XML.Tag) name) == XML.Tag.DOCUMENT) {
            return new com.tf.write.model.view5.EditorView(elem);
        } else {
            return null;
        }
    }
}
