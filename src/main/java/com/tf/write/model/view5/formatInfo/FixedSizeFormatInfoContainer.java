/*
 * Container node whose usable width is a fixed integer given at creation. getSpacing returns it,
 * so descendants that ask their parent for spacing stop here. Its child-element lookup
 * concatenates every child's results in child order.
 */
package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;

import java.util.ArrayList;

public class FixedSizeFormatInfoContainer extends LogicalFormatInfoContainer {
	
	private int fixedWidth = 0;
	
	
    public FixedSizeFormatInfoContainer(Element elem, int fixedWidth) {
    	
        super(elem);
        this.fixedWidth = fixedWidth;
    }
    
   public float getSpacing() {
	   return fixedWidth;
   }

    public Element[] getChildElements(Element containing) {
        ArrayList list = new ArrayList(10);
        for (int i = 0; i < getChildCount(); i++) {
            FormatInfoNode node = getChild(i);
            Element[] array = node.getChildElements(containing);
            if (array != null) {
                for (int j = 0; j < array.length; j++) {
                    list.add(array[j]);
                }
            }
        }
        // No matches gives null rather than an empty array, as the other nodes do.
        if (list.size() == 0) {
            return null;
        }
        Element[] array = new Element[list.size()];
        list.toArray(array);
        return array;
    }
}
