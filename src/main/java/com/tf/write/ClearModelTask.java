package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentController;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldFactory;

/**
 * Updates the fields of the active document, then marks it unmodified with nothing to undo, puts
 * the caret at the start of its text and refreshes its editor.
 */
class ClearModelTask implements Runnable {
    
    private final WriteFrameApi model;
    private final WriteFrame frame;

    ClearModelTask(WriteFrame frame, WriteFrameApi model) {
        this.frame = frame;
        this.model = model;
    }
    
    /**
     * Does nothing unless the frame has an active document whose editor has a model.
     */
    public void run() {
        if ( frame.getActiveDocument() != null && frame.getActiveDocument().getEditor().getModel() != null) {
        
            try {
                // A field update failure is printed and not rethrown, so the modified flag is
                // still cleared and the editor refreshed.
                FieldFactory.updateFields(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
    
            model.getActiveDocument().getEditor().getController().setModified(false);
            // the fields brought up to date on opening are no step to undo
            DocumentContext editor = model.getActiveDocument().getEditor().getDocumentContext();
            editor.getUndoHistory().discardAllEdits();
            // the caret starts in the text (an updated field took it along), after the headers and
            // footers the views put before a one-paragraph section's text
            XMLDocument doc = (XMLDocument) editor.getDocument();
            int dot = 0;
            while (dot < doc.getLength() && (doc.findTagAt(dot, XML.Tag.HEADER) != null || doc.findTagAt(dot, XML.Tag.FOOTER) != null)) {
                dot++;
            }
            editor.setCaretPosition(dot);
            model.getActiveDocument().getEditor().refresh();
        }
    }
}
