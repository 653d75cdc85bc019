package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.SizedElement;
import com.tf.write.model.Decorated;
import com.tf.write.model.Handle;
import com.tf.write.model.RenderView;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ElementView;
import com.tf.write.model.ShapeRenderer;
import com.tf.write.model.TypedRange;
import com.tf.write.model.EditSession;
import com.tf.write.model.Direction;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.DecoratorHolder;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.DocumentController;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.ColumnLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.TableLayout;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.util.UnitConverter;
import com.tf.write.AppSettings;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;

/**
 * Table frame view.  Paints the frame borders, its child views and
 * its floating views, and forwards navigation and hit testing to them.
 */
public class FrameView extends CompositeView implements Decorated, RenderView {
    protected Rectangle parentView = new Rectangle();

	/** vertical offset from the layout box */
	private int yOffset = 0;
	
	private ChildView[] childViews = null;
	
	// floating child views
	private ChildView[] floatViews = null;
	
	private Element element = null;
	
	public FrameView(LayoutBox box, LineInfoTable lineInfo) {
		super(box, lineInfo);
		// yOffset is read once here, so later changes to the table layout's offset are not picked
		// up.
		initYOffset();
	}

	
	/**
	 * get the kind of view
	 */
	protected int getKind() {
		return 1;
	}
	

	/**
	 * Construct the child views and the floating views of this table frame
	 * from the child layouts of the table layout.
	 */
	protected void createChildViews() {
		super.createChildViews();
		TableLayout layout = (TableLayout) getLayout();
		// element is set only here. hasListMarker and the navigation methods read it, so they need
		// this method to have run.
		element = layout.getElement();
		ColumnLayout[] childLayouts = layout.getChildLayouts();
		// With no child layouts, childViews stays null, and the paint, hit and position methods
		// check for that.
		if (childLayouts != null) {
			childViews = new ChildView[childLayouts.length];
			for (int i = 0; i < childLayouts.length; i++) {
				childViews[i] = createChildView(childLayouts[i], childType);
				childViews[i].setParent(this);
			}
		}

		ArrayList floatLayouts = layout.getFloatLayouts();
		if (floatLayouts != null) {
			// An empty float list gives an empty array, not null, so paintFloatViews loops zero
			// times.
			floatViews = new ChildView[floatLayouts.size()];
			for (int i = 0; i < floatLayouts.size(); i++) {
				floatViews[i] = createChildView((LayoutBox)floatLayouts.get(i), childType);
				floatViews[i].setParent(this);
			}
		}
	}

	
	/**
	 * Initialize the vertical offset from the table layout.
	 */
	private void initYOffset() {
		TableLayout layout = (TableLayout) getLayout();
		yOffset = layout.getYOffset();
	}


	/**
	 * Renders the table: the highlight, the bookmark pairs, the child views,
	 * the floating views and the diagonal borders.
	 */
	public void paint(PaintContext context, Shape shape) {
		Rectangle bounds = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
		boolean clip = context.clipTo(bounds);
		// When shape is a Rectangle, bounds is that same object, so this shift is also seen by
		// super.paint and paintHighlight through shape. The shift is undone further down, so the
		// caller's rectangle ends up as it came in.
		bounds.y += yOffset;
		super.paint(context, shape);
		paintHighlight(context, shape);
		
		// Paint bookmark pairs
		BookmarkPairRenderer.paintPairs(this, context, bounds);
		
		paintChildViews(context, bounds);
		paintFloatViews(context, bounds);
		
		if (clip) {
			context.restoreClip();
		}
		// The shift is undone before the diagonals are painted, so they span the unshifted frame.
		// They are painted after the clip is restored, so that clip does not limit them.
		bounds.y -= yOffset;
		paintEdges(context, bounds);
	}


	/**
	 * paint the diagonal borders.
	 *
	 * @param context paint context.
	 * @param bounds graphic bounds.
	 */
	private void paintEdges(PaintContext context, Rectangle bounds) {
		AttributeMap attrs = ((TableLayout) getLayout()).getElement().getAttributes();

		// diagonal border from top-left to bottom-right
		BorderInfo binfo = ModelProperties.getBorder(attrs, 6);
		if(binfo != null) {
			int borderWidthInTwipsInUnity = binfo.borderWidth;
			int borderWidthInPixelsInUnity = UnitConverter.scaleLength(borderWidthInTwipsInUnity, context.getScale());
			paintBorderSegment(context, binfo, borderWidthInPixelsInUnity, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
		}

		// diagonal border from top-right to bottom-left
		binfo = ModelProperties.getBorder(attrs, 7);
		if(binfo != null) {
			int borderWidthInTwipsInUnity = binfo.borderWidth;
			int borderWidthInPixelsInUnity = UnitConverter.scaleLength(borderWidthInTwipsInUnity, context.getScale());
			paintBorderSegment(context, binfo, borderWidthInPixelsInUnity, bounds.x + bounds.width, bounds.y, bounds.x, bounds.y + bounds.height);
		}
	}

	public void paintBorders(PaintContext context, Rectangle bounds) {
		//paint table borders
		AttributeMap headAttributes = ((TableLayout) getLayout()).getElement().getAttributes();
		BorderInfo borderInfo;

		//paint top border
		borderInfo = ModelProperties.getBorder(headAttributes, 0);
		if (borderInfo != null) {
			int topWidthInPixelsInUnity = UnitConverter.scaleLength(borderInfo.borderWidth,
			                                                        context.getScale());
			paintBorderLine(context, borderInfo, bounds.x, bounds.y, bounds.width, topWidthInPixelsInUnity);
		}

		//paint bottom border
		borderInfo = ModelProperties.getBorder(headAttributes, 2);
		if (borderInfo != null) {
			int bottomWidthInPixelsInUnity = UnitConverter.scaleLength(borderInfo.borderWidth,
			                                                           context.getScale());
			// The line is moved up by its own width so it stays inside bounds. Example: y 0, height
			// 200 and width 4 give y 196, and the line is drawn at 198.
			paintBorderLine(context, borderInfo, bounds.x, bounds.y + bounds.height - bottomWidthInPixelsInUnity, bounds.width,
			                bottomWidthInPixelsInUnity);
		}

		//paint left border
		borderInfo = ModelProperties.getBorder(headAttributes, 1);
		if (borderInfo != null) {
			int leftWidthInPixelsInUnity = UnitConverter.scaleLength(borderInfo.borderWidth,
			                                                         context.getScale());
			paintBorderLine(context, borderInfo, bounds.x, bounds.y, leftWidthInPixelsInUnity, bounds.height);
		}

		//paint right border
		borderInfo = ModelProperties.getBorder(headAttributes, 3);
		if (borderInfo != null) {
			int rightWidthInPixelsInUnity = UnitConverter.scaleLength(borderInfo.borderWidth,
			                                                          context.getScale());
			// The line is moved left by its own width so it stays inside bounds.
			paintBorderLine(context, borderInfo, bounds.x + bounds.width - rightWidthInPixelsInUnity, bounds.y,
			                rightWidthInPixelsInUnity, bounds.height);
		}
	}

	private static void paintBorderLine(PaintContext context, BorderInfo borderInfo, int x, int y, int width,
	                                    int height) {
		// no border style: paint the default grid line unless legacy borders are set
		if((borderInfo.style == 66535) || (borderInfo.style == 0)) {
			if (!AppSettings.legacyBorders) {
				// paint simple border line.
				Stroke oldStroke = context.getStroke();
				context.setColor(TableBorderView.borderColor);
				
				context.setStroke(TableBorderView.borderStroke);
				
				int x2;
				int y2;
				// The longer side picks the direction, and the line runs along the middle of the
				// thinner side. Example: x 0, y 0, width 500 and height 4 give a line from (0, 2)
				// to (500, 2). Equal sides are drawn vertically.
				if (width > height) {
					x2 = x + width;
					y += height/2;
					y2 = y;
				} else {
					x += width/2;
					x2 = x;
					y2 = y + height;
				}
				
				context.drawLine(x, y, x2, y2);
				
				context.setStroke(oldStroke);
			}
			return;
		}

		Stroke oldStroke = context.getStroke();
		context.setColor(borderInfo.color);

		Stroke newStroke = context.getBorderStroke(borderInfo);
		// A null border stroke keeps the current stroke.
		if(newStroke != null) {
			context.setStroke(newStroke);
		}

		int x2;
		int y2;
		if(width > height) {
			x2 = x + width;
			y += height / 2;
			y2 = y;
		} else {
			x += width / 2;
			x2 = x;
			y2 = y + height;
		}
		context.drawLine(x, y, x2, y2);
		context.setStroke(oldStroke);
	}

	private static void paintBorderSegment(PaintContext context, BorderInfo borderInfo, int borderAttribute, int x1, int y1,
	                                       int x2, int y2) {
		// Unstyled diagonals draw nothing, whereas straight borders fall back to a default line.
		if((borderInfo.style == 66535) || (borderInfo.style == 0)) {
			return;
		}

		Stroke oldStroke = context.getStroke();
		context.setStroke(context.getBorderStroke(borderInfo));
		context.setColor(borderInfo.color);
		context.drawLine(x1, y1, x2, y2);
		context.setStroke(oldStroke);
	}

	/**
	 * Paint the child rows.  The children are offset relative to the
	 * given bounds.
	 */
	private void paintChildViews(PaintContext context, Rectangle bounds) {

		if (childViews == null)
			return;

		int xOffset = (int) bounds.x;
		// This local shadows the field. bounds.y here already includes the frame's yOffset added
		// in paint.
		int yOffset = (int) bounds.y;
		
		for (int i = 0; i < childViews.length; i++) {
			ChildView row = childViews[i];
			// parentView is one rectangle reused for every child, so each row's allocation is
			// overwritten on the next iteration and must not be kept by the child. Example: bounds
			// at (100, 50), padding (10, 20) and layout flags (300, 40) give (110, 70, 300, 40).
			parentView.x = (xOffset + row.getOffset(0));
			parentView.y = (yOffset + row.getOffset(1));
			parentView.width = row.getSpan(0);
			parentView.height = row.getSpan(1);
			bounds.intersection(parentView);
			row.paint(context, parentView);
		}
	}
	 
	
	/**
	 * Paint the floating child Views. 
	 * The children are offset relative to the given bounds and
	 * are at least one pixel wide and high.
	 */
	private void paintFloatViews(PaintContext context, Rectangle bounds) {

		if (floatViews == null)
			return;

		int xOffset = (int) bounds.x;
		int yOffset = (int) bounds.y;
		
		for (int i = 0; i < floatViews.length; i++) {
			ChildView row = floatViews[i];
			parentView.x = (xOffset + row.getOffset(0));
			parentView.y = (yOffset + row.getOffset(1));
			// A zero-sized floating view still gets a 1 x 1 allocation.
			parentView.width = Math.max(row.getSpan(0), 1);
			parentView.height = Math.max(row.getSpan(1), 1);
			bounds.intersection(parentView);
			row.paint(context, parentView);
		}
	}

	/**
	 * Returns whether a decorator range of the document covers this whole view.
	 */
	public boolean isSelectionVisible() {
		ElementView docRoot = getContainer();
		
		if (docRoot != null) {
			Container owner = docRoot.getContainer();
			
			if (owner instanceof DocumentContext) {
				DecoratorHolder decoratorHolder = ((DocumentContext) owner).getDecoratorHolder();
				
				if (decoratorHolder instanceof ShapeRenderer) {
					final SizedElement[] decorators = decoratorHolder.getElements();
					
					// search from end to the beginning
					for (int i = decorators.length - 1; i >= 0; i--) {
						SizedElement decorator = decorators[i];
						
						if (decorator instanceof SizedElement) {
							int startOffset = ((SizedElement) decorator).getStart();
							int endOffset = ((SizedElement) decorator).getEnd();
							
							// This compares against this view's own start and end, which take in
							// the first and last rows. Any decorator spanning both makes the
							// result true.
							if (startOffset <= getStartPosition() && endOffset >= getEndPosition()) {
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Paint highlighted ranges of this view through the decorator holder
	 * of the document container, unless the context is busy.
	 */
	private void paintHighlight(PaintContext context, Shape allocation) {

		
		if (getContainer().isBusy())
			return;
		
		// The allocation is scaled by the document scale before it is handed to the renderer.
		Rectangle bounds = UnitConverter.scaleRect(allocation.getBounds(), getContainer().getScale());
		ElementView docRoot = getContainer();
		
		if (docRoot != null) {
			Container owner = docRoot.getContainer();
			
			if (!(owner instanceof DocumentContext)) {
				return;
			}
			DocumentContext context2 = (DocumentContext) owner;
			DecoratorHolder decoratorHolder = context2.getDecoratorHolder();
			
			if (decoratorHolder instanceof ShapeRenderer) {
				((ShapeRenderer) decoratorHolder).paint(context.getGraphics(), getStartPosition(), getEndPosition(), bounds, context2, this);
			}
		}
	}

	public Shape modelToView(int offset, Shape allocation, Direction direction,
	                           boolean stopFlag) throws ErrorCodeException {

		Shape result = super.getChildShape(offset, allocation, direction, stopFlag);
		if ( result == null) {
			return null;
		} else {
			// The shape from the superclass is taken to be a Rectangle. It is moved in place by
			// the same yOffset that paint adds.
			Rectangle rect = (Rectangle) result;
			rect.y += yOffset;
			return rect;
		}
	}
	
	/**
	 * Retrieve the model offset hit at a location in this
	 * table frame.
	 */
	public int viewToModel(float x, float y, Shape allocation, Direction[] extraInfo, int range) {
		// This undoes the offset that paint and getChildShape add, so the point is in layout
		// coordinates. The fallback below also receives this shifted y.
		y -= yOffset;
		Rectangle bounds = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();
		int element = -1;

		if (childViews != null) {
			ChildView child = null;
			for (int i = 0; i < childViews.length; i++) {
				child = childViews[i];
				parentView.x = (bounds.x + child.getOffset(0));
				parentView.y = (bounds.y + child.getOffset(1));
				parentView.width = child.getSpan(0);
				parentView.height = child.getSpan(1);

				if (parentView.contains(x, y)) {
					element = child.viewToModel(x, y, parentView, extraInfo, range);
					break;
				}
			}
		}

		// Only the first child whose rectangle holds the point is asked. A negative result from
		// that child also goes to the fallback.
		if (element < 0)
			element = hitTestFallback(x, y, allocation, extraInfo, range);

		return element;
	}

	/**
	 * Get a point-hit that has fallen through to the table frame.  Points
	 * before or after the frame and points in rows are handled.
	 */
	public int hitTestFallback(float x, float y, Shape allocation, Direction[] extraInfo, int range) {
		Rectangle bounds = getInsideAllocation(allocation);
		
		// point before the frame
		if (isBeforeStart((int) x, (int) y, bounds)) {
			// Integer.MIN_VALUE means no position in this view.
			return Integer.MIN_VALUE;
		}
		
		// point after the frame: navigate forward, else use the last offset
		if (isAfterEnd((int)  x, (int) y, bounds)) {
			int retVal = -1;
			
			try {
				retVal = navigate(-1, Direction.FORWARD, allocation, 7, extraInfo, range);
				
			} catch (ErrorCodeException e) {

			} catch (IllegalArgumentException e) {
				
			}
			
			// navigate leaves -1 when it finds nothing or throws. The point then maps to the last
			// position inside this view with a forward bias. extraInfo needs at least one slot.
			if (retVal == -1) {
				retVal = getEndPosition() - 1;
				extraInfo[0] = Direction.FORWARD;
			}
			
			return retVal;
		}
		
		ChildView row = getChildAt((int) x, (int) y, bounds);
		
		if (row != null) {
			return row.viewToModel(x, y, bounds, extraInfo, range);
		}

		return Integer.MIN_VALUE;
	}

	
	public Shape getRangeShape(int startOffset, Direction fwdDir, int endOffset,
	                           Direction backDir, Shape allocation) throws ErrorCodeException {

		// Only a range covering exactly this whole view has a shape; a partial range yields an
		// empty rectangle. The allocation is unscaled for the computation and the result is scaled
		// back.
		if (startOffset != getStartPosition() || endOffset != getEndPosition()) {
			return new Rectangle();
		}

		float scale = getContainer().getScale();
		return UnitConverter.scaleShape(getRangeShape(startOffset, fwdDir, endOffset, backDir, UnitConverter.unscaleShape(allocation, scale), true), scale);
	}

	/**
	 * Find the shape of a model position by asking each child view in turn.
	 */
	protected Shape findChildShape(int position, Shape alloc, Direction forwardInfo, boolean forwardBoolean) {
		
		if (childViews == null)
			return null;
		
		for (int i = 0; i < childViews.length; i++) {
			ChildView row = childViews[i];
			Rectangle rect = (alloc instanceof Rectangle) ? (Rectangle) alloc : alloc.getBounds();
			parentView.x = (rect.x + row.getOffset(0));
			parentView.y = (rect.y + row.getOffset(1));
			parentView.width = row.getSpan(0);
			parentView.height = row.getSpan(1);
			
			try {
				// A row that throws is skipped and the next row is tried. The first non-null shape
				// is returned.
				Shape shape = row.getChildShape(position, parentView, forwardInfo, forwardBoolean);
				
				if (shape != null) {
					return shape;
				}

			} catch (ErrorCodeException e) {
			}
		}
		
		return null;
	}
	
	/**
	 * Determine if the header cell at the offset has the float attribute.
	 * Always false for a read-only document.
	 */
	protected boolean hasListMarker(int offset) {

		
		DocumentController documentModel = (DocumentController) element.getDocument();
		// element must already have been set by createChildViews.
		if (documentModel.isReadOnly())
			return false;
		// get header cell
		Element owner = TableNavigator.findSiblingByTag(element, offset, TableNavigator.headerTag);
		
		if (owner == null) {
			return false;
		}
		AttributeMap attrs = owner.getAttributes();
		Object floatMarker = ModelProperties.getFloatAttr(attrs);
		return (floatMarker != null);
	}
	
	/**
	 * Find the child View that contains a given offset from its model element.
	 */
	private ChildView findChildViewAt(int offset) {
		
		if (childViews != null) {
			for (int i = 0; i < childViews.length; i++) {
				ChildView child = childViews[i];
				if (child.containsOffset(offset)) {
					return child;
				}
			}
		}
		
		return null;
	}

	/**
	 * Find the table border child View that contains a given offset.
	 */
	private ChildView findLayoutChildAt (int offset) {
		
		for (int i = 0; i < getChildCount(); i++) {
			ChildView child = getChild(i);
			
			if (child instanceof TableBorderView && child.containsOffset(offset)){
				return child;
			}
		}
		
		return null;
	}
	
	/**
	 * Find the greatest end offset of this view and its last child View.
	 */
	public int getEndPosition() {

		if (childViews != null) {
			// This assumes childViews is non-empty when set, and it takes the last row as the one
			// that ends furthest.
			return Math.max(super.getEndPosition(), childViews[childViews.length - 1].getEndPosition());
		}
		
		return super.getEndPosition();
	}

	
	/**
	 * Find the lowest start offset of this view and its first child View.
	 */
	public int getStartPosition() {

		if (childViews != null) {
			// This assumes childViews is non-empty when set, and it takes the first row as the one
			// that starts earliest.
			return Math.min(super.getStartPosition(), childViews[0].getStartPosition());
		}
		
		return super.getStartPosition();
	}

	/**
	 * Return the left margin.
	 *
	 * @return the left margin.
	 */
	public int getLeftMargin() {
		TableLayout layout = (TableLayout) getLayout();
		return (layout.leftEdge.size);
	}

	/**
	 * Return the right margin.
	 *
	 * @return the right margin.
	 */
	public int getRightMargin() {
		TableLayout layout = (TableLayout) getLayout();
		int margins = layout.edges[2];
		return margins;
	}

	/**
	 * Return the top margin.
	 *
	 * @return the top margin.
	 */
	public int getTopMargin() {
		TableLayout layout = (TableLayout) getLayout();
		return (layout.topEdge.size);
	}

	/**
	 * Return the bottom margin.
	 *
	 * @return the bottom margin.
	 */
	public int getBottomMargin() {
		TableLayout layout = (TableLayout) getLayout();
		return layout.edges[0];
	}

	public Element getElement() {
		return element;
	}

	public int getNextOffset(int initialPosition , Direction fwdInfo, int[] parameters, int startPosition) {
		int offset = initialPosition;
		
		
		int p = getViewIndex(offset, fwdInfo);
		
		if (p > -1) {
			offset = getChild(p).getNextOffset(offset, fwdInfo, parameters, startPosition);
			
			// MIN_VALUE means the child ran out of positions, so the next child is entered at its
			// first position.
			if (offset == Integer.MIN_VALUE) {
				if (p < getChildCount() - 1) {
					offset = getChild(p + 1).getFirstOffset(-1, parameters, startPosition);
					
				} else {
					Element elem = getElement();
					
					// The element end offset is exclusive, so stepping one past the last row is
					// allowed only while still inside the element. Example: for an element from 10
					// to 20, position 18 gives 19 and position 19 gives MIN_VALUE.
					if (elem != null && initialPosition + 1 < elem.getEndOffset()) {
						offset = initialPosition + 1;
						
					} else {
						offset = Integer.MIN_VALUE;
					}
				}
			}
		}
		
		return offset;
	}
	
	/**
	 * Find the first valid position within the table.  The child containing
	 * the offset, or the first child, is asked for it.  Without such a child
	 * the break point at the start of the owning element is used.
	 */
	public int getFirstOffset(int offset, int[] parameters, int startPosition) {

		ChildView child = null;
		
		// -1 asks for the very first position. An offset that no child holds falls back to the
		// first child.
		if (offset == -1) {
			child = getChild(0);
			
		} else {
			int index = getViewIndex(offset, Direction.FORWARD);
			
			if (index > -1) {
				child = getChild(index);
			
			} else {
				child = getChild(0);
			}
		}
		
		// With no child view, the break point at the start of the element that owns this table is
		// used. This needs an EditorView as the document root.
		if (child == null) {
			Element elementObj = getElement();
			
			if (elementObj != null) {
				Element para = EditSession.getOwningElement(elementObj);
				
				if (para != null && getContainer() instanceof EditorView) {
					int breakOffset = para.getStartOffset();
					return ((EditorView)getContainer()).findBreakPoint(breakOffset, Direction.FORWARD, new Direction[1], false);
					
				} else {
					return Integer.MIN_VALUE;
				}

			} else {
				return Integer.MIN_VALUE;
			}
		}
		
		return child.getFirstOffset(offset, parameters, startPosition);
	}
	
	public int getLastOffset(int offset, int[] parameters, int startPosition) {
		
		ChildView child = null;
		
		if (offset == -1) {
			if (getChildCount() > 0) {
				child = getChild(getChildCount() - 1);
			}
			
		} else {
			int index = getViewIndex(offset, Direction.FORWARD);
			
			if (index > -1) {
				child = getChild(index);
				
			} else {
				// An offset outside every child falls back to the last child.
				child = getChild(getChildCount() - 1);
			}
		}
		
		if (child == null) {
			Element elementObj = getElement();
			
			// With no child, the end of the owning element is used only when the display mode
			// attribute is 0. The end offset is exclusive, hence the -1.
			if (elementObj != null && ModelProperties.getDisplayMode(elementObj.getAttributes()) == 0) {
				Element para = EditSession.getOwningElement(elementObj);
				
				if (para != null && getContainer() instanceof EditorView) {
					int breakOffset = para.getEndOffset() - 1;
					return ((EditorView)getContainer()).findStartBreak(breakOffset, Direction.FORWARD, new Direction[1], false);
					
				} else {
					return Integer.MIN_VALUE;
				}
			
			} else {
				return Integer.MIN_VALUE;
			}
		}

		return child.getLastOffset(offset, parameters, startPosition);
	}
	
	public int getPrevOffset(int initialPosition , Direction rev, int[] dest, int startPosition) {

		int offset = initialPosition;		
		int p = getViewIndex(offset, rev);
		
		if (p > -1) {
			offset = getChild(p).getPrevOffset(offset, rev, dest, startPosition);
			
			if (offset == Integer.MIN_VALUE) {
				if (p > 0) {
					offset = getChild(p - 1).getLastOffset(-1, dest, startPosition);
					
				} else {
					Element elem = getElement();
					
					// The start offset is inclusive. Example: for an element starting at 10,
					// position 11 gives 10 and position 10 gives MIN_VALUE.
					if (elem != null && initialPosition - 1 >= elem.getStartOffset()) {
						offset = initialPosition - 1;
					
					} else {
						offset = Integer.MIN_VALUE;
					}
				}
			}
		}
		
		return offset;
	}
	
	
	/**
	 * Give the child view an opportunity to find the previous
	 * logical navigation stop in the tree.
	 *
	 * @param offset the model offset.
	 * @param shape the parent allocation.
	 * @param rev the backward direction.
	 * @param dest extra info data.
	 * @param param extra info data.
	 * @return the offset or MIN_VALUE if not found.
	 */
	public int getStartIndexAt(int offset, Rectangle shape, Direction rev, int[] dest, int param) {
		int findIndex = getViewIndex(offset);
		
		if(findIndex > -1) {
			ChildView kid = getChild(findIndex);
			parentView.x = shape.x + kid.getOffset(0);
			parentView.y = shape.y + kid.getOffset(1);
			parentView.width = kid.getSpan(0);
			parentView.height = kid.getSpan(1);
			int check = kid.getStartIndexAt(offset, parentView, rev, dest, param);
			if (check == Integer.MIN_VALUE) {
				if(findIndex > 0) {
					// a trailing one-position element after a header row
					// is recorded as the stop position
					Element elem = getElement();
					if(elem.getElementCount() > 1) {
						Element last = elem.getElement(elem.getElementCount() - 1);
						// The trailing element is recorded in dest only when moving back from its
						// start. The move still goes on into the previous child.
						if((offset == last.getStartOffset())
						   && ((last.getEndOffset() - last.getStartOffset()) == 1)
						   && TableNavigator.hasTag(elem.getElement(elem.getElementCount() - 2), TableNavigator.headerTag)) {
							dest[0] = last.getStartOffset();
						}
					}
					ChildView prevKid = getChild(findIndex - 1);
					parentView.x = shape.x + prevKid.getOffset(0);
					parentView.y = shape.y + prevKid.getOffset(1);
					parentView.width = prevKid.getSpan(0);
					parentView.height = prevKid.getSpan(1);
					check = prevKid.getLastChildPosition(getBoundaries(offset), parentView, rev, dest, param);

				} else {
					check = Integer.MIN_VALUE;
				}
			}
			return check;
		}
		// With no child at the offset, the offset is returned unchanged, unlike the MIN_VALUE
		// returned when children are used up.
		return offset;
	}

	/**
	 * Give the child view an opportunity to find the next
	 * logical navigation stop in the tree.
	 *
	 * @param offset the model offset.
	 * @param shape the parent allocation.
	 * @param fwd the forward direction.
	 * @param dest extra info data.
	 * @param param extra info data.
	 * @return the offset or MIN_VALUE if not found.
	 */
	public int getEndIndexAt(int offset, Rectangle shape, Direction fwd, int[] dest, int param) {
		int findIndex = getViewIndex(offset);

		if(findIndex > -1) {
			ChildView kid = getChild(findIndex);
			parentView.x = shape.x + kid.getOffset(0);
			parentView.y = shape.y + kid.getOffset(1);
			parentView.width = kid.getSpan(0);
			parentView.height = kid.getSpan(1);
			int check = kid.getEndIndexAt(offset, parentView, fwd, dest, param);

			if (check == Integer.MIN_VALUE) {
				if(findIndex < (getChildCount() - 1)) {
					ChildView nextKid = getChild(findIndex + 1);
					parentView.x = shape.x + nextKid.getOffset(0);
					parentView.y = shape.y + nextKid.getOffset(1);
					parentView.width = nextKid.getSpan(0);
					parentView.height = nextKid.getSpan(1);
					check = nextKid.getFirstChildPosition(getBoundaries(offset), parentView, fwd, dest, param);

				} else {
					Element elem = getElement();
					// stop at a trailing one-position element after a header row
					if(elem.getElementCount() > 1) {
						Element last = elem.getElement(elem.getElementCount() - 1);
						if(((last.getEndOffset() - last.getStartOffset()) == 1)
						   && TableNavigator.hasTag(elem.getElement(elem.getElementCount() - 2), TableNavigator.headerTag)) {
							dest[0] = last.getStartOffset();
							// Returning the trailing element when the move started on it would not
							// advance. So the negated gap of the table layout is returned instead,
							// as it is whenever no trailing element applies.
							if(dest[0] != offset) {
								check = dest[0];
							} else {
								check = ((TableLayout) getLayout()).getGap() * -1;
							}
						} else {
							check = ((TableLayout) getLayout()).getGap() * -1;
						}
					} else {
						check = ((TableLayout) getLayout()).getGap() * -1;
					}
				}
			}

			return check;
		}

		// With no child at the offset, the offset is returned unchanged.
		return offset;
	}

	/**
	 * Force the first child to go to the first navigation stop in it.
	 * The shape is translated to the child coordinates.
	 *
	 * @param initialPosition the model location.
	 * @param shape the parent allocation.
	 * @param fwdInfo navigation direction.
	 * @param parameters navigation location info.
	 * @param startPosition extra info data.
	 * @return offset, MIN_VALUE for not found.
	 */
	public int getOffsetForX(int initialPosition, Rectangle shape, Direction fwdInfo, int[] parameters, int startPosition) {
		int offset = Integer.MIN_VALUE;
		ChildView child = null;
		child = getChild(0);

		if (child != null) {
			parentView.x = shape.x + child.getOffset(0);
			parentView.y = shape.y + child.getOffset(1);
			parentView.width = child.getSpan(0);
			parentView.height = child.getSpan(1);
			offset = child.getOffsetForX(initialPosition, parentView, fwdInfo, parameters, startPosition);
		}

		return offset;
	}

	public int getOffsetForXAlt(int initialPosition, Rectangle shape, Direction fwdInfo, int[] parameters, int startPosition) {
		int offset = Integer.MIN_VALUE;
		Element elementObj = getElement();
		// The element must have been set by createChildViews. A one-position last child after a
		// header row is returned directly, without asking the last child view.
		if(elementObj.getElementCount() > 1) {
			Element checkKid = elementObj.getElement(elementObj.getElementCount() - 1);
			// stop at a trailing one-position element after a header row
			if(((checkKid.getEndOffset() - checkKid.getStartOffset()) == 1)
				&& TableNavigator.hasTag(elementObj.getElement(elementObj.getElementCount() - 2), TableNavigator.headerTag)) {
				parameters[0] = checkKid.getStartOffset();
				offset = parameters[0];
				return offset;
			}
		}

		ChildView child = null;

		if (getChildCount() > 0) {
			child = getChild(getChildCount() - 1);
		}

		if (child != null) {
			parentView.x = shape.x + child.getOffset(0);
			parentView.y = shape.y + child.getOffset(1);
			parentView.width = child.getSpan(0);
			parentView.height = child.getSpan(1);
			offset = child.getOffsetForXAlt(initialPosition, parentView, fwdInfo, parameters, startPosition);
		}

		return offset;
	}
	
	/**
	 * Fill in a LayoutSettings object with information from the child view
	 * containing the offset.  For a header cell with the float attribute the
	 * child view is asked with a zero vertical offset.
	 */
	public LayoutSettings collectGeometry(int offset, int x, int y, LayoutSettings caret) {
		
		if (hasListMarker(offset)) {
			ChildView row = findChildViewAt(offset);
			if (row != null) {
				// For a floating header cell the child is found among childViews, not the layout
				// children, and is asked with a zero vertical offset.
				row.collectGeometry(offset, x + row.getOffset(1), 0, caret);
			}
			
		} else {
			int p = getViewIndex(offset);
			if (p >= 0) {
				ChildView row = getChild(p);
				// The vertical offset passed on is the count of child entries before this child,
				// taken from getChildIndexOffset(p - 1).
				row.collectGeometry(offset, x + row.getOffset(1), y + getChildIndexOffset(p - 1), caret);
			}
		}
		
		return caret;
	}

	public int getChildIndexOffset (int index) {

		if (index < 0) {
			return 0;
		}
		
		// This counts the children up to index, where a table border view counts its own children
		// instead of one. Example: for a row, a border view with 3 children and a row, index 2
		// starts total at 3 and ends at 5. A negative index gives 0, and an index past the end is
		// clamped to the last child.
		int p = Math.min(getChildCount() - 1, index);
		
		// one per child, table border views count their own children
		int total = p + 1;
		ChildView row = null;
		
		for (int i = 0; i <= p; i++) {
			row = getChild(i);
			
			if (row instanceof TableBorderView) {
				total = (total - 1 + row.getChildCount());
			}
		}
		
		return total;
	}
	
	protected int[] getChildPositions(int offset, int range) {
		Element kid = TableNavigator.findSiblingByTag(getElement(), offset, TableNavigator.headerTag);

		if (kid != null) {
			TableBorderView layout = null;
			
			// A header cell without the float attribute is looked up among the layout children,
			// and one with it among childViews. Either result is cast to TableBorderView, so the
			// view found must be one.
			if (ModelProperties.getFloatAttr(kid.getAttributes()) == null) {
				layout = (TableBorderView) findLayoutChildAt(offset);
				
			} else {
				layout = (TableBorderView) findChildViewAt(offset);
			}
			
			if (layout != null) {
				// Only this lookup widens the range by the child's horizontal padding;
				// getChildSpans passes the range unchanged.
				return layout.getChildPositions(offset, range + layout.getOffset(0));
			}
		}
		
		return null;
	}

	protected int[] getChildSpans(int offset, int range) {
		Element kid = TableNavigator.findSiblingByTag(getElement(), offset, TableNavigator.headerTag);

		if (kid != null) {
			TableBorderView layout = null;
			
			if (ModelProperties.getFloatAttr(kid.getAttributes()) == null) {
				layout = (TableBorderView) findLayoutChildAt(offset);
				
			} else {
				layout = (TableBorderView) findChildViewAt(offset);
			}
			
			if (layout != null) {
				return layout.getChildSpans(offset, range);
			}
		}
		
		return null;
	}
	
	protected int[] getChildLayoutSpans(int offset) {
		Element kid = TableNavigator.findSiblingByTag(getElement(), offset, TableNavigator.headerTag);

		if (kid != null) {
			TableBorderView layout = null;
			
			if (ModelProperties.getFloatAttr(kid.getAttributes()) == null) {
				layout = (TableBorderView) findLayoutChildAt(offset);
				
			} else {
				layout = (TableBorderView) findChildViewAt(offset);
			}
			
			if (layout != null) {
				return layout.getRowOffsets(offset);
			}
		}
		
		return null;
	}
	
	/**
	 * Retrieve the hit range at a point.  A child view containing the point
	 * is asked first; otherwise a table border view found at the point is
	 * asked, and any other child gives a frame range for this table.
	 */
	protected Handle getHitRange(float x, float y, Shape allocation, Direction[] parameters) {
		
		// This is the same shift as in getHitElement, so the point is in layout coordinates.
		y -= yOffset;
		Rectangle bounds = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();

		if (childViews != null) {
			ChildView child = null;
			for (int i = 0; i < childViews.length; i++) {
				child = childViews[i];
				parentView.x = (bounds.x + child.getOffset(0));
				parentView.y = (bounds.y + child.getOffset(1));
				parentView.width = child.getSpan(0);
				parentView.height = child.getSpan(1);

				if (parentView.contains(x, y)) {
					return child.getHitRange(x, y, parentView, parameters);
				}
			}
		}

		ChildView child = getChildAt((int) x, (int) y, bounds);

		if (child != null) {

			if (child instanceof TableBorderView) {
				return child.getHitRange(x, y, bounds, parameters);
				
			} else {
				// Any other child at the point selects the whole table as a frame range.
				return new TypedRange(getElement(), TypedRange.FRAME_TYPE);
			}
		}

		return null;
	}
	
	protected int getHitOffset(float x, float y, Shape allocation) {
		
		y -= yOffset;
		Rectangle bounds = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();

		if (childViews != null) {
			ChildView child = null;
			for (int i = 0; i < childViews.length; i++) {
				child = childViews[i];
				parentView.x = (bounds.x + child.getOffset(0));
				parentView.y = (bounds.y + child.getOffset(1));
				parentView.width = child.getSpan(0);
				parentView.height = child.getSpan(1);

				if (parentView.contains(x, y)) {
					return child.getHitOffset(x, y, parentView);
				}
			}
		}

		ChildView child = getChildAt((int) x, (int) y, bounds);

		if (child != null) {
			
			if (child instanceof TableBorderView) {
				return child.getHitOffset(x, y, bounds);
				
			} else if (child instanceof TableRowView) {
				return child.getHitOffset(x, y, bounds);
			
			} else {
				// This gives 0 for a child that is neither a border view nor a row view, and -1
				// below when no child is at the point.
				return 0;
			}
		}

		return -1;
	}
	
	public int getPositionOffset(int position) {
		int r = getViewIndex(position);
		
		if (r >= 0) {
			ChildView child = getChild(r);
			return child.getPositionOffset(position);
		}
		
		return -1;
	}

	/** The width of the frame's top border. */
	public int getTopInset() {
		BorderInfo b = ModelProperties.getBorder(getLayout().getElement().getAttributes(), 0);
		return b == null ? 0 : b.borderWidth;
	}

	/** The width of the frame's left border. */
	public int getLeftBorder() {
		BorderInfo b = ModelProperties.getBorder(getLayout().getElement().getAttributes(), 1);
		return b == null ? 0 : b.borderWidth;
	}
}
