/*
 * Builds the page layouts of a document and keeps them index-aligned with the page views of an
 * EditorView. Layouts are made one at a time from cursorPos: createNextLayout binds the
 * ElementFormatter to the row at the cursor, and LayoutFactory produces the next LayoutLine.
 * applyLayout passes header, footer and body-format state from each layout to the next.
 * startLayout makes the first page and starts the layout thread; advance then appends pages
 * (MODE_IDLE) or regenerates them from layoutIndex (MODE_PARTIAL), one per call, until MODE_FULL.
 * Edits arrive as ViewEvents, are gathered into a DirtyRange and rebuild only the pages around it,
 * under the view's lock and between the document's beginEdit and endEdit.
 */
package com.tf.write.model.view5;

import com.tf.write.FrameState;
import com.tf.write.model.ModelBase;
import com.tf.write.model.ContentHost;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentController;
import com.tf.write.model.Element;
import com.tf.write.model.event.SuspendToggleEvent;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.view5.format.BreakType;
import com.tf.write.model.view5.format.ElementFormatter;
import com.tf.write.model.view5.format.LayoutFactory;
import com.tf.write.model.view5.format.WrapState;
import com.tf.write.model.view5.formatInfo.FormatInfoNode;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutCell;
import com.tf.write.model.view5.layout.LayoutContainer;
import com.tf.write.model.view5.layout.LayoutLine;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.view.ChildView;
import com.tf.write.model.view5.view.LineView;
import com.tf.write.model.view5.view.RootView;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class LayoutController implements BreakType {
    public static final int NO_INDEX = -1;
    /**
     * Values of updateMode: IDLE appends a page per advance, PARTIAL regenerates pages from
     * layoutIndex, and FULL means no work is left.
     */
    public static final int MODE_IDLE = 0;
    public static final int MODE_PARTIAL = 1;
    public static final int MODE_FULL = 2;
    public static final int KIND_NONE = 0;
    public static final int KIND_HEADER = 1;
    public static final int KIND_FOOTER = 2;
    /**
     * Document offset at which the next layout starts; updateCursor moves it and createNextLayout
     * reads it.
     */
    private int cursorPos;
    private int updateMode;
    /**
     * In MODE_PARTIAL, the index of the next layout to replace, or to append once it reaches the
     * end of the tree.
     */
    private int layoutIndex;
    public Element rootElement;
    private LineInfoTable formatInfo;
    private ElementFormatter elementFormatter;
    private LayoutContainer layoutTree;
    private EditorView view;
    private LayoutThread layoutThread;
    private DirtyRegionFinder dirtyFinder;
    private boolean initialized;
    private RangeListener listener;
    private boolean suspended;
    private DirtyRange dirtyRange;
    /**
     * Changes since the last processing. They are handed to the dirty-region computation and
     * invalidated after each dirty range is processed.
     */
    private ChangedRange pendingChanges;
    private static final boolean ENABLED = true;
    /**
     * Repaint area gathered while layouts are replaced; flushDirtyRect paints it and empties it.
     */
    private Rectangle dirtyRect;
    /**
     * Scratch rectangle that view.getLayoutBounds fills before each dirty-region computation.
     */
    private Rectangle layoutRect;
    /**
     * Header elements, index and format carried from the last applied layout to the next one
     * built; null and -1 when there are none.
     */
    private Element headerElements[];
    private int headerIndex;
    private boolean updating;
    private WrapState headerFormat;
    private Element footerElements[];
    private int footerIndex;
    private WrapState footerFormat;
    private WrapState bodyFormat;

    public LayoutController(EditorView editorview) {
        cursorPos = 0;
        updateMode = 0;
        layoutIndex = 0;
        initialized = false;
        listener = null;
        suspended = false;
        dirtyRange = new DirtyRange(this);
        pendingChanges = new ChangedRange();
        dirtyRect = new Rectangle(0, 0);
        layoutRect = new Rectangle(0, 0);
        headerElements = null;
        headerIndex = -1;
        updating = false;
        headerFormat = null;
        footerElements = null;
        footerIndex = -1;
        footerFormat = null;
        bodyFormat = null;
        view = editorview;
        rootElement = view.getRootElement();
        elementFormatter = new ElementFormatter(rootElement);
        dirtyFinder = new DirtyRegionFinder();
        formatInfo = new LineInfoTable(rootElement, view);
        formatInfo.refreshLayout();
        resetPositions();
        // The thread is created here but started only by startLayout; the constructor loads the
        // line info table but makes no layouts.
        layoutThread = new LayoutThread(this);
    }
    public void setListener(RangeListener rangelistener) {
        listener = rangelistener;
    }

    public RangeListener getListener() {
        return listener;
    }

    private void resetPositions() {
        cursorPos = 0;
        updateMode = 0;
        layoutIndex = 0;
    }

    /**
     * 레이아웃 작업이 중지될때 호출된다.
     */
    public void stop() {
        // Interrupts the layout thread and detaches the line info table from its parent; neither
        // field is set to null.
        if (null != layoutThread) {
            layoutThread.interrupt();
        }

        if (null != formatInfo) {
            formatInfo.setParent((FormatInfoNode)null);
        }
    }

    public LineInfoTable getFormatInfo() {
        return formatInfo;
    }

    public int getCursorPos() {
        return cursorPos;
    }

    /**
     * Sets cursorPos from offset i and reports where it lands: 1 at the document end, 2 at the end
     * of a table row, 0 anywhere else. A row with a row-end element moves the cursor past that
     * element: if it spans 40 to 41 and i is 40, cursorPos becomes 41 and the result is 2, or 1
     * when 41 is the document end. An offset outside any row, or not at its row's end, is kept as
     * it is, with result 0.
     */
    public int updateCursor(int i) {
        int k = 0;
        if (i == rootElement.getEndOffset()) {
            cursorPos = i;
            return 1;
        }
        Element element = TableNavigator.findSiblingByTag(rootElement, i, TableNavigator.rowTag);
        if (element == null) {
            cursorPos = i;
            return 0;
        }
        if (TableNavigator.getRowEndCount(element) == 0) {
            if (i == element.getEndOffset()) {
                k = 1;
                cursorPos = i;
                if (cursorPos == rootElement.getEndOffset()) {
                    return 1;
                }
            } else {
                cursorPos = i;
                return 0;
            }
        } else {
            Element element1 = TableNavigator.getRowEndElement(element);
            if (i == element1.getStartOffset()) {
                k = 1;
                cursorPos = element1.getEndOffset();
                if (cursorPos == rootElement.getEndOffset()) {
                    return 1;
                }
            } else {
                cursorPos = i;
                return 0;
            }
        }
        if (k != 0) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Each apply method updates the line info table before dispatching the event, so any relayout
     * the event triggers runs after the table holds the change.
     */
    public void applyInsert(ViewEvent viewEvent) {
        formatInfo.handleEventMove(viewEvent);
        dispatchEvent(viewEvent);
    }
    public void applyDelete(ViewEvent viewEvent) {
        formatInfo.handleEventIn(viewEvent);
        dispatchEvent(viewEvent);
    }
    public void applyAttribute(ViewEvent viewEvent) {
        formatInfo.handleEventOut(viewEvent);
        dispatchEvent(viewEvent);
    }
    /**
     * Turning suspension off lays out at once everything queued while it was on, then empties the
     * queue.
     */
    public void setSuspended(boolean flag) {
        suspended = flag;
        if (!suspended && !dirtyRange.isEmpty()) {
            processDirtyRange(dirtyRange);
            dirtyRange.clear();
            pendingChanges.invalidate();
        }
    }
    /**
     * The first queued event sets the range and later events widen it; pendingChanges records each
     * one as well.
     */
    private void queueEvent(ViewEvent viewEvent) {
        if (dirtyRange.isEmpty()) {
            dirtyRange.initFrom(viewEvent);
        } else {
            dirtyRange.extend(viewEvent);
        }
        pendingChanges.update(viewEvent);
    }
    
    /**
     * 현재 LineInfoTable로 뷰 트리를 재구성한다.
     */
    public void rebuild() {
        // Unlike startLayout, lays out every page in this call. It stops when createNextLayout
        // returns null, or when a type-2 layout arrives with no header, footer or body format
        // carried over. It leaves initialized and the layout thread untouched.
        rootElement = view.getRootElement();
        elementFormatter = new ElementFormatter(rootElement);
        resetPositions();
        
        LineInfoTable table = getFormatInfo();        
        layoutTree = new LayoutContainer();

        LayoutLine layout = null;
        // Each call continues from the layout just made and from the state that applyLayout stored
        // from it.
        while ((layout = createNextLayout(layout)) != null) {
            layoutTree.add(layout);
            applyLayout(layout);

            if (headerElements == null
                && footerElements == null
                && bodyFormat == null
                && layout.type == 2) {
                // MODE_FULL: advance has nothing more to add.
                updateMode = 2;
                break;
            }
        }

        // The view tree is built once from the whole layout tree and then replaces the view's
        // root.
        RootView rootView = (RootView) ChildView.create(layoutTree, table);

        rootView.attach(view);
        view.setRootView(rootView);
        repaint();
    }
    
    /**
     * 레이아웃 작업을 초기화한다.
     */
    public void startLayout() {
        // Lays out at most one page here, because the loop runs once; the other pages come from
        // later advance calls. initialized is set last, so processDirtyRange skips any dirty range
        // processed before this point.
        rootElement = view.getRootElement();
        elementFormatter = new ElementFormatter(rootElement);
        resetPositions();
        
        LineInfoTable table = getFormatInfo();
        DocumentContext context = (DocumentContext) view.getContext();
        
        // When there is a document context, the editor kit's AssertFullHeaderFooter action runs
        // before any page is made.
        if (context != null) ((ModelBase) context.getEditorKit()).getAction("AssertFullHeaderFooter")
            .actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "TEST"));
        layoutTree = new LayoutContainer();
        LayoutLine previous = null;
        for (int i = 0; i < 1; i++) {
            LayoutLine layout = createNextLayout(previous);

            if (layout == null) {
                break;
            }

            layoutTree.add(layout);
            applyLayout(layout);
            previous = layout;

            if (headerElements == null
                && footerElements == null
                && bodyFormat == null
                && layout.type == 2) {
                updateMode = 2;
                break;
            }
        }

        RootView rootView = (RootView) ChildView.create(layoutTree, table);

        rootView.attach(view);
        view.setRootView(rootView);
        repaint();
        initialized = true;
        layoutThread.setActive(true);
        // A Java thread can be started only once, so later startLayout calls just reactivate it.
        if (!layoutThread.isAlive()) {
            layoutThread.start();
        }
    }
    /**
     * Marks the whole content, from 0 to its length, as dirty and lays it out at once. A range
     * left over from suspension is reported with a message and a stack trace, then overwritten.
     */
    public void resetDirtyRange() {
        if (!dirtyRange.isEmpty()) {
            System.err.println("DirtyRange가 Empry가 아님...");
            Thread.dumpStack();
        }
        int x = 0;
        int len = view.getContent().getLength();
        pendingChanges.setRange(x, len);
        DirtyRange.setOwner(dirtyRange, view.getContent());
        DirtyRange.setStart(dirtyRange, x);
        DirtyRange.setEnd(dirtyRange, len);
        processDirtyRange(dirtyRange);
        dirtyRange.clear();
        pendingChanges.invalidate();
    }
    /**
     * A SuspendToggleEvent flips suspension instead of being laid out, and while suspended, events
     * only accumulate. Otherwise each event becomes its own dirty range, which is processed and
     * cleared before returning.
     */
    public void dispatchEvent(ViewEvent viewEvent) {
        if (viewEvent instanceof SuspendToggleEvent) {
            setSuspended(!suspended);
        } else if (suspended) {
            queueEvent(viewEvent);
        } else {
            pendingChanges.update(viewEvent);
            dirtyRange.initFrom(viewEvent);
            processDirtyRange(dirtyRange);
            dirtyRange.clear();
            pendingChanges.invalidate();
        }
    }
    /**
     * Returns the block element holding the page's first text, where its body starts (the page's
     * first children are its header and footer).
     */
    private static Element findBlockElement(Element root, LayoutLine leaf) {
        return TableNavigator.findSiblingByTag(root, leaf.getStartOffset(), TableNavigator.blockTag);
    }
    /**
     * Finds the document offset at which page index begins, used to move the cursor back to it.
     * The result is 0 for the first page, the end of the element that a leading format continues,
     * or the lowest offset among the page's child boxes. When the first row's first child has no
     * children, it is the bottom of the page holding the text just before the page's header, or
     * the document end for a page with only a footer. Otherwise it is the view's start offset.
     */
    private int getLayoutStart(int index) {
        if (index <= 0) {
            return 0;
        }

        LayoutLine layoutChild = (LayoutLine) layoutTree.getChild(index);
        LineView viewChild = (LineView) view.getViewContainer().getChild(index);

        if (layoutChild.getLeadingFormat() != null) {
            return layoutChild.getLeadingFormat().getElement().getEndOffset();
        }

        if (layoutChild.getChildBoxes() != null) {
            int offset = viewChild.getStartOffset();
            LayoutBox children[] = layoutChild.getChildBoxes();

            // Boxes may begin before the view's start offset; the smallest offset wins.
            for (int i = 0; i < children.length; i++) {
                offset = Math.min(offset, children[i].getOffset());
            }

            return offset;
        }

        LayoutLine firstLine = layoutChild;
        LayoutBox firstRow = firstLine.getChild(0);

        // a blank page (before a section that starts on an even or odd page) has no rows
        if (firstRow.getChildCount() == 0 || firstRow.getChild(0).getChildCount() > 0) {
            return viewChild.getStartOffset();
        }

        if (layoutChild.getHeaderElements() != null) {
            Element header = layoutChild.getHeaderElements()[0];
            // The page holding the character just before the header's first element; its bottom
            // becomes this page's start.
            int headerIndex = view.getViewContainer().indexOfOffset(header.getStartOffset() - 1);

            return layoutTree.getChild(headerIndex).getBottom();
        }

        if (layoutChild.getFooterElements() != null) {
            return rootElement.getEndOffset();
        }

        return viewChild.getStartOffset();
    }
    
    /**
     * One unit of background work: a page is appended or regenerated per call, and nothing happens
     * in MODE_FULL. The listener hears layoutIndex after every call, even in MODE_FULL.
     */
    public void advance() {
        if (updateMode == MODE_IDLE) {
            appendLayout();
        } else if (updateMode == MODE_PARTIAL) {
            insertLayout();
        }

        if (listener != null) {
            listener.onIndexChanged(layoutIndex);
        }
    }

    /**
     * Builds every remaining layout now, in the calling thread (printing, tests); the background
     * thread waits meanwhile and resumes afterwards.
     */
    public void layoutAll() {
        layoutThread.setActive(false);
        synchronized (view) {
            while (updateMode != MODE_FULL) {
                advance();
            }
        }
        layoutThread.setActive(true);
    }

    /** The layout tree: one LayoutLine (page) per child, index-aligned with the page views. */
    public LayoutContainer getLayoutTree() {
        return layoutTree;
    }

    /*
     * IDLE상태에서 현재의 레이아웃 트리에 새로운 레이아웃을 추가한다.
     */
    private void appendLayout() {
        // Builds the page after the last one, holding the document's edit bracket and the view's
        // lock while both trees change.
        ContentHost target = rootElement.getDocument();

        if (target instanceof DocumentController) {
			((DocumentController) target).beginEdit();
		}
        try {
        	synchronized (view) {
	            LayoutLine previous = (LayoutLine) layoutTree.getChild(layoutTree.getChildCount()-1);
	            // A last page of type 2 with no header, footer or body format left to carry means
	            // layout is complete.
	            if (headerElements == null && footerElements == null
	                    && bodyFormat == null && previous.type == 2) {
	                updateMode = MODE_FULL;
	                // all pages are laid out: the page count shown on earlier pages is painted anew
	                view.refresh(null, false, true);
	            } else {
	                LayoutLine layout = createNextLayout(previous);
	
	                if (layout == null) {
	                    updateMode = MODE_FULL;
	                    return;
	                }
	
	                applyLayout(layout);
	                layoutTree.add(layout);
	                view.getViewContainer().add(ChildView.create(layout, getFormatInfo()));
	                // A type-2 page passes its type to the page after it, so the check above ends
	                // layout on the next call once nothing is carried.
	                if (previous.type == 2) {
	                    layout.type = 2;
	                }
	            }
        	}
        } catch (Exception e) {
            // Any failure switches to MODE_FULL, so advance stops retrying the page that failed.
            e.printStackTrace();
            updateMode = MODE_FULL;
           
        } finally {
        	if (target instanceof DocumentController) ((DocumentController) target).endEdit();
        }
    }

    /* 
     * PARTIAL상태에서 dirty영역만을 재생성한다. 결과는 새로운 레이아웃 1개이며
     * 기존의 레이아웃 자식을 교체하거나 트리 뒤에 추가된다.
     */
    private void insertLayout() {    	
        // Each call rebuilds the page at layoutIndex from the page before it, replacing the old
        // page and merging the changed area into dirtyRect. Once layoutIndex passes the old pages,
        // it appends instead and returns to MODE_IDLE. When the page before, or the page just
        // made, is of type 2 with nothing carried over, the pages after it are dropped from both
        // trees and layout is complete.
        ContentHost target = rootElement.getDocument();
        
        if (target instanceof DocumentController) {
			((DocumentController) target).beginEdit();
		}
        
        try {
        	synchronized (view) {
		    	int size = layoutTree.getChildCount();
		    	LayoutLine previous = null;
		    	
		    	if (layoutIndex > 0) {
		    		previous = (LayoutLine) layoutTree.getChild(layoutIndex - 1);
		    	}
		    	
		        if (previous != null && headerElements == null && footerElements == null
		        	&& bodyFormat == null && previous.type == 2) {
		            updateMode = MODE_FULL;
		            
			        if(layoutIndex < size) {
			            // Removes the remaining old pages from the layout tree and the view
			            // container together, keeping the two index-aligned.
			            layoutTree.splice(layoutIndex, (size-layoutIndex), null);
				        view.getViewContainer().splice(layoutIndex, (size-layoutIndex), null);
			        }			        
			        return;
		    	}
		    	
		        LayoutLine layout = createNextLayout(previous);
		        if (layout == null) {
		        	updateMode = MODE_FULL;
		        	return;
		        }
		        
		    	if(layoutIndex < size) {
		    		view.getLayoutBounds(layoutRect);
		            LayoutLine originalLayout = (LayoutLine) layoutTree.getChild(layoutIndex);
		            // The old and new layouts are compared before the old one is spliced out.
		            dirtyFinder.findDirtyRegion(pendingChanges, dirtyRect, layoutRect, originalLayout, layout);
		            LayoutBox node[] = new LayoutBox[1];
		            node[0] = layout;
		            layoutTree.splice(layoutIndex, 1, node);
		        	ChildView[] viewNode = new ChildView[1];
		        	viewNode[0] = ChildView.create(layout, getFormatInfo());
		        	view.getViewContainer().splice(layoutIndex, 1, viewNode);
	            } else {
	            	layoutTree.add(layout);
	            	view.getViewContainer().add(ChildView.create(layout, getFormatInfo()));
	            	// No old pages are left to replace, so later calls append.
	            	updateMode = MODE_IDLE;
	            }
		        
		        layoutIndex++;
		        applyLayout(layout);
		        
		        if (headerElements == null && footerElements == null
					&& bodyFormat == null && layout.type == 2) {
		            updateMode = MODE_FULL;

			        if(layoutIndex < size) {
			            layoutTree.splice(layoutIndex, (size-layoutIndex), null);
				        view.getViewContainer().splice(layoutIndex, (size-layoutIndex), null);
			        }
		        }
        	}
        } finally {
            if (target instanceof DocumentController) ((DocumentController) target).endEdit();
        	// Repaints after endEdit, whether or not the step finished.
        	flushDirtyRect();
        }
    }

    /**
     * Zeroing the size after painting keeps the next flush from painting the same area again when
     * nothing new was added.
     */
    private void flushDirtyRect() {
        if (dirtyRect.width != 0 || dirtyRect.height != 0) {
            if (dirtyRect.x < 0) {
            }
            view.repaintRect(dirtyRect.x, dirtyRect.y, dirtyRect.width,
                dirtyRect.height);
            dirtyRect.setSize(0, 0);
        }
    }

    private void repaint() {
        view.refresh(null, true, true);
    }

    private boolean isFeatureEnabled() {
        return ENABLED;
    }

    /**
     * Returns null, which ends a build, only when the cursor is at the document end and no header
     * or footer is pending; a pending one still gets a layout. The updateCursor call here can move
     * cursorPos past a row-end element before the row is looked up. The factory then makes the
     * layout that follows previous, which is null for the first page.
     */
    private LayoutLine createNextLayout(LayoutLine previous) {
        if (updateCursor(cursorPos) == 1 && getHeader() == null
            && getFooter() == null) {
            return null;
        }

        Element row = TableNavigator.findSiblingByTag(rootElement, getCursorPos(),
                TableNavigator.rowTag);

        elementFormatter.bind(row, formatInfo);

        return LayoutFactory.create(elementFormatter.prepare(previous), this, 0);
    }

    /**
     * Hands state over in two directions. The layout first receives the header, footer and body
     * format current so far. Then the header, footer and body format it reports for its successor
     * replace the controller's own. The updating flag changes only when a new header is reported.
     */
    private void applyLayout(LayoutLine layout) {
        layout.setHeader(getHeader(), getHeaderIndex(), getHeaderFormat());
        layout.setFooter(getFooter(), getFooterIndex(), getFooterFormat());
        layout.setBodyFormat(getBodyFormat());
        Element headerElements[] = layout.getNewHeaderElements();
        if (headerElements != null) {
            setHeader(headerElements, layout.getNewHeaderIndex(), layout
                .getNewHeaderFormat());
            setUpdating(layout.isNewUpdating());
        } else {
            clearHeader();
        }
        Element footerElements[] = layout.getNewFooterElements();
        if (footerElements != null) {
            setFooter(footerElements, layout.getNewFooterIndex(), layout
                .getNewFooterFormat());
        } else {
            clearFooter();
        }
        WrapState bodyFormat = layout.getBodyFormat();
        if (bodyFormat != null) {
            setBodyFormat(bodyFormat);
        } else {
            setBodyFormat(null);
        }
    }

    private void clearHeader() {
        headerElements = null;
        headerIndex = -1;
        headerFormat = null;
    }

    /**
     * Keeps a copy of the array, so later changes to the caller's array do not reach it.
     */
    public void setHeader(Element elements[], int i, WrapState style) {
        headerElements = new Element[elements.length];
        System.arraycopy(elements, 0, headerElements, 0, elements.length);
        headerIndex = i;
        headerFormat = style;
    }

    /**
     * Returns a fresh copy, or null when no header is carried; createNextLayout tests for that
     * null.
     */
    public Element[] getHeader() {
        Element elements[] = null;
        if (headerElements != null) {
            elements = new Element[headerElements.length];
            System.arraycopy(headerElements, 0, elements, 0, headerElements.length);
        }
        return elements;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public WrapState getHeaderFormat() {
        return headerFormat;
    }

    public void setUpdating(boolean flag) {
        updating = flag;
    }

    public boolean isUpdating() {
        return updating;
    }

    private void clearFooter() {
        footerElements = null;
        footerIndex = -1;
        footerFormat = null;
    }

    /**
     * Stores the given array itself, not a copy.
     */
    public void setFooter(Element elements[], int i, WrapState style) {
        footerElements = elements;
        footerIndex = i;
        footerFormat = style;
    }

    public Element[] getFooter() {
        Element elements[] = null;
        if (footerElements != null) {
            elements = new Element[footerElements.length];
            System.arraycopy(footerElements, 0, elements, 0, footerElements.length);
        }
        return elements;
    }

    public int getFooterIndex() {
        return footerIndex;
    }

    public WrapState getFooterFormat() {
        return footerFormat;
    }

    public WrapState getBodyFormat() {
        return bodyFormat;
    }

    public void setBodyFormat(WrapState style) {
        bodyFormat = style;
    }

    public int getMode() {
        return updateMode;
    }

    public void setMode(int i) {
        updateMode = i;
    }

    public EditorView getView() {
        return view;
    }
    
    /**
     * Does nothing until startLayout has run. Otherwise it resets the formatter and lays out the
     * pages around the range again, under the view's lock and within the owner's edit bracket. It
     * then repaints what changed and reactivates the layout thread.
     */
    private void processDirtyRange(DirtyRange range) {
        if (!initialized || !range.isReady()) {
            return;
        }
        
        elementFormatter.reset();
        System.currentTimeMillis();
        ContentHost target = range.getOwner();        
        if (target instanceof DocumentController) {
			((DocumentController) target).beginEdit();
		}
        try {
        	synchronized (view) { layoutDirtyRange(range); }
        } finally {
        	if (target instanceof DocumentController) ((DocumentController) target).endEdit();
        	flushDirtyRect();
        }
        
        layoutThread.setActive(true);
    }

    /*
     * dirty 범위의 레이아웃을 다시 생성해 기존 레이아웃과 교체한다.
     */
    private void layoutDirtyRange(DirtyRange dirty) {
        if(isFeatureEnabled()) {
	        // Widens the range to whole units first. It starts at the table row holding its start,
	        // else the paragraph, else the root. It ends at the bottom of the page holding that
	        // start, or at the unit's end when no page holds it.
	        Element row = TableNavigator.findSiblingByTag(rootElement, dirty.getStart(),
	                TableNavigator.rowTag);
	        if (row == null) {
	            // text outside tables: the paragraph is the row
	            row = TableNavigator.findSiblingByTag(rootElement, dirty.getStart(), TableNavigator.blockTag);
	        }
	        if (row == null) {
	            row = rootElement;
	        }
	
	        int index = view.getViewContainer().indexOfOffset(dirty.getStart());
	
	        if (0 <= index) {
	    		// A page index with no layout behind it leaves everything as it was.
	    		if(layoutTree.getChild(index) == null) {
					return;
				}
				
	            dirty.setRange(row.getStartOffset(), layoutTree.getChild(index).getBottom());
	        } else {
	            dirty.setRange(row.getStartOffset(), row.getEndOffset());
	        }
        }

        LayoutLine child;
        int blockIndex = -1;
        int layoutStart = -1;
        // The layouts from a pending MODE_PARTIAL's index on still hold the offsets of the text
        // before the edits that left it, so regeneration starts no later than the one before them.
        int pending = updateMode == MODE_PARTIAL ? layoutIndex - 1 : Integer.MAX_VALUE;
        // Example: a pending MODE_PARTIAL at index 5 gives 4, and an edit on page 7 then restarts
        // at min(4, 7) = 4.
        layoutIndex = Math.min(pending, view.getViewContainer().indexOfOffset(dirty.getStart()));

        // indexOfOffset can be negative when no page holds the offset; the first page is used
        // then.
        if (layoutIndex < 0) {
            layoutIndex = 0;
        }

        // Steps back over layouts that carry header elements, and over those after a page that
        // shows a header or footer ending after the edit's start (they lie after the body among
        // the offsets, so the edit moves or changes them), so regeneration starts from one
        // without them or from index 0.
        for (child = (LayoutLine) layoutTree.getChild(layoutIndex); layoutIndex > 0
            && (child.getHeaderElements() != null || showsPartAfter(layoutTree.getChild(layoutIndex - 1), dirty.getStart()));
            child = (LayoutLine) layoutTree.getChild(layoutIndex)) {
            layoutIndex--;
        }

        // The cursor goes back to where the chosen page begins, so the first layout made replaces
        // that page.
        updateCursor(getLayoutStart(layoutIndex));

        int numChild = layoutTree.getChildCount();
        LayoutLine previous;
        // blockIndex and layoutStart record an earlier page to resume from after this pass. That
        // is the page before this one, when the block at this page's start contains the edit or
        // when this page continues a leading format.
        if (layoutIndex > 0) {
            previous = (LayoutLine) layoutTree.getChild(layoutIndex - 1);

            Element blockElement = findBlockElement(rootElement, child);
            if(blockElement != null) {
	            if(blockElement.getStartOffset() <= dirty.getStart() && dirty.getStart() < blockElement.getEndOffset()) {
	                blockIndex = layoutIndex - 1;
	                layoutStart = getLayoutStart(blockIndex);
	            }
	        }
	        if(child.getLeadingFormat() != null){
	            blockIndex = layoutIndex - 1;
	            layoutStart = getLayoutStart(blockIndex);
	        }
        } else {
            previous = null;
        }

        // A table ending in this page's last body row pulls the resume point back to the page
        // holding that table's end, when that page is earlier than the one already chosen.
        int i = findIndexBefore(child);

        if (i >= 0 && (blockIndex < 0 || blockIndex > i)) {
            blockIndex = i;
            layoutStart = getLayoutStart(blockIndex);
        }

        // 받은 child의 header , footer , leading-format을
        // 현재 객체에 설정후

        if (child.getHeaderElements() != null) {
            setHeader(child.getHeaderElements(),
                child.getHeaderIndex(),
                child.getHeaderFormat());
        } else {
            clearHeader();
        }
        if (child.getFooterElements() != null) {
            setFooter(child.getFooterElements(),
                child.getFooterIndex(),
                child.getFooterFormat());
        } else {
            clearFooter();
        }
        if (child.getLeadingFormat() != null) {
            setBodyFormat(child.getLeadingFormat());
        } else {
            setBodyFormat(null);
        }
        // 순회하면서 LayoutLine을 생성한다.

        synchronized (view) {
            // Each new layout replaces the old page at layoutIndex, with the changed area merged
            // into dirtyRect, or is appended once the old pages run out; numChild is the page
            // count before this pass.
            while ((previous = createNextLayout(previous)) != null) {
                if (layoutIndex < numChild) {
                	view.getLayoutBounds(layoutRect);
                	dirtyFinder.findDirtyRegion(pendingChanges, dirtyRect, layoutRect, child, previous);
		            LayoutBox node[] = new LayoutBox[1];
		            node[0] = previous;
		            layoutTree.splice(layoutIndex, 1, node);
		        	ChildView[] viewNode = new ChildView[1];
		        	viewNode[0] = ChildView.create(previous, getFormatInfo());
		        	view.getViewContainer().splice(layoutIndex, 1, viewNode);
                } else {
                	layoutTree.add(previous);
                	view.getViewContainer().add(ChildView.create(previous, getFormatInfo()));
                }
                layoutIndex++;

                // A type 1 or 2 layout that is neither locked nor floating ends this pass and all
                // layout: the old pages after it are dropped.
                if (previous.type == 2 || previous.type == 1) {
	                if (!previous.isLocked() && !previous.isFloating()) {
	        	        
	                    if(layoutIndex < numChild) {
			                layoutTree.splice(layoutIndex, (numChild-layoutIndex), null);
				            view.getViewContainer().splice(layoutIndex, (numChild-layoutIndex), null);
	        	        }
	        	        
	                    applyLayout(previous);
	                    updateMode = MODE_FULL;
	                    break;
	                }
                }
                
                // A layout that carries no body format on, is neither locked nor floating, and
                // reaches past the dirty range's end stops the pass. The pages after it are left
                // for MODE_PARTIAL to redo from layoutIndex.
                if (previous.getBodyFormat() == null && !previous.isLocked()
                    && !previous.isFloating() && previous.getBottom() > dirty.getEnd()) {
                    applyLayout(previous);
                    updateMode = MODE_PARTIAL;
                    break;
                }
                
                applyLayout(previous);
                // The next old page is read from the view container, which stays index-aligned
                // with the tree; past its end there is none.
                if (layoutIndex < view.getViewContainer().getChildCount()) {
                    child = (LayoutLine) view.getViewContainer().getChild(
                            layoutIndex).getLayout();
                } else
                    child = null;
            }
        }

        // A resume point found earlier overrides where the pass stopped. layoutIndex and the
        // cursor go back to that page, and MODE_PARTIAL redoes the pages from there, starting from
        // the header, footer and leading format that page had.
        if (blockIndex >= 0 && layoutStart >= 0) {
            layoutIndex = blockIndex;
            updateCursor(layoutStart);
            updateMode = 1;
            elementFormatter.reset();
            clearHeader();
            clearFooter();
            setBodyFormat(null);

            int finalIndex = blockIndex;
            LayoutLine finalLayout = (LayoutLine) layoutTree.getChild(finalIndex);

            if (finalLayout.getHeaderElements() != null) {
                setHeader(finalLayout.getHeaderElements(), finalLayout.getHeaderIndex(),
                    finalLayout.getHeaderFormat());
            }
            if (finalLayout.getFooterElements() != null) {
                setFooter(finalLayout.getFooterElements(), finalLayout.getFooterIndex(),
                    finalLayout.getFooterFormat());
            }
            if (finalLayout.getLeadingFormat() != null) {
                setBodyFormat(finalLayout.getLeadingFormat());
            }
        }
    }

    /** Whether page shows a header or footer that ends after offset. */
    private static boolean showsPartAfter(LayoutBox page, int offset) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChild(i) instanceof HeaderFooterLayout && page.getChild(i).getEndOffset() > offset) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the page holding the offset just before the end marker of a table met
     * in a cell of this page's last body row. It returns -1 when no cell's content lies in such a
     * table, and the first cell that finds one decides. Child 0 is taken as the body even if it is
     * a drawing, since the scan stops there.
     */
    private int findIndexBefore(LayoutLine layout) {
        // the shapes in front of the text follow the page's body
        int body = layout.getChildCount() - 1;
        while (body > 0 && layout.getChild(body) instanceof com.tf.write.model.view5.layout.DrawingLayout) {
            body--;
        }
        LayoutBox lastRow = layout.getChild(body);

        for (int i = 0; i < lastRow.getChildCount(); i++) {
            // Every child of the body row must be a LayoutCell.
            LayoutBox content = ((LayoutCell) lastRow.getChild(i)).getContent();

            if (content != null) {
                Element e = TableNavigator.findSiblingByTag(rootElement, content.
                                getOffset(), TableNavigator.tableEndTag);

                if (e != null) {
                    return view.getViewContainer().indexOfOffset(e.getStartOffset() - 1);
                }
            }
        }
        return -1;
    }

    /**
     * Lets DirtyRange read the cursor when an edit before its start widens it.
     */
    static int readCursorPos(LayoutController controller) {
        return controller.cursorPos;
    }

}
