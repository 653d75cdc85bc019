/*
 * Orders elements by start offset alone, for sorting element lists.
 */
package com.tf.write.model;

import java.util.Comparator;

class ElementComparator implements Comparator {

    private ElementComparator(XMLDocument doc){
        document = doc;
    }

    /**
     * The second argument is ignored.
     */
    ElementComparator(XMLDocument doc, Object unused) {
        this(doc);
    }

    /**
     * compare start pos
     **/
    public int compare(Object a, Object b){
        // Elements with equal start offsets compare as 0, so a sorted set keeps only one of them.
        // Anything that is not an Element throws ClassCastException.
        if((a instanceof Element) && (b instanceof Element)){
            Element e1 = (Element)a;
            Element e2 = (Element)b;

            if(e1.getStartOffset() == e2.getStartOffset())
                return 0;
            else if(e1.getStartOffset() > e2.getStartOffset())
                return 1;
            else
                return -1;
        }else{
            throw new ClassCastException();
        }
    }

    private final XMLDocument document;
}
