package com.tf.write;

import com.tf.write.model.DocumentContext;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A pane that shows one document: its controller and its view (the document context).
 */
public class EditorPane extends JPanel {
    private final DocumentController controller;

    public EditorPane(DocumentController controller) {
        super(new BorderLayout());
        this.controller = controller;
    }

    public DocumentController getController() {
        return controller;
    }

    public DocumentContext getView() {
        return controller.getContext();
    }
}
