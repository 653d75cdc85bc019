/*
 * Holds at most one EditorFrame in the centre of a BorderLayout. setEditor swaps it, and
 * getEditor, getActiveEditor, getView and isEmpty all read that one field.
 */
package com.tf.write;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The document area of a frame: it shows the editor of the frame's document, or nothing.
 */
public class DocumentFrame extends JPanel {
    private EditorFrame editor;

    public DocumentFrame() {
        super(new BorderLayout());
    }

    public EditorFrame getEditor() {
        return editor;
    }

    public EditorFrame getActiveEditor() {
        return editor;
    }

    public EditorFrame getView() {
        return editor;
    }

    public boolean isEmpty() {
        return editor == null;
    }

    public void setEditor(EditorFrame editor) {
        // The old editor is removed first, so a swap never leaves two editors in the panel. A null
        // editor just empties the area, and isEmpty then returns true.
        if (this.editor != null) {
            remove(this.editor);
        }
        this.editor = editor;
        if (editor != null) {
            add(editor, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
