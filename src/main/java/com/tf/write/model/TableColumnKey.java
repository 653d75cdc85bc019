package com.tf.write.model;

/** 
 *	Represents a column of table.
 *  This class is used to discriminate each attribute keys.
 */
class TableColumnKey extends EmptyRangeType{
  
  /**
   * Private, so only this class can create instances.
   */
  TableColumnKey(){
    super();
  }
  
  public String toString(){
    return "TBLCOL";
  }
}
