package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.utils.TableNavigator;

/** Table facts the border painter needs from the model. */
public final class FormatHelper {
    private FormatHelper() {
    }

    /** For each row of the table, the number of grid columns it covers (the columns before it and its cells). */
    public static int[] getColumnSpans(Element table) {
        int[] spans = new int[table.getElementCount()];
        for (int r = 0; r < spans.length; r++) {
            Element row = table.getElement(r);
            if (!TableNavigator.hasTag(row, TableNavigator.rowTag)) {
                continue;
            }
            int n = ModelProperties.getGridBefore(row.getAttributes());
            for (int c = 0; c < row.getElementCount(); c++) {
                if (TableNavigator.hasTag(row.getElement(c), TableNavigator.cellTag)) {
                    n += ModelProperties.getGridSpan(row.getElement(c).getAttributes());
                }
            }
            spans[r] = n;
        }
        return spans;
    }
}
