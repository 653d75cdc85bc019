/*
 * Supplies the drawing framework's DrawingContext for the write applet, forwarding most requests
 * to the drawing parts of the applet's current DocumentController context. The picture toolbar and
 * the drawing action map are created lazily on first request and then cached, the toolbar in the
 * applet and the map in this adapter. Creating the toolbar also builds the action map, because the
 * crop action is registered into it. Drawing mode is never reported as on, and the clipboard and
 * dialog factory are null.
 */
package com.tf.write;

import com.tf.drawing.DrawingCanvas;
import com.tf.drawing.DrawingClipboard;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingObject;
import com.tf.drawing.DrawingSelection;
import com.tf.drawing.DrawingView;
import com.tf.drawing.PictureToolBar;
import com.tf.drawing.PictureToolBarFactory;
import com.tf.drawing.action.DrawingAction;
import com.tf.drawing.handler.DrawingHandler;
import com.tf.drawing.ui.PropertiesDialog;
import com.tf.drawing.ui.dlg.DialogFactory;
import com.tf.drawing.undo.UndoSupport;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.drawing.DrawingCancelAction;
import com.tf.write.model.drawing.action.CropAction;
import com.tf.write.model.drawing.action.DrawingActionRegistry;
import com.tf.write.viewer.ui.dlg.DrawingFormatDialog;
import com.tf.writefilter.drawing.WriteDrawingCanvas;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ActionMap;
import javax.swing.JComponent;

/*
 * WriteApplet에서 사용하는 DrawingContext 구현체
 */
public class DrawingHostAdapter implements DrawingContext {
	private final WriteApplet applet;
	
	public DrawingHostAdapter(WriteApplet wa) {
		applet = wa;
	}
	/**
	 * Returns null when the applet has no controller yet. getDrawingView, getDrawingComponent and
	 * getUndoSupport make no such check, so they need a controller to exist.
	 */
	public DrawingSelection getDrawingSelection() {
		DocumentController controller = WriteApplet.getController(applet);
		if (controller == null) {
			return null;
		}
		return controller.getContext().getDrawingSelection();
	}
	public DrawingView getDrawingView() {
		return WriteApplet.getController(applet).getContext().getDrawingView();
	}
	public JComponent getDrawingComponent() {
		return WriteApplet.getController(applet).getContext();
	}
	public DrawingHandler getHandler() {
		DocumentController dcontroller = WriteApplet.getController(applet);
		if(dcontroller != null) {
			DrawingContext context = dcontroller.getContext();
			if(context != null) {
				return context.getHandler();
			}
		}
		return null;
	}
	public boolean isDrawingMode() {
		return false;
	}
	public PropertiesDialog getPropertiesDialog() {
		return (PropertiesDialog) (Object) WriteApplet.getDialogs(applet)[5];
	}
	public PictureToolBar getPictureToolBar() {
		// Built only once. The factory is installed for this context and CROP is added to the
		// drawing action map before the toolbar is created. Visibility then follows the settings
		// flag for either the secondary layout or the normal one.
		if(WriteApplet.getPictureToolBar(applet) == null) {
			PictureToolBarFactory.install(this);
			getDrawingActionMap().put("CROP", new CropAction(this));
			WriteApplet.setPictureToolBar(applet, PictureToolBarFactory.create(this));
			
			AppSettings set = applet.getSettings();
			boolean buttonSelected = (AppSettings.useSecondaryLayout) ? 
											set.showPictureToolBarSecondary : set.showPictureToolBar;
			WriteApplet.getPictureToolBar(applet).setVisible(buttonSelected);
			WriteApplet.getPictureToolBar(applet).addCloseListener(new ToolBarPictureCloseListener(this));
		}
		return WriteApplet.getPictureToolBar(applet);
	}
	public ActionMap getDrawingActionMap() {
		
		// The parent link makes keys missing here resolve through the applet's application action
		// map. Registration and the DrawingCancel entry happen only on the first call.
		if(this.actionMap == null) {
			actionMap = new ActionMap();
			actionMap.setParent(applet.getApplicationActionMap());
			DrawingActionRegistry.register(this);

			DrawingAction cancelAction = new DrawingCancelAction();
			cancelAction.setContext(this);
			actionMap.put("DrawingCancel", cancelAction);
		}
		return actionMap;
	}
	public UndoSupport getUndoSupport() {
		return WriteApplet.getController(applet).getContext().getUndoSupport();
	}
	public DrawingClipboard getDrawingClipboard() {
		return null;
	}
	public DialogFactory getDialogFactory() {
		return null;
	}
	public DocumentContext getDocumentContext() {
		if(WriteApplet.getController(applet) != null){
			return WriteApplet.getController(applet).getContext();
		}
		return null;
	}
	public DrawingCanvas createCanvas(Dimension dim) {
		DocumentController dc = WriteApplet.getController(applet);
		// Without a controller, a standalone canvas is built whose width and height are the given
		// dimension passed through UnitConverter.convert.
		if(dc == null) {
			Rectangle rect = new Rectangle(0, 0, (int)com.tf.write.util.UnitConverter.convert(dim.width), (int)com.tf.write.util.UnitConverter.convert(dim.height));
			return new WriteDrawingCanvas(rect);
		}
		return dc.getContext().createCanvas(dim);
	}
	
	public void setDialogVisible(boolean state) {
		// Only showing the dialog is handled; a false argument does nothing.
		if(state) {
			DrawingFormatDialog.show((WriteFrameApi)applet.getWindow());
		}
	}  
	public void setDrawingMode(boolean b) {
	}
	public void cut(DrawingObject e) {
	}
	public void paste(String str) {
	}

	private ActionMap actionMap;

	/**
	 * Gives other classes in this package access to the wrapped applet.
	 */
	static WriteApplet getApplet(DrawingHostAdapter adapter) {
		return adapter.applet;
	}
}
