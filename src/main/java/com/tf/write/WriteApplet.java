/*
 * Opens a document for one WriteFrame. load starts a FileOpenThread, whose DocumentLoadTask hands
 * back the result through the static setters. setLoading(false) with a new document then runs
 * createDocument and startEditing in that order. createDocument builds the DocumentContext,
 * DocumentController and EditorFrame. startEditing registers the file and starts editing in the
 * window. destroyDocument and clear undo this. Each step that touches the window runs
 * synchronously on the event thread through onEventThread.
 */
package com.tf.write;

import com.tf.common.control.OptionDialog;
import com.tf.common.manager.AppInfo;
import com.tf.drawing.PictureToolBar;
import com.tf.io.XFile;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.UiUtil;

import java.lang.reflect.InvocationTargetException;

import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The document host of a window: it loads a document (DocumentLoadTask on a FileOpenThread),
 * builds its editor and controller in the window, and holds the window's drawing host, dialogs
 * and picture tool bar. Steps that touch the window run on the event thread.
 */
public class WriteApplet {
    /**
     * Shared by all instances, so untitled documents are numbered across windows: the first gets
     * "Document1", the next "Document2".
     */
    private static int untitledCount;

    private final WriteFrame window;
    private final DocumentLoader loader = new DocumentLoader();
    private final DrawingHostAdapter drawingHost = new DrawingHostAdapter(this);
    /**
     * Six slots returned as the same array by getDialogs. What each index holds is decided by its
     * callers.
     */
    private final Object[] dialogs = new Object[6];
    private PictureToolBar pictureToolBar;
    private DocumentController controller;
    private XMLDocument document;
    private String path;
    private boolean loading;

    public WriteApplet(WriteFrame window) {
        this.window = window;
    }

    /** Opens the path (null: a new document) in the background. */
    public void load(String path) {
        this.path = path;
        // Set before the thread starts, so isLoading is true at once. It is cleared only through
        // setLoading.
        loading = true;
        new FileOpenThread(this, path).start();
    }

    public boolean isLoading() {
        return loading;
    }

    public DocumentController getDocumentController() {
        return controller;
    }

    public DrawingHostAdapter getDrawingHost() {
        return drawingHost;
    }

    public AppSettings getSettings() {
        return window.getSettings();
    }

    public ActionMap getApplicationActionMap() {
        return window.getActionTable();
    }

    public WriteFrame getWindow() {
        return window;
    }

    public EditorPane getEditorPane() {
        return window.getEditor();
    }

    static DocumentController getController(WriteApplet applet) {
        return applet.controller;
    }

    static Object[] getDialogs(WriteApplet applet) {
        return applet.dialogs;
    }

    static PictureToolBar getPictureToolBar(WriteApplet applet) {
        return applet.pictureToolBar;
    }

    static void setPictureToolBar(WriteApplet applet, PictureToolBar toolBar) {
        applet.pictureToolBar = toolBar;
    }

    static DocumentLoader getDocumentLoader(WriteApplet applet) {
        return applet.loader;
    }

    /** Forgets the document of an earlier load. */
    static void prepareDocument(WriteApplet applet) {
        applet.document = null;
    }

    static void setDocument(WriteApplet applet, XMLDocument document) {
        applet.document = document;
    }

    /** Shows the loaded document in the window, or tells that the file could not be read. */
    static void createDocument(final WriteApplet applet) {
        onEventThread(new Runnable() {
            public void run() {
                applet.showDocument();
            }
        });
    }

    static void setLoading(WriteApplet applet, boolean loading) {
        applet.loading = loading;
        // Acts only when loading ends with a document the current controller does not already
        // hold. A repeated setLoading(false) for the same document finds controller.getDocument()
        // == document and does nothing. A failed load leaves document null, so neither step runs
        // from here.
        if (!loading && applet.document != null
                && (applet.controller == null || applet.controller.getDocument() != applet.document)) {
            // createDocument returns only after showDocument has run, so the controller exists
            // when startEditing's step checks it.
            createDocument(applet);
            applet.startEditing();
        }
    }

    private void showDocument() {
        // Reached with no document only through a direct createDocument call. The error is shown,
        // and controller and editor stay as they were.
        if (document == null) {
            OptionDialog.showMessageDialog(window, "Cannot open " + path, AppInfo.getText("@@TFWRITE@@"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        DocumentContext context = new DocumentContext();
        context.setEditor(window);
        context.setDocument(document);
        // With a path, the file name is the path. Without one, the counter gives the next
        // "DocumentN" and the controller is marked untitled.
        String name = path != null ? path : "Document" + (++untitledCount);
        controller = new DocumentController(context, name, path == null);
        window.setEditor(new EditorFrame(controller));
    }

    /** Registers the opened file and gives its editor the focus. */
    public void startEditing() {
        onEventThread(new Runnable() {
            public void run() {
                // Stops if the controller is not the one for this load's document, for example
                // after clear has run or a later load has replaced it.
                if (controller == null || controller.getDocument() != document) {
                    return;
                }
                // Untitled documents have no file, so only named ones are registered with
                // WriteMode and offered to the recent files.
                if (!controller.isUntitled()) {
                    WriteMode.register(new XFile(path), window);
                    // Temporary names stay out of the recent files. The menu is rebuilt only when
                    // addRecentFile reports a change, so reopening the newest file leaves it
                    // alone.
                    if (!WriteMode.isTemporaryName(path) && AppSettings.addRecentFile(path)) {
                        UiUtil.updateRecentFiles(window);
                    }
                }
                window.startEditing();
            }
        });
    }

    /** Closes the document shown in the window. */
    public void destroyDocument() {
        onEventThread(new Runnable() {
            public void run() {
                window.resetView();
            }
        });
    }

    /** Forgets the closed document. */
    void clear() {
        if (controller != null) {
            // With no controller there is nothing to unregister. Both fields are still cleared.
            WriteMode.unregister(controller.getFileName(), controller);
        }
        controller = null;
        document = null;
    }

    /**
     * Runs the task and returns only after it finishes: directly when already on the event thread,
     * where invokeAndWait would throw an Error, otherwise through invokeAndWait. An interruption
     * restores the thread's interrupt flag. A failure inside the task is printed, not rethrown.
     */
    private static void onEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
        }
    }
}
