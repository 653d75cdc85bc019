package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutObject;

/** Makes the layout object for an object embedded in a run (picture or drawing). */
final class EmbedFactory {
    private EmbedFactory() {
    }

    static LayoutObject create(Element embedded, LineInfoTable table, Object context) {
        return embedded == null ? null : new LayoutObject(embedded);
    }
}
