/*
 * Collects table grid column widths between the tag's start and end. The start gives the reader an
 * empty list. The end copies whatever the list holds into an int array and stores it as the
 * table's grid.
 */
package com.tf.write.model;

import java.util.Vector;

/**
 * TableGridHandler
 */
public class TableGridHandler extends XmlTagHandler {
  private final XMLReader reader;

  public TableGridHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    reader._tblGridVec = new Vector<Integer>();
  }

  public void handleEnd(XML.Tag tag) {
    // A null list sets no grid, and the list is cleared either way. Example: a list holding 120
    // and 240 becomes widths {120, 240}.
    if (reader._tblGridVec != null) {
      int[] tblWidths = new int[reader._tblGridVec.size()];
      for (int i = 0; i < tblWidths.length; i++) {
        tblWidths[i] = (Integer) reader._tblGridVec.get(i);
      }
      TableGrid tg = new TableGrid();
      tg.setWidths(tblWidths);
      ModelProperties.setTableGrid(reader._tableAttr, tg);
    }
    reader._tblGridVec = null;
  }
}
