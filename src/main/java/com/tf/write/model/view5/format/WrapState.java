package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.view5.layout.LayoutContext;

/**
 * Holds the state of a wrap: an element, an index, the attribute maps
 * and the layout.
 */
public class WrapState {
    
    
    private Element element = null;
    
    private int index = 0;
    
    private AttrMap[] cells = null;
    
    /**
     * Stays -1 until setLineIndex is called.
     */
    private int lineIndex = -1;
    
    private LayoutContext layout = null;
    
    private boolean released = false;
    
    /**
     * The state may be created already released while still holding a layout.
     */
    public WrapState(Element e, int i, AttrMap[] c, LayoutContext lay, boolean r) {
        
        element = e;
        index = i;
        cells = c;
        layout = lay;
        released = r;
    }

    
    public Element getElement() {
        return element;
    }
    
    public int getIndex() {
        return index;
    }
    
    public AttrMap[] getCells() {
        return cells;
    }

    /**
     * @return Returns the lineIndex.
     */
    public int getLineIndex() {
        return lineIndex;
    }
    
    /**
     * Sets the line index.
     */
    public void setLineIndex(int index) {
        lineIndex = index;
    }
    
    public LayoutContext getLayout() {
        return layout;
    }
    
    public boolean isReleased() {
        return released;
    }
    
    /**
     * Drops the layout and marks this state as released.
     */
    public void release() {
        released = true;
        layout = null;
    }
    
    /**
     * A null array or one holding only null entries counts as having no cells.
     */
    public boolean hasCells() {
        if (cells != null) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
