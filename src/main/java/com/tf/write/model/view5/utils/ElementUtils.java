package com.tf.write.model.view5.utils;

import com.tf.write.model.Element;
import com.tf.write.model.XML;

/** Finding elements of a kind inside an element. */
public final class ElementUtils {
    public static final XML.Tag TABLE = XML.Tag.TABLE;

    private ElementUtils() {
    }

    /** The first footnote inside e, or null. */
    public static Element findFootnote(Element e) {
        if (e == null) {
            return null;
        }
        if (TableNavigator.hasTag(e, TableNavigator.footnoteTag)) {
            return e;
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            Element found = findFootnote(e.getElement(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The element tagged tag on the path from e down to offset, or null. */
    public static Element getElementAt(Element e, int offset, XML.Tag tag) {
        return TableNavigator.findSiblingByTag(e, offset, tag);
    }

    public static boolean hasElementAt(Element e, int offset, XML.Tag tag) {
        return getElementAt(e, offset, tag) != null;
    }
}
