package com.tf.write.model.view5.format;

import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.layout.TableBox;

import java.util.ArrayList;

/**
 * Builds one FormatLine per row of the table, each linked to the line of the following row.
 */
class RowFormat extends LayoutFormat {
    /**
     * Constructor.
     */
    public RowFormat(TableBox table) {
        // Needs at least one row. The column count only presizes each list; the cells come from
        // each row's own child count.
        int num_columns = table.getChild(0).getChildCount();
        int num_rows = table.getChildCount();
        lines = new FormatLine[num_rows];
        FormatLine next = null;

        // this loop allows us to maintain the reference to the next in
        // the linked list. It has to be done back to front.
        for( int i = lines.length - 1; i >= 0; i-- )   {
            ArrayList line = buildCells((RowBox)table.getChild(i),
                                              num_columns);
            FormatLine newrow = new FormatLine(line, next, table.getChild(i).getStart());
            lines[i] = newrow;
            next = newrow;
        }
    }
    
    /**
     * Builds the cells for a row.
     * @param r the layoutbox for the row
     * @param num_cells the number of cells
     */
    private ArrayList buildCells(RowBox r, int num_cells) {
        ArrayList table = new ArrayList(num_cells);
        for (int i = 0; i < r.getChildCount(); i++) {
            RowCell rc = new RowCell(this, r.getChild(i));
            table.add(rc);
        } 
        return table;
    }
    
}
