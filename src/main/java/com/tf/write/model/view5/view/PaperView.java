package com.tf.write.model.view5.view;

import com.tf.write.model.ElementView;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Represents a 'paper', a place where ElementView can be put to.
 */
public class PaperView extends CompositeView {

	public PaperView(LayoutBox layoutBox){
	    // A paper view has no line info table.
	    super(layoutBox, null);
	    
	}	
	
	public void setContainer(EditorView container){
	    this.container = container;
	    // Children are created only on the first non-null container while there are none.
	    // Replacing or clearing the container later keeps the existing children.
	    if(container != null && this.getChildCount() == 0){
	        this.initChildren(); // Initiate child view
	    }
	}
	
	public EditorView getContainer(){
	    return container;
	}
	
	public LayoutSettings createChildView(int startDocOffset, int endDocOffset, int documentType, LayoutSettings settings) {
        // This always returns null.
        return null;
    }
	
	/**
	 * Fills the allocation with white, then renders the children
	 * on the given paint context.
	 * 
	 * @param pc
	 * @param allocation
	 */
	public void paint(PaintContext pc, Shape allocation) {
		Rectangle rc = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();
		pc.setColor(Color.WHITE);
		// The fill must precede super.paint so that the children draw over white.
		pc.fillRect(rc.x, rc.y, rc.width, rc.height);
		super.paint(pc, allocation);
	}
	
	/**
	 * Reports no span requirement along any axis.
	 */
    public int getRequiredSpan(int axis) {
        // The paper imposes no span requirement on its container.
        return 0;
    }

    protected int getAxisCount() {
        return 1;
    }
	
	EditorView container = null;
}
