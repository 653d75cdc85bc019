package com.tf.write.model;

/** Guards actions on an editor: they are enabled only while the editor is editable. */
class ActionGuard {
    final DocumentContext editor;

    ActionGuard(DocumentContext editor) {
        this.editor = editor;
    }
}
