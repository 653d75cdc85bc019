package com.tf.write.model;

/**
 * Base of the formatting commands (bold, size, spacing, styles): they apply attributes to the
 * selection of the target editor through {@link StyledEditorAction}.
 */
public abstract class DocCommandAction extends StyledEditorAction {

    public DocCommandAction(String name) {
        super(name);
    }
}
