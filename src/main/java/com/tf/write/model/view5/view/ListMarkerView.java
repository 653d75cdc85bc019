package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

/** A composite holding a list label's content (a picture bullet); drawings inside it are not selectable. */
public class ListMarkerView extends CompositeView {
    public ListMarkerView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
        initChildren();
    }
}
