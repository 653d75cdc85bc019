package com.tf.write.model.view5.debug;

import com.tf.write.model.ContentHost;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentController;
import com.tf.write.model.Element;

/**
 * The figure the count viewer shows: the number of elements in the document of the editor that
 * last had the focus, or 0 without one.
 */
class Model {

    static int getCount() {
        DocumentContext context = DocumentContext.getCurrent();
        ContentHost doc = context == null ? null : context.getDocument();
        if (doc == null)
            return 0;
        // The tree is read under the document's read lock, so an edit cannot change it midway.
        if (doc instanceof DocumentController)
            ((DocumentController) doc).readLock();
        try {
            // the whole document, all its sections, as the model viewer shows it
            return count(DocumentTreePanel.rootOf(doc));
        } finally {
            if (doc instanceof DocumentController)
                ((DocumentController) doc).readUnlock();
        }
    }

    private static int count(Element e) {
        if (e == null)
            return 0;
        int n = 1;
        for (int i = 0; i < e.getElementCount(); i++)
            n += count(e.getElement(i));
        return n;
    }
}
