package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;
import com.tf.write.model.view5.AreaMetrics;
import com.tf.write.model.view5.format.TableFormatter;
import com.tf.write.model.view5.utils.TableNavigator;

public class InnerAreaFormatInfoContainer extends LogicalFormatInfoContainer {
	
	private AreaMetrics area = null;
	
    /**
     * Metrics come from the nearest ancestor row and are built once, at construction.
     */
    public InnerAreaFormatInfoContainer(Element elem) {
        super(elem);
        area = new AreaMetrics(TableNavigator.findAncestorByTag(elem, TableNavigator.rowTag));
    }
    
    /**
     * Usable width is the cell's share of its row less the cell's side margins.
     */
    public float getSpacing() {
    	return TableFormatter.getCellTextWidth(getElement(), (int) getParent().getSpacing());
    }
}
