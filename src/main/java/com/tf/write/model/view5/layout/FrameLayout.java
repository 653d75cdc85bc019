/*
 * Lays out a run of adjacent paragraphs that share equal frame properties as one positioned box.
 * create finds the run's end with findGroupEnd and takes the widest left and right paragraph
 * borders as padding. It stacks formatted lines at the fixed frame width or the given width, then
 * calls layout. layout sizes the width, applies the height rule, places the box horizontally and
 * then vertically from its anchor and alignment, and finally records the wrap rectangle that
 * getFrameBounds returns.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.FrameProperties;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.format.LineFormatter;

import java.awt.Rectangle;

public class FrameLayout extends CompositeLayout {
    // given layout type.
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_MARGIN = 2;
    public static final int TYPE_COLUMN = 3;
    
    // wrap mode.
    public static final int WRAP_NONE = 1;
    public static final int WRAP_AROUND = 2;

    // anchor
    public static final int ANCHOR_TEXT = 1;
    public static final int ANCHOR_MARGIN = 2;
    public static final int ANCHOR_COLUMN = 3;
    public static final int ANCHOR_OTHER = 4;
    
    // align.
    public static final int ALIGN_NONE = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;
    public static final int ALIGN_TOP = 4;
    public static final int ALIGN_BOTTOM = 5;
    public static final int ALIGN_INSIDE = 6;
    public static final int ALIGN_OUTSIDE = 7;

    
    private FrameInfo frame = null;//properties

    /**
     * Widest left border among the group's paragraphs; lines are shifted right by this amount and
     * it is added to the frame width.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    
    /**
     * Wrap rectangle set by updateBounds; it is null until layout has run, which create always
     * does before returning.
     */
    private java.awt.Rectangle bounds = null;

    /**
     * Delegates with no bottom ruling and leftSide false, so inside and outside alignment resolve
     * as on a right-hand page.
     */
    public static FrameLayout create(Element e, int width,
    		int height, int frameStartX, int frameStartY,            
            int parentPaddingLeft,
            LayoutContext context, LineInfoTable table) {

    	return create(e, width, height, frameStartX, frameStartY,
    			parentPaddingLeft, context, table, null, false);
    }
    
    public static FrameLayout create(Element e, int width,
    		int height, int frameStartX, int frameStartY,            
            int parentPaddingLeft,
            LayoutContext context, LineInfoTable table,
            String bottomRuling, boolean leftSide) {
        // A missing frame property set only trips this assertion when debug logging is on.
        FrameProperties fproperties = ModelProperties.getFrameProperties(e.getAttributes());
        if (DebugLog.enabled) {
            DebugLog.assertTrue(fproperties != null);
        }
        
        // find group.
        Element parent = e.getParentElement();
        int start = e.getStartOffset();
        int end = findGroupEnd(e);
        int frameTopY;
        
        // compute paddings.
        int paddingLeft = computeLeftPad(e, end);
        int paddingRight = computeRightPad(e, end);
        
        // save properties.
        FrameInfo fproperties2 = new FrameInfo(fproperties);
        FrameLayout fw = new FrameLayout(fproperties2, paddingLeft, paddingRight);
        
        // compute frame width.
        int layoutWidth = width; // width to layout lines.
        // A fixed frame width replaces the caller's width for line breaking; without one, lines
        // break at the given width and computeWidth may shrink the frame later.
        if (fproperties2.getWidthMode() == FrameLayout.WRAP_AROUND) {
            layoutWidth = fproperties2.getWidthValue(); // fixed frame width.
        }
        
        // layout lines.
        frameTopY = 0;
        while (start < end) {
            LineLayout line;
            // Lines are formatted against the parent so one loop can cross all of the group's
            // sibling paragraphs; the loop relies on getNextOffset moving past start.
            if (bottomRuling == null) {
            	line = LineFormatter.formatLine(start, layoutWidth, table, parent, context, end);
            } else {
            	line = LineFormatter.formatLineWithRuling(start, layoutWidth, table, parent, context, end, bottomRuling);
            }
            line.x = paddingLeft;
            line.y = frameTopY;
            fw.addChild(line);
            frameTopY += line.getHeight();
            start = line.getNextOffset();
        }       
        
        // This is the natural content height; adjustSpacing may raise it or fix it during layout.
        fw.height = frameTopY;
        // parentPaddingLeft arrives in layout as leftMarginX and is used only as the vertical
        // offset for text-anchored frames.
        fw.layout(width, height, frameStartX, frameStartY, parentPaddingLeft, context, leftSide);

        return fw;
    }

    /**
     * For example, three adjacent paragraphs with equal frame properties, followed by a plain one,
     * give the end offset of the third; an element with no frame properties returns its own end.
     */
    public static int findGroupEnd(Element e) {
        FrameProperties fproperties = ModelProperties.getFrameProperties(e.getAttributes());
        if (fproperties != null) {
            Element parent = e.getParentElement();
            // e is located among its siblings by its start offset.
            int index = parent.getElementIndex(e.getStartOffset());
            int end = e.getEndOffset();

            for (int nextIndex = index + 1; nextIndex < parent.getElementCount(); nextIndex++) {
                Element element = parent.getElement(nextIndex);
                FrameProperties elemPrpty = ModelProperties.getFrameProperties(element.getAttributes());
                if (elemPrpty != null && fproperties.equals(elemPrpty)) {
                    end = element.getEndOffset();
                } else {
                    return end;
                }
            }
            // the group reaches the last element of the parent
            return end;
        }
        return e.getEndOffset();
    }

    private static int computeLeftPad(Element e, int end) {
        // compute left padding.
        return computeMaxBorder(e, end, 1);
    }

    private static int computeRightPad(Element e, int end) {
        // compute right padding.
        return computeMaxBorder(e, end, 3);
    }
    
    /**
     * side is passed straight to LineFormatter.getBorderSpace; callers use 1 for left and 3 for
     * right.
     */
    private static int computeMaxBorder(Element e, int end, int side) {
        int pad = 0;
        Element parent = e.getParentElement();
        parent.getElementIndex(e.getStartOffset());
        int nextIndex = e.getEndOffset();
        Element el = null;
        // The walk starts at e's end, so it covers the paragraphs after e up to the group end; a
        // group made of e alone runs zero times and gives 0.
        while (nextIndex < end) {
            el = parent.getElement(parent
                            .getElementIndex(nextIndex));
            pad = Math.max(pad, LineFormatter
                            .getBorderSpace(ModelProperties.getParagraphProperties(el
                            .getAttributes()), side));
            nextIndex = el.getEndOffset();
        }
        return pad;
    }

    // constructor
    public FrameLayout(FrameInfo properties, int padding_left, int padding_right) {
        super();
        this.frame = properties;
        this.paddingLeft = padding_left;
        this.paddingRight = padding_right;
        
        // The position starts at the origin; layoutHorizontal and layoutVertical overwrite it.
        this.x = 0;
        this.y = 0;
    }

    public java.awt.Rectangle getFrameBounds() {
        return this.bounds;
    }
    
    public boolean isAnchoredToText() {
        return (this.frame.getVerticalAnchorType() == ANCHOR_TEXT);
    }
    
    /**
     * @param width width of current canvas. 
     * @param height height of current canvas.
     * @param frameStartX left x of the horizontal anchor area.
     * @param frameStartY top y of the vertical anchor area.
     * @param leftMarginX vertical offset added when the frame is anchored to text.
     * @param context
     */
    private void layout(int width, int height, int frameStartX, int frameStartY, int leftMarginX, LayoutContext context, boolean leftSide) {
        // The order matters: centered and right placement need the final width, bottom and center
        // placement need the adjusted height, and updateBounds needs all of x, y, width and
        // height.
        this.computeWidth(width);
        this.adjustSpacing();
        this.layoutHorizontal(context, frameStartX, width, leftSide);
        this.layoutVertical(context, leftMarginX, frameStartY, height, leftSide);
        this.updateBounds(frameStartX, width);
    }
    
    // set frame width
    private void computeWidth(int width) {
        // With no fixed width, a single line shrinks to its content width and its first child
        // shrinks too, while several lines keep the given width. Paddings are then added, so
        // content 1200 with paddings 100 and 50 gives 1350.
        if (frame.getWidthMode() == FrameLayout.WRAP_NONE) {
            if (this.getChildCount() == 1) {
                LineLayout line = (LineLayout)getChild(0);
                int x = line.getContentWidth();
                line.getChild(0).width = x;
                line.width = x;
                this.width = x;
            } else {
                this.width = width;
            }
        } else {
            this.width = this.frame.getWidthValue();
        }
        this.width += this.paddingLeft + this.paddingRight;
    }
    
    private void adjustSpacing() {
        int height = 0;
        // TYPE_MARGIN sets the exact height and TYPE_COLUMN only raises it; a value of 2000 over
        // content of 1500 adds 500 to the last line. A margin height smaller than the content
        // gives a negative difference, so no line changes, and TYPE_TEXT leaves the height alone.
        switch (this.frame.getHeightRule()) {
            case FrameLayout.TYPE_MARGIN:
                height = this.frame.getHeightValue() - this.height;
                this.height = this.frame.getHeightValue();
                break;
            case FrameLayout.TYPE_COLUMN:
                int top = this.frame.getHeightValue();
                if (this.height < top) {
                    height = top - this.height;
                    this.height = top;
                }
                break;
        }
        if (height > 0 && this.getChildCount() > 0) {
            this.getChild(getChildCount() - 1).height += height;
        }
    }
    
    private void layoutHorizontal(LayoutContext context, int marginX, int marginWidth, boolean leftSide) {
    	int leftX = 0;
    	int width = context.getPageWidth();
    	// Column, margin and text anchors align within the given range; ANCHOR_OTHER uses the full
    	// page width starting from x 0.
    	int hType = this.frame.getHorizontalAnchorType();
    	if (hType == FrameLayout.ANCHOR_COLUMN || 
    			hType == FrameLayout.ANCHOR_MARGIN ||
    			hType == FrameLayout.ANCHOR_TEXT) {
    		leftX = marginX;
    		width = marginWidth;
    	}
    	
    	int xAlignType = this.frame.getXAlignType();
    	if (xAlignType == FrameLayout.ALIGN_INSIDE) {
    		// inside is treated as right in left page.
    		xAlignType = leftSide ? FrameLayout.ALIGN_RIGHT : FrameLayout.ALIGN_LEFT;
    	} else if (xAlignType == FrameLayout.ALIGN_OUTSIDE) {
    		// outside is treated as left in left page.
    		xAlignType = leftSide ? FrameLayout.ALIGN_LEFT : FrameLayout.ALIGN_RIGHT;
    	}

    	// Left alignment subtracts paddingLeft and right alignment adds paddingRight, so the text
    	// rather than the border meets the edge. For center, leftX 1000 with range 8000 and frame
    	// width 2000 gives x 4000. ALIGN_NONE uses the x offset.
    	switch (xAlignType) {
        case FrameLayout.ALIGN_LEFT:
            this.x = leftX - this.paddingLeft;
            break;
        case FrameLayout.ALIGN_CENTER:
            this.x = leftX + (width - this.width) / 2;
            break;
        case FrameLayout.ALIGN_RIGHT:
            this.x = leftX + width - this.width + this.paddingRight;
            break;
        default:
            this.x = leftX + this.frame.getXOffset() - this.paddingLeft;
            break;
    	}    	
    	
    	if (frame.isMarginRelative()) {
    		// This re-reads the unresolved alignment, so an inside or outside value that resolved
    		// to left does not enter here. For example, x 0, width 500, hspace 100 and marginX
    		// 1440 move x to 840, so the frame plus its spacing ends at the margin.
    		if (hType == FrameLayout.ANCHOR_OTHER && this.frame.getXAlignType() == FrameLayout.ALIGN_LEFT) {
    			// Move a frame lying left of the margin up to the margin.
	    		if (x + this.width + frame.getHspaceValue() < marginX) {
	    			x += marginX - x - this.width - frame.getHspaceValue();
	    		}
	    	}
    	} else {
    		// Page-anchored frames without the margin drop sit just outside the margins: a
    		// left-aligned frame ends at the left margin and a right-aligned one starts at the
    		// right margin. Other alignments keep the x computed above.
    		if (hType == FrameLayout.ANCHOR_OTHER) {
    			switch (xAlignType) {
    			case FrameLayout.ALIGN_LEFT:    				
    				this.x = context.getLeftMargin() - this.width;
    				break;
    			case FrameLayout.ALIGN_RIGHT:
    				this.x = context.getPageWidth() - context.getRightMargin();
    				break;
    			default:
    				// nothing.
    				break;
    			}
    		}
    	}
    }
    
    private void layoutVertical(LayoutContext context, int frameTopY, int frameStartY, int height, boolean pageLeft) {
    	int vType = this.frame.getVerticalAnchorType();
        // Text-anchored frames ignore alignment and sit at the anchor top plus the offset passed
        // as frameTopY plus the y offset.
        if (vType == FrameLayout.ANCHOR_TEXT) {
            this.y = frameStartY  + frameTopY + this.frame.getYOffset();
            return;
        }
        
    	int baseY = 0;
        int alignRangeHeight = context.getPageHeight();
        if (vType == FrameLayout.ANCHOR_COLUMN || vType == FrameLayout.ANCHOR_MARGIN) {
        	baseY = frameStartY;
        	alignRangeHeight = height;
        }
        int yAlignType = this.frame.getYAlignType();
        
        // For ANCHOR_OTHER the range is inset 290 from both the page top and bottom. A page height
        // of 16000 gives a range from 290 to 15710, so bottom alignment puts y at 15710 minus the
        // frame height.
        if (yAlignType == FrameLayout.ALIGN_INSIDE) {
        	yAlignType = pageLeft ? FrameLayout.ALIGN_BOTTOM: FrameLayout.ALIGN_TOP;
        	if (vType == FrameLayout.ANCHOR_OTHER) {
        		baseY = 290;
        		alignRangeHeight = context.getPageHeight() - 580;
        	}
        } else if (yAlignType == FrameLayout.ALIGN_OUTSIDE) {
        	yAlignType = pageLeft ? FrameLayout.ALIGN_TOP: FrameLayout.ALIGN_BOTTOM;
        	if (vType == FrameLayout.ANCHOR_OTHER) {
        		baseY = 290;
        		alignRangeHeight = context.getPageHeight() - 580;
        	}
        }
        
        // Any other value, including ALIGN_NONE and horizontal names such as ALIGN_LEFT, places
        // the frame at baseY plus the y offset.
        switch (yAlignType) {
        case FrameLayout.ALIGN_TOP:
        	this.y = baseY;
        	break;
        case FrameLayout.ALIGN_CENTER:
        	this.y = baseY + (alignRangeHeight - this.height) / 2;
        	break;
        case FrameLayout.ALIGN_BOTTOM:
        	this.y = baseY + alignRangeHeight - this.height;
        	break;
        default:
	        this.y = baseY + this.frame.getYOffset();
	        break;
        }
    }
    
    private void updateBounds(int marginX, int marginWidth) {
        // Wrapping frames get their box grown by hspace on left and right and by vspace on top and
        // bottom: x 1000, y 500, size 2000 by 800, hspace 100 and vspace 50 give (900, 450, 2200,
        // 900). Other frames span the whole given horizontal range.
        if (this.frame.getWrapMode() == FrameLayout.ANCHOR_MARGIN) {            
            this.bounds = new java.awt.Rectangle(
                             this.x
            				- this.frame.getHspaceValue(),
                            this.y
                            - this.frame.getVspaceValue(),
                            this.width
                            + this.frame.getHspaceValue() * 2,
                            this.height
                            + this.frame.getVspaceValue() * 2);
        } else {
           	this.bounds = new java.awt.Rectangle(marginX,
           			this.y - this.frame.getVspaceValue(),
           			marginWidth, 
           			this.height
           			+ this.frame.getVspaceValue() * 2);
             
        }
    }
}
