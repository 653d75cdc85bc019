package com.tf.write;

import java.awt.Component;

/**
 * Holds an editor component (the one that takes the focus for its document).
 */
public interface EditorContainer {

    public Component getEditorComponent();
}
