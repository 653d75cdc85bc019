/*
 * Tree for inspecting layout boxes. Rows whose user object is a LayoutBox are rendered as one line
 * with the box class name, its size, its offset range, the positions and spans from getPosition
 * and getSpan, and the raw x, y, width and height fields. An O or X marker shows whether those two
 * sets of bounds agree, and extreme integer values are printed as MIN or MAX.
 */
package com.tf.write.model.view5.debug;

import java.awt.Insets;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import com.tf.write.model.view5.layout.LayoutBox;

class LayoutTree extends JTree
{

    LayoutTree(LayoutTreePanel owner)
    {
        this.owner = owner;
    }

    public String convertValueToText(Object node, boolean selected, boolean expanded, boolean leaf, int row, 
            boolean hasFocus)
    {
        if(!(node instanceof DefaultMutableTreeNode))
            return node.toString();
        Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
        if(!(userObject instanceof LayoutBox))
            return node.toString();
        LayoutBox layout = (LayoutBox)userObject;
        // Axis 0 pairs with x and width and axis 1 with y and height, as in isDefaultBounds. For
        // example, a box at 10,20 sized 100 by 30 in both forms reads "bounds = (10,20,100,30) :
        // (O)x,y,w,h = (10,20,100,30)".
        return (new StringBuffer()).append("[").append(LayoutTreePanel.getSimpleClassName(layout)).append(" : ").append("size=").append(layout.size()).append(", (").append(layout.getStartOffset()).append(",").append(layout.getEndOffset()).append(")").append("]").append(" : bounds = (").append(formatBound(layout.getPosition(0))).append(",").append(formatBound(layout.getPosition(1))).append(",").append(formatBound(layout.getSpan(0))).append(",").append(formatBound(layout.getSpan(1))).append(")").append(" : (").append(isDefaultBounds(layout) ? "O" : "X").append(")x,y,w,h = (").append(formatBound(layout.x)).append(",").append(formatBound(layout.y)).append(",").append(formatBound(layout.width)).append(",").append(formatBound(layout.height)).append(")").toString();
    }

    private boolean isDefaultBounds(LayoutBox test)
    {
        // A null box counts as matching, so it would be marked O.
        if(test == null)
            return true;
        else
            return test.getPosition(0) == test.x && test.getPosition(1) == test.y && test.getSpan(0) == test.width && test.getSpan(1) == test.height;
    }

    private String formatBound(int bound)
    {
        // 0x80000000 is Integer.MIN_VALUE and 0x7fffffff is Integer.MAX_VALUE; both are printed as
        // words instead of long digit strings.
        if(bound == 0x80000000)
            return "MIN";
        if(bound == 0x7fffffff)
            return "MAX";
        else
            return (new StringBuffer()).append("").append(bound).toString();
    }

    public Insets getInsets()
    {
        // Gives the tree a fixed one-pixel inset on every side.
        return new Insets(1, 1, 1, 1);
    }

    private final LayoutTreePanel owner;
}
