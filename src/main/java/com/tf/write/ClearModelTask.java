package com.tf.write;

import com.tf.write.model.DocumentController;
import com.tf.write.model.field.FieldFactory;

/**
 * Updates the fields of the active document, then marks it unmodified with nothing to undo and
 * refreshes its editor.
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
            model.getActiveDocument().getEditor().getDocumentContext().getUndoHistory().discardAllEdits();
            model.getActiveDocument().getEditor().refresh();
        }
    }
}
