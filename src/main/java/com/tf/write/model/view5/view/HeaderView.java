/*
 * Picks the caption drawn above a header's dashed frame in editing mode. It reads the
 * document-wide even-and-odd flag, finds the headerTag element holding this view's start, and maps
 * that header's type to one of the header strings shared from HeaderFooterView.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.utils.TableNavigator;

class HeaderView extends HeaderFooterView {

    public HeaderView(HeaderFooterLayout lp, LineInfoTable dl) {
        super(lp, dl);
    }

    protected String getLabel(Element caret) {
        Boolean b = (Boolean) ((XMLDocument) caret.getDocument())
                .getCharStyles().getAttribute(ModelProperties.EVEN_AND_ODD_HEADERS);
        // An unset even-and-odd attribute counts as false.
        boolean facing = false;
        if (b != null) {
            facing = b.booleanValue();
        }
        // The header holding this view's start must exist; its attributes are read without a null check.
        Element child = TableNavigator.findSiblingByTag(caret, getStartOffset(),
                TableNavigator.headerTag);
        int suffix = ModelProperties.getHeaderType(child.getAttributes());

        // With the flag on, type 2 gives the even caption, type 4 the first caption and any other
        // type the odd caption; with it off or unset, only type 4 is singled out.
        if (facing) {
            switch (suffix) {
                case 2:
                    return evenHeaderText;
                case 4:
                    return firstHeaderText;
                default:
                    return oddHeaderText;
            }
        } else {
            if (suffix == 4) {
                return firstHeaderText;
            }
            return headerText;
        }
    }

}
