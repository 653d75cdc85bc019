package com.tf.write;

import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldFactory;

/**
 * A Task for updating fields.
 */
class FieldUpdateTask implements Runnable {
	private final WriteFrameApi window;
	private final WriteApplet applet;
	
	/**
	 * Constructor for updating every fields on the document of the given window.
	 * @param applet the instance of WriteApplet
	 * @param window the window whose fields are updated
	 */
	FieldUpdateTask(final WriteApplet applet, final WriteFrameApi window) {
		this.applet = applet;
		this.window = window;
	}

	public void run() {
		if (applet.getEditorPane() == null || applet.getEditorPane().getController().getContext() == null
				|| window.getEditorPane() == null || window.getEditorPane().getController().getContext() == null) {
			return;
		}
		
        // Failures are caught so that the updating flag is still cleared and the view still
        // refreshed. Without this, the document would stay marked as updating.
        try {
            FieldFactory.updateFields(window);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        ((XMLDocument) window.getEditorPane().getController().getContext().getDocument())
        	.setUpdating(false);
        
        window.getEditorPane().getController().refresh();
	}

}
