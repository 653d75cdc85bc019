package com.tf.write.model.view5;

/** An editor view's handle on its page view root (used to relayout the pages). */
public final class RootView {
    private final EditorView editor;

    public RootView(EditorView editor) {
        this.editor = editor;
    }

    public static com.tf.write.model.view5.view.RootView getView(RootView root) {
        return (com.tf.write.model.view5.view.RootView) root.editor.getViewContainer();
    }
}
