/*
 * Gives the drawing layer what it needs from a WriteFrame. Selection, view, handler, undo manager,
 * document context and canvas are read from the current editor pane's view on every call. The
 * action map is built on first request and kept in this holder, and the picture toolbar is built
 * on first request and kept on the frame. Some getters tolerate a missing editor pane and others
 * dereference it directly, so the latter need a pane to exist.
 */
package com.tf.write;

import com.tf.drawing.DrawingCanvas;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingRequest;
import com.tf.drawing.DrawingSelection;
import com.tf.drawing.DrawingView;
import com.tf.drawing.PictureToolBar;
import com.tf.drawing.PictureToolBarFactory;
import com.tf.drawing.ShapeEditor;
import com.tf.drawing.action.DrawingAction;
import com.tf.drawing.handler.DrawingHandler;
import com.tf.drawing.ui.DrawingToolBarBase;
import com.tf.drawing.ui.dlg.FormatDialog;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.drawing.DrawingCancelAction;
import com.tf.write.model.drawing.action.CropAction;
import com.tf.write.model.drawing.action.DrawingActionRegistry;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.dlg.DrawingDialog;
import com.tf.writefilter.drawing.SimpleDrawingCanvas;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ActionMap;
import javax.swing.JComponent;

/**
 * Drawing context of a WriteFrame
 */
public class ViewerFrameHolder implements DrawingContext {

	/**
	 * Frame whose editor pane, toolbars, settings and base action map every method reads.
	 */
	private final WriteFrame frame;
    /**
     * Null until getDrawingActionMap first runs, then reused for the life of the holder.
     */
    private ActionMap amap;
    
    /**
     * Constructor
     */
    public ViewerFrameHolder(WriteFrame frame) {
        // Only the frame reference is stored; no pane or view is kept, so later calls see
        // whichever pane the frame currently has.
        this.frame = frame;
    }
    
    /**
     *  @see com.tf.drawing.DrawingContext#getSelection()
     */
    public DrawingSelection getSelection() {

        // The pane is fetched on each call, so the selection follows whichever pane the frame has
        // at that moment.
        EditorPane dc = WriteFrame.getEditorPane(frame);
        // With no editor pane there is no selection to return.
        if ( dc == null ) return null;

        return dc.getView()
            .getDrawingSelection();
    }
    
    /**
     *  @see com.tf.drawing.DrawingContext#getDrawingView()
     */
    public DrawingView getDrawingView() {
        // Expects an editor pane: the pane returned by WriteFrame.getEditorPane is dereferenced
        // without a check.
        return WriteFrame.getEditorPane(frame).getView().getDrawingView();
    }
    
    /**
     *  @see com.tf.drawing.DrawingContext#getComponent()
     */
    public JComponent getComponent() {
        // The pane's view is itself the drawing component; like getDrawingView, this needs a pane
        // to exist.
        return WriteFrame.getEditorPane(frame).getView();
    }
    
    /**
     *  @see com.tf.drawing.DrawingContext#getHandler()
     */
    public DrawingHandler getHandler() {
        // Same pane lookup as getSelection, done again on each call.
        EditorPane dc = WriteFrame.getEditorPane(frame);
        // Null is returned for a missing pane, and also for a missing view on the next line.
        if (dc == null) return null;
        
        DrawingContext context = dc.getView();
        return context == null ? null : context.getHandler();
    }

    /**
     * @see com.tf.drawing.DrawingContext#showMessage(java.lang.String)
     */
    public void showMessage(String str) {
    }

    /**
     *  @see com.tf.drawing.DrawingContext#createCanvas(java.awt.Dimension)
     */
    public DrawingCanvas createCanvas(Dimension dim) {
        EditorPane dc = WriteFrame.getEditorPane(frame);
        // Without a pane, returns a plain canvas at the origin whose size is dim's width and
        // height converted to pixels by UnitConverter.
        if (dc == null) return new SimpleDrawingCanvas(new Rectangle(0, 0, (int)UnitConverter.toPixel(dim.width), (int)UnitConverter.toPixel(dim.height)));
    	
    	// With a pane, the view builds the canvas from dim unconverted; conversion happens only in
    	// the fallback.
    	return dc.getView().createCanvas(dim);
    }
    
    /**
     * @see com.tf.drawing.DrawingContext#isLocked()
     */
    public boolean isLocked() {
        // Always reports the drawing as unlocked.
        return false;
    }

    /** 
     * @see com.tf.drawing.DrawingContext#setDialogVisible(boolean)
     */
    public void setDialogVisible(boolean flag) {
    	if (flag) {
		    // Only true is acted on: false does nothing here, so this method never hides the
		    // dialog.
		    DrawingDialog.show((WriteFrameApi)frame.getWindow());
	    }
    }

    /**
     * @see com.tf.drawing.DrawingContext#setEditMode(boolean)
     */
    public void setEditMode(boolean flag) {
    }

    /**
     * @see com.tf.drawing.DrawingContext#getDrawingToolBar()
     */
    public DrawingToolBarBase getDrawingToolBar() {
        // Slot 5 of the frame's toolbar array is taken as the drawing toolbar. The cast through
        // Object compiles whatever the element type is, and a different toolbar in that slot fails
        // at run time with ClassCastException.
        return (DrawingToolBarBase) (Object) WriteFrame.getToolBars(frame)[5];
    }
    
    /**
     *  @see com.tf.drawing.DrawingContext#handleRequest(DrawingRequest)
     */
    public void handleRequest(DrawingRequest req) {
    }

    /**
     *  @see com.tf.drawing.DrawingContext#getDrawingActionMap()
     */
    public ActionMap getDrawingActionMap() {
        if (amap == null) {
            amap = new ActionMap();
            // Keys not found in this map are looked up in the frame's base action map.
            amap.setParent(frame.getBaseActionMap());

            // Inside the null check, so registration happens at most once for each holder.
            DrawingActionRegistry.register(this);

            DrawingAction action = new DrawingCancelAction();
            action.setContext(this);
            // The cancel action is stored under the key "DrawingCancel" and given this holder as
            // its context.
            amap.put("DrawingCancel", action);
        }
        return amap;
    }
    
    /**
     * @see com.tf.drawing.DrawingContext#getUndoManager()
     */
    public DrawingUndoManager getUndoManager() {
        // Needs an editor pane, like getDrawingView.
        return WriteFrame.getEditorPane(frame).getView().getUndoManager();
    }
    
    /**
     * @see com.tf.drawing.DrawingContext#getShapeEditor()
     */
    public ShapeEditor getShapeEditor() {
        return null;
    }

    public FormatDialog getFormatDialog() {
      return null;
    }

    /**
     * @see com.tf.drawing.DrawingContext#getPictureToolBar()
     */
    public PictureToolBar getPictureToolBar() {
        // The toolbar is stored on the frame, not in this holder, so this setup runs only while
        // the frame has none.
        if (WriteFrame.getPictureToolBar(frame) == null) {
            PictureToolBarFactory.initialize(this);

            // getDrawingActionMap builds the map if it does not exist yet, so CROP goes into the
            // same map as DrawingCancel. This happens after the factory is initialized and before
            // the toolbar is created.
            getDrawingActionMap().put("CROP", new CropAction(this));

            WriteFrame.setPictureToolBar(frame, PictureToolBarFactory.create(this));
            
            AppSettings appSettings = frame.getSettings();
            boolean isToolBarVisible = true;
            // The static layout flag chooses which of the two settings fields controls whether the
            // toolbar starts visible.
            if (AppSettings.useSecondaryLayout) {
            	isToolBarVisible = appSettings.showPictureToolBarSecondary;
            } else {
            	isToolBarVisible = appSettings.showPictureToolBar;
            }

            WriteFrame.getPictureToolBar(frame).setVisible(isToolBarVisible);
            // The close listener is given this holder.
            WriteFrame.getPictureToolBar(frame).addCloseListener(new ViewerToolBarPictureCloseListener(this));
        }
        return WriteFrame.getPictureToolBar(frame);
    }

    public DocumentContext getDocumentContext() {
        // Unlike getDrawingView and getUndoManager, this returns null when there is no pane.
        if(WriteFrame.getEditorPane(frame)!=null){
            return WriteFrame.getEditorPane(frame).getView();
        }
        return null;
    }

    /**
     * Lets other classes in the package reach the private frame of a holder.
     */
    static WriteFrame getFrame(ViewerFrameHolder holder) {
        return holder.frame;
    }
}
