package com.tf.write.model.view5.view;

import com.tf.write.model.ElementView;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.TextBlockView;
import com.tf.write.model.view5.layout.TextBlock;

/** The lines of a fixed text block, shown inside a TextBlockView. */
public class BlockView extends CompositeView {
    private TextBlockView host;

    public BlockView(TextBlock block) {
        super(block, null);
        initChildren();
    }

    public void setParent(TextBlockView host) {
        this.host = host;
    }

    /** The editor view the hosting element view sits in. */
    public EditorView getContainer() {
        for (ElementView v = host; v != null; v = v.getParent()) {
            if (v instanceof EditorView) {
                return (EditorView) v;
            }
        }
        return null;
    }

    /** Width (0) or height (1) of the block in model units. */
    public int getExtent(int axis) {
        return getSpan(axis);
    }
}
