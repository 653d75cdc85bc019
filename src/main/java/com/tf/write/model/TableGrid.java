package com.tf.write.model;

/**
 * Table grid that contains the width of each columns.
 *
 */
public class TableGrid {

  //------------------------------------------------------------
  // Attributes
  //------------------------------------------------------------
  private int[] widths;

  //------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------
  /**
   * Creates the grid.
   */
  public TableGrid() {
  }

  /**
   * Creates the grid.
   *
   * @param widths the widths of each columns
   */
  public TableGrid(int[] widths) {
    // Stores the caller's array itself, so later changes to that array show in the grid.
    setWidths(widths);
  }

  /**
   * Creates the grid.
   *
   * @param numOfCols the number of columns in this grid
   */
  public TableGrid(int numOfCols) {
    // Every column width starts at 0.
    widths = new int[numOfCols];
  }

  //------------------------------------------------------------
  // Methods
  //------------------------------------------------------------
  /**
   * Returns column count.
   *
   * @return the number of columns in this grid
   */
  public int getColumnCount() {
    if (widths != null) {
      return widths.length;
    } else {
      return 0;
    }
  }
  
  /**
   * A grid with no widths array has a total of 0.
   */
  public int getTotalWidth() {
    int totalWidth = 0;
    if (widths != null) {
      for (int i = 0; i < widths.length; i++) {
        totalWidth += widths[i];
      }
    }
    return totalWidth;
  }
  
  /**
   * Returns column width.
   *
   * @param index the index of column
   * @return the column width or 0 if there's no column of index
   */
  public int getColumnWidth(int index) {
    if (widths != null && index >= 0 && index < widths.length) {
      return widths[index];
    } else {
      return 0;
    }
  }

  /**
   * Returns all column widths.
   *
   * @return the array of column widths or null if there's none.
   */
  public int[] getWidths() {
    return widths;
  }

  /**
   * Sets column widths.
   *
   * @param widths array of column widths
   */
  public void setWidths(int[] widths) {
    this.widths = widths;
  }

  /**
   * Returns the string representation of this object.
   *
   * @return string representation of this object
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("[TableGrid:");
    if (widths != null) {
      for (int i = 0; i < widths.length; i++) {
        sb.append(i + "=" + widths[i] + ",");
      }
    } else {
      sb.append("null");
    }

    return sb.toString() + "]";
  }
  
  public boolean equals(Object o) {
    if (o instanceof TableGrid) {
      TableGrid otherGrid = (TableGrid)o;
      if (this.widths == null || otherGrid.widths == null
          || this.widths.length != otherGrid.widths.length) {
        return this.widths == otherGrid.widths;
      }
      for (int i = 0; i < this.widths.length; i++) {
        if (this.widths[i] != otherGrid.widths[i]) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }
  /**
   * The copy shares the same widths array with this grid. A grid without widths returns null
   * rather than an empty copy.
   */
  public TableGrid copy(){
    TableGrid copy = new TableGrid();
    if(this.widths == null){
      return null;
    }else{
      copy.setWidths(this.widths);
      return copy;
    }
  }
  
  /**
   * Returns true if every width in this grid differs from the first width
   * by at most 1.
   */
  public boolean isNearlyUniform() {
    // Requires a non-null, non-empty widths array. Example: {100,101,99} is true; {99,101} is
    // false because 101 is 2 away from the first width.
    int w0 = widths[0];
    for (int i = 1; i < widths.length; i++) {
      int w1 = widths[i];
      if (w0 != w1 && w0 + 1 != w1 && w0 - 1 != w1) {
        return false;
      }
    }
    return true;
  }
  
}
