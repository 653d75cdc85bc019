/*
 * Declares everything the Write code asks of its main frame. It joins IMain, ApplicationApi,
 * action handling and the model and document listeners, and adds frame operations: title, menus,
 * combo boxes, toolbars, status bar, view mode, settings, focus and the active document. Many
 * default methods are aliases that forward to getEditor, getActiveDocument, getActionTable,
 * getDrawingContext or dispatchAction, or return the frame itself, so an implementation supplies
 * only the underlying method and every alias follows it.
 */
package com.tf.write;

import com.tf.com.IMain;
import com.tf.common.api.ApplicationApi;
import com.tf.common.control.AppControl;
import com.tf.common.util.AppProperties;
import com.tf.drawing.DrawingContext;
import com.tf.write.model.event.DocumentEventListener;
import com.tf.write.model.event.ModelListener;
import com.tf.write.model.uc;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;

/**
 * Api for the Write frame. 
 */
public interface WriteFrameApi 
    extends IMain, ApplicationApi, WriteActionHandler, 
            ModelListener, DocumentEventListener {

	public void setTitle(String title);
    public void refresh();
    public AppSettings getSettings();
    
	public void setJMenuBar(javax.swing.JMenuBar menuBar);
    public JMenuBar getJMenuBar();
    public void setActionEnabled(int type, boolean flag);

    /**
     * Returns the control registered for the given kind.
     */
    public AppControl getControl(int kind);
    public int getMode();
    public float scale(float value);
    public void setWaiting(boolean flag);
    public void setModified(boolean flag);

    public void applyDefaults();
    
    public void restoreSettings();

    // Returns the selected document.
    public DocumentFrame getActiveDocument();
    
    public void updateSpellChecker();

    /**
     * Set the state of all the components. 
     * @param enable true if the frame is enabled, false if not.
     */
    public void setComponentsEnabled(boolean enable);
    public void setStatusMessage(String title);
    public com.tf.write.viewer.ui.control.StatusBarPanel getStatusBar();
    public void updateToolBars();
    public DrawingContext getDrawingContext();
    public JComboBox getStyleComboBox();
    public JComboBox getFontComboBox();
    public JComboBox[] getComboBoxes();
    public JComboBox getSizeComboBox();
    public JComboBox getZoomComboBox();
    /**
     * Gives the frame a new document model.
     */
    public void setDocument(uc ho2);
    public void activate();
    public void deactivate();
    public void setViewMode(int mode);

    public int getViewMode();
    public WriteActionManager getActionManager();
    public int getFrameType();
    public AppProperties getProperties();
    public void setFullScreen(boolean flag);
    public void setGlassPane(Component glassPane);
    public Component getGlassPane();

    /*
     * The frame's document, as its callers reach it: the host of the document (getApplet), its
     * editor (getEditor, getViewContext, getEditorPane), the document area (getActiveDocument and
     * its other names), the window (getWindow, getMainFrame).
     */
    public WriteApplet getApplet();
    public EditorFrame getEditor();
    /**
     * Both editor aliases return getEditor, so overriding getEditor alone changes all three
     * accessors.
     */
    public default EditorFrame getViewContext() { return getEditor(); }
    public default EditorPane getEditorPane() { return getEditor(); }
    /**
     * The three window aliases return this, so the frame serves as its own window, main frame and
     * app frame.
     */
    public default WriteFrameApi getWindow() { return this; }
    public default WriteFrameApi getMainFrame() { return this; }
    public default WriteFrameApi getAppFrame() { return this; }
    /**
     * All four document aliases delegate to getActiveDocument and return whatever it returns.
     */
    public default DocumentFrame getEditorManager() { return getActiveDocument(); }
    public default DocumentFrame getActiveFrame() { return getActiveDocument(); }
    public default DocumentFrame getViewer() { return getActiveDocument(); }
    public default DocumentFrame getDocumentPane() { return getActiveDocument(); }
    /**
     * Both action-map aliases forward to getActionTable, which this interface inherits rather than
     * declares.
     */
    public default ActionRegistry getActions() { return getActionTable(); }
    public default ActionRegistry getActionMap() { return getActionTable(); }
    /**
     * Alias for getDrawingContext.
     */
    public default DrawingContext getDrawingHost() { return getDrawingContext(); }
    /**
     * Forwards the key and event unchanged to the inherited dispatchAction.
     */
    public default void performAction(String actionKey, java.awt.event.ActionEvent e) { dispatchAction(actionKey, e); }
    public EditStatus getStatus();
    public com.tf.drawing.PictureToolBar getPictureToolbar();
    /**
     * Toolbars are reached by index here, while ViewerFrameHolder reads the frame's toolbar array
     * directly through WriteFrame.getToolBars.
     */
    public javax.swing.JToolBar getToolBar(int index);
    public void prepareForSave();
    public void updateTitle();
    public void onComboBoxAction();
    public void updateStatus();
    /**
     * Overload of updateStatus that takes a type and a flag.
     */
    public void updateStatus(int type, boolean flag);
    public void closeView();
    public void close();
    public int getDocumentCount();
    public void resetView();
    public void setActive(boolean active);
    public void requestFocus();
    public void setCursor(java.awt.Cursor cursor);
}
