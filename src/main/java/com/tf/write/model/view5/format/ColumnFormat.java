package com.tf.write.model.view5.format;

import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.layout.TableBox;

import java.util.ArrayList;

/**
 * Builds one FormatLine per child box of columnView, each linked to the line that follows it.
 */
class ColumnFormat extends LayoutFormat 
{
    /**
     * Constructor.
     */
    public ColumnFormat(TableBox columnView) 
    {
        // Needs at least one child; the count only presizes each list.
        int num_columns = columnView.getChild(0).getChildCount();
        int num_rows = columnView.getChildCount();
        lines = new FormatLine[num_rows];
        FormatLine next = null;

        // this loop allows us to maintain the reference to the next in
        // the linked list. It has to be done back to front.
        for( int i = lines.length - 1; i >= 0; i-- )   {
            ArrayList line = buildCells((RowBox)columnView.getChild(i),
                                              num_columns);
            FormatLine newcolumn = new FormatLine(line, next, columnView.getChild(i).getStart());
            lines[i] = newcolumn;
            next = newcolumn;
        }
    }
    
    /**
     * Builds the cells for a column.
     * @param r the layoutbox for the column
     * @param num_cells the number of cells
     */
    private ArrayList buildCells(RowBox r, int num_cells) {
        ArrayList table = new ArrayList(num_cells);
        for (int i = 0; i < r.getChildCount(); i++) {
            // Each cell receives the start offset of its enclosing box.
            ColumnCell rc = new ColumnCell(this, r.getChild(i), r.getStart());
            table.add(rc);
        } 
        return table;
    }
    
}
