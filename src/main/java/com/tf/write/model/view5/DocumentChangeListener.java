package com.tf.write.model.view5;

import com.tf.write.model.DocumentContext;

/** Told when the document shown in an editor is replaced. */
public interface DocumentChangeListener {
    void documentChanged(DocumentContext context);
}
