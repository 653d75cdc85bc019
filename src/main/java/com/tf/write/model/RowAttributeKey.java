/*
 * Declares the attribute keys for table row properties as ten singleton objects. Each key passes
 * its name string to the ModelProperties constructor.
 */
package com.tf.write.model;

/**
 * Attribute keys for table rows.
 */
public class RowAttributeKey extends ModelProperties {
  public static final Object ROW_DIV_ID = new RowAttributeKey("rowDivId");
  public static final Object ROW_STYLE = new RowAttributeKey("rowStyle");
  public static final Object ROW_GRID_BEFORE = new RowAttributeKey("rowGridBefore");
  public static final Object ROW_GRID_AFTER = new RowAttributeKey("rowGridAfter");
  public static final Object ROW_W_BEFORE = new RowAttributeKey("rowWBefore");
  public static final Object ROW_W_AFTER = new RowAttributeKey("rowWAfter");
  public static final Object ROW_CANT_SPLIT = new RowAttributeKey("rowCantSplit");
  public static final Object ROW_HEIGHT_VAL = new RowAttributeKey("rowHeightVal");
  public static final Object ROW_HEIGHT_RULE = new RowAttributeKey("rowHeightRule");
  public static final Object ROW_TBL_HEADER = new RowAttributeKey("rowTblHeader");

  /**
   * Because the constructor is private, only this class can create keys, so the constants above
   * are the complete set.
   */
  private RowAttributeKey(String paramName) {
    super(paramName);
  }
}
