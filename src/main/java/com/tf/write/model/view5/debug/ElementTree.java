/*
 * Tree view of document model elements. Each Element node is labelled with its name, its start and
 * end offsets and its attribute pairs, and nodes of any other type fall back to toString.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

class ElementTree extends JTree
{

    ElementTree(DebugContext context, TreeModel model)
    {
        super(model);
        owner = context;
    }

    /**
     * JTree calls this for each visible row. For example, an element named X covering offsets 0 to
     * 12 with one attribute k set to v shows as "X [0, 12] Attributes: [ k=v ]".
     */
    public String convertValueToText(Object node, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, 
            boolean hasFocus)
    {
        if(!(node instanceof Element))
            return node.toString();
        Element e = (Element)node;
        String attrs = null;
        AttributeMap as = e.getAttributes();
        if(as != null)
        {
            StringBuffer sb = new StringBuffer("[");
            // Each attribute is appended as " key=value" inside the brackets, so two attributes
            // give "[ a=1 b=2 ]".
            for(Enumeration en = as.getAttributeNames(); en.hasMoreElements();)
            {
                Object key = en.nextElement();
                // The entry under the resolver key is matched by reference and left out of the
                // label.
                if(key == ModelProperties.resolverKey)
                    continue;
                sb.append(" ");
                sb.append(key);
                sb.append("=");
                sb.append(as.getAttribute(key));
            }

            sb.append(" ]");
            attrs = sb.toString();
        } else
        {
            // An element without an attribute map is shown with an empty bracket pair.
            attrs = "[ ]";
        }
        // A branch element with no children gets the text "element error" instead of its normal
        // label.
        if(e.getElementCount() < 1 && !e.isLeaf())
            return "element error";
        if(e.isLeaf())
            return (new StringBuffer()).append(e.getName()).append(" [").append(e.getStartOffset()).append(", ").append(e.getEndOffset()).append("]").append(" Attributes: ").append(attrs).toString();
        else
            return (new StringBuffer()).append(e.getName()).append(" [").append(e.getStartOffset()).append(", ").append(e.getEndOffset()).append("]").append(" Attributes: ").append(attrs).toString();
    }

    private final DebugContext owner;
}
