/*
 * Maps document positions to shapes, and points back to positions, by delegating to the child
 * whose allocation matches. modelToView handles this view's own start offset itself and lets a
 * position at a child's end fall through to the next child. viewToModel picks the hit child, hands
 * it to the EditorView container as the selected child, and asks it for the position.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Direction;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.LineInfoTable;

import java.awt.Rectangle;
import java.awt.Shape;

public class LayoutView extends DrawingObjectView {

    public LayoutView(LayoutBox layoutBox, LineInfoTable lineInfoTable) {
        super(layoutBox, lineInfoTable);
    }

    public Shape modelToView(int pos, Shape a, Direction b, boolean c) throws ErrorCodeException {
        
        // The start offset needs no child: it maps to a 1x1 rectangle at the allocation's top-left
        // corner.
        if (pos == getStartOffset()) {
            Rectangle rc = a.getBounds();
            rc.height = 1;
            rc.width = 1;
            return rc;
        }
        
        int childIndex = this.getViewIndex(pos, b);
        if (childIndex != -1 && childIndex < this.getChildCount()) {

            ChildView childView = this.getChild(childIndex);
            Shape childAlloc = getChildAllocation(childIndex, a);
            if (childAlloc == null) return null;
            Shape ret = childView.modelToView(pos, childAlloc, b, false);
            
            // A null from a child whose end offset equals pos means the position sits on a
            // boundary, so the next child, if there is one, is asked instead; otherwise null is
            // returned.
            if (ret == null) {
                if (childView.getEndOffset() == pos) {

                    childIndex++;
                    if (childIndex < getChildCount()) {                    
                        childView = getChild(childIndex);
                        childAlloc = getChildAllocation(childIndex, a);
                        ret = childView.modelToView(pos, childAlloc, b, false);
                    }
                }
            } 
            return ret;
        }
        throw new ErrorCodeException("Position not represented by view", pos);
    }
    
    public int viewToModel(float x, float y, Shape s, Direction[] prevSeq, int prevSeqIdx) {

        Rectangle alloc = s.getBounds();
        ChildView child = this.getChildAt((int)x, (int)y, alloc);
        
        ((com.tf.write.model.view5.EditorView) getContainer()).setSelectedChild(child);
        if(child != null) {            
            return child.viewToModel(x, y, alloc, prevSeq, prevSeqIdx);
        }
        return super.viewToModel(x, y, alloc, prevSeq, prevSeqIdx);
    }

    /**
     * Given a allocation for this view, determines
     * the child at location (x,y) in it's coordinate system
     */
    protected ChildView getChildAt(int x, int y, Rectangle alloc) {

        ChildView ret = null;
        int childCount = this.getChildCount();
        // Every child is tested, so where allocations overlap the last matching child wins; the
        // result is null if none contains the point.
        for(int i=0; i<childCount; i++) {

            Rectangle allocCp = (Rectangle)alloc.clone();
            allocCp.setBounds(getChildAllocation(i, alloc).getBounds());
            if(allocCp.contains(x,y))
                ret = this.getChild(i);
        }
        return ret;
    }
}
