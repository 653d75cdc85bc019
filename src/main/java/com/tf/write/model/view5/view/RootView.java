package com.tf.write.model.view5.view;

import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

/** The root of the page view tree; it knows the element view (the editor view) it is shown in. */
public class RootView extends PageLayout {
    private EditorView container;

    public RootView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    /** Shown in the editor view: the page views are made now, when they can find their host. */
    public void attach(EditorView container) {
        this.container = container;
        if (getChildCount() == 0 && layout.getChildCount() > 0) {
            initChildren();
        }
    }

    public com.tf.write.model.Handle getHitRange(float x, float y, java.awt.Shape alloc, com.tf.write.model.Direction[] bias) {
        return super.getHitRange(x, y, alloc, bias);
    }

    public EditorView getContainer() {
        return container;
    }

    /** Flows the pages again (after their sizes changed) and repaints. */
    public void relayout() {
        replaceRange(0, 0, null);
        if (container != null) {
            container.refresh(null, true, true);
        }
    }
}
