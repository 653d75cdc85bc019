/*
 * Wraps a DocumentController in an EditorPane and puts a WriteEmbedViewer, which scrolls the
 * controller's DocumentContext, in its centre. Most getters, the undo and redo queries and refresh
 * forward to the controller or to that context. dispose tears down the viewer before the
 * controller.
 */
package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.ModelBase;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * The editor of one document: its controller and the scrolled view with rulers.
 */
public class EditorFrame extends EditorPane implements EditorContainer {
    private final WriteEmbedViewer viewer;

    public EditorFrame(DocumentController controller) {
        super(controller);
        // The viewer shows the controller's own context and takes the file name as its title. For
        // an untitled document this is the generated name, such as "Document1".
        viewer = new WriteEmbedViewer(controller.getContext(), controller.getFileName());
        add(viewer, BorderLayout.CENTER);
    }

    public WriteEmbedViewer getViewer() {
        return viewer;
    }

    public DocumentContext getEditorPane() {
        return getView();
    }

    public DocumentContext getDocumentContext() {
        return getView();
    }

    public DocumentController getModel() {
        return getController();
    }

    public ModelBase getEditorKit() {
        return getView().getEditorKit();
    }

    public boolean canUndo() {
        return getController().canUndo();
    }

    public boolean canRedo() {
        return getController().canRedo();
    }

    public void refresh() {
        getController().refresh();
    }

    public Component getEditorComponent() {
        return getView();
    }

    /** Gives the document the focus once the frame is shown. */
    public void requestEditorFocus() {
        // FocusTask is queued with invokeLater, so it runs only after the event-thread work
        // already pending, such as showing the frame.
        SwingUtilities.invokeLater(new FocusTask(this, getView()));
    }

    public void dispose() {
        // The viewer goes first and removes its ruler listener from context.getModel(). Only then
        // does the controller detach the editor kit.
        viewer.dispose();
        getController().dispose();
    }
}
