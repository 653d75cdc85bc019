package com.tf.write.model;

/**
 * layout이 필요한 정보를 가지고 있다.
 */
public class LayoutSettings {
  
  private int  pageNumberStart = 1; // start from 1
  private int  columnCount     = 1; // start from 1
  private int  footnoteStart   = 1; // start from 1
  private int  endnoteStart    = 1; // start from 1
  private int  pageWidth       = 567;
  private int  lineLimit       = -1; // no-limit
  private int  sectionCount    = 1;
  private int  verticalAlign   = 0;
  private TextRange sectionBorder = null;

  public int getPageWidth(){
    return pageWidth;
  }
  public int getSectionCount(){
      return sectionCount;
  }
  
  public int getLineLimit(){
    return lineLimit;
  }
  
  public int getPageNumberStart(){
    return pageNumberStart;
  }
  
  public int getColumnCount(){
    return columnCount;
  }
  
  public int getEndnoteStart(){
    return endnoteStart;
  }
  
  public int getFootnoteStart(){
    return footnoteStart;
  }
  public int getVerticalAlign(){
    return verticalAlign;
  }

  public TextRange getSectionBorder(){
    return sectionBorder;
  }
  public void setPageWidth( int pageWidth){
    this.pageWidth = pageWidth;
  }
  public void setSectionCount( int sectionCount){
      this.sectionCount = sectionCount;
  }
  public void setLineLimit( int lineLimit){
    this.lineLimit = lineLimit;
  }
  
  public void setPageNumberStart(int pageNumberStart) {
      this.pageNumberStart = pageNumberStart;
  }
  
  public void setColumnCount(int columnCount) {
      this.columnCount = columnCount;
  }
  
  public void setEndnoteStart(int endnoteStart) {
      this.endnoteStart = endnoteStart;
  }
  
  public void setFootnoteStart(int footnoteStart) {
      this.footnoteStart = footnoteStart;
  }
  
  public void setVerticalAlign(int verticalAlign) {
      this.verticalAlign = verticalAlign;
  }

  public void setSectionBorder(TextRange sectionBorder) {
      this.sectionBorder = sectionBorder;
  }
  
  /**
   * Restores each field to its initializer value. A new field needs its default added here as
   * well, or a reused instance keeps its old value.
   */
  public void reset(){
    pageNumberStart = 1; // start from 1
    columnCount     = 1; // start from 1
    footnoteStart   = 1; // start from 1
    endnoteStart    = 1; // start from 1
    pageWidth       = 567;
    lineLimit  = -1; // no-limit
    sectionCount    = 1;
    sectionBorder = null;
    verticalAlign   = 0;
  }

  private int position;
  private TextRange range;

  /** Character position within the line (status and caret information). */
  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }

  /** The range of the line the information was taken from. */
  public void setRange(TextRange range) {
    this.range = range;
  }

  public TextRange getRange() {
    return range;
  }

  private int lineIndex = -1;
  private int lineCount;

  /** The index of the line that holds the position, counted from the start of the document. */
  public void setLineIndex(int lineIndex) {
    this.lineIndex = lineIndex;
  }

  public int getLineIndex() {
    return lineIndex;
  }

  /** The number of lines of the whole document. */
  public void setLineCount(int lineCount) {
    this.lineCount = lineCount;
  }

  public int getLineCount() {
    return lineCount;
  }

  /** Forgets everything, the line information too, so the object can be filled again. */
  public void clear() {
    reset();
    position = 0;
    range = null;
    lineIndex = -1;
    lineCount = 0;
  }
}
