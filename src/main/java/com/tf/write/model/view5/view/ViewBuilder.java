/*
 * Maps each layout box to the view that shows it by testing its type in a fixed order, where the
 * first match wins. Most composite views get their children built at once through init. Root,
 * line, group, separator, paragraph-line and text-line views are returned just as constructed. A
 * box that matches no test becomes a plain CompositeView.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.DrawingLayout;
import com.tf.write.model.view5.layout.GroupLayout;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutLine;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.layout.NoteSeparatorBox;
import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.layout.CellBox;
import com.tf.write.model.view5.layout.RowLayout;
import com.tf.write.model.view5.layout.TableCellBox;
import com.tf.write.model.view5.layout.TableLayout;
import com.tf.write.model.view5.utils.TableNavigator;

/** Chooses the view class for each kind of layout box. */
final class ViewBuilder {
    private ViewBuilder() {
    }

    static ChildView create(LayoutBox box, LineInfoTable table) {
        // The root's page views are not built here; RootView.attach builds them once it knows the
        // editor view.
        if (box instanceof com.tf.write.model.view5.layout.LayoutContainer) {
            return new RootView(box, table);
        }
        if (box instanceof LayoutLine) {
            return new LineView(box, table);
        }
        if (box instanceof HeaderFooterLayout) {
            HeaderFooterView view = HeaderFooterView.create((HeaderFooterLayout) box, table);
            view.initChildren();
            return view;
        }
        if (box instanceof GroupLayout) {
            return new LayoutView(box, table);
        }
        if (box instanceof DrawingLayout) {
            return init(new DrawingObjectView(box, table));
        }
        if (box instanceof NoteSeparatorBox) {
            return new NoteSeparatorView(box, table);
        }
        // Tested before CellBox, so a box that is both gets the table-cell view and its border
        // painting.
        if (box instanceof TableCellBox) {
            return init(new TableCellView(box, table));
        }
        if (box instanceof CellBox) {
            return init(new CellView(box, table));
        }
        if (box instanceof TableLayout) {
            return init(new TableBorderView(box, table));
        }
        if (box instanceof RowLayout) {
            return init(new TableRowView3(box, table));
        }
        if (box instanceof RowBox) {
            // A RowBox whose element is a table row falls through to the tests below and ends as a
            // plain CompositeView unless it is also a LineLayout.
            if (box.getElement() == null || !TableNavigator.hasTag(box.getElement(), TableNavigator.rowTag)) {
                return new TableRowView(box, table);
            }
        }
        if (box instanceof LineLayout) {
            return new TextLineView(box, table);
        }
        return init(new CompositeView(box, table));
    }

    private static CompositeView init(CompositeView view) {
        view.initChildren();
        return view;
    }
}
