package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;

/**
 * Requests focus for the editor and the document, then registers the document with its model.
 */
class FocusTask implements Runnable {

    private final EditorContainer editor;
    private final DocumentContext document;

    FocusTask(EditorContainer e, DocumentContext d) {
        this.editor = e;
        document = d;
    }
    
    /**
     * The editor component gets focus first, then the document.
     */
    public void run() {
        editor.getEditorComponent().requestFocusInWindow();
        document.requestFocusInWindow();
        
        // register the document with the model's handlers
        ((DocumentModel)document.getModel()).attach(document);
    }
}
