/*
 * Turns an element into a view: an element whose name attribute is the EDITOR tag gets an
 * EditorView, and any other element gets null.
 */
package com.tf.write.model;

import com.tf.write.model.view5.EditorView;

public class ViewElementFactory
    implements ElementConverter
{

    public ViewElementFactory()
    {
    }

    public ElementView convert(Element element)
    {
        Object obj = element.getAttributes().getAttribute(AttrOps.nameKey);
        // The instanceof test guards the cast, and the tag is then matched by identity.
        if(obj instanceof XML.Tag && (XML.Tag)obj == XML.Tag.EDITOR)
        {
            return new EditorView(element);
        }
        return null;
    }
}
