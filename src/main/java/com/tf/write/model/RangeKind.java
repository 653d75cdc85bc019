package com.tf.write.model;

/**
 * Kind of a text range, telling which unit the range covers. There is one
 * shared instance per kind.
 */
public abstract class RangeKind {
  /**
   * One shared instance per kind; callers compare against these constants and do not create new
   * kinds.
   */
  public static final RangeKind CHARACTER = new CharacterRangeKind();
  public static final RangeKind PARAGRAPH = new ParagraphRangeKind();
  public static final RangeKind TABLE = new TableRangeKind();
  public static final RangeKind ROW = new RowRangeKind();
  public static final RangeKind CELL = new CellRangeKind();
  public static final RangeKind SECTION = new SectionRangeKind();
  public static final RangeKind SELECTION = new SelectionRangeKind();
  public static final RangeKind TEXT_RUN = new TextRunRangeKind();
  public static final RangeKind FIELD = new FieldRangeKind();
  public static final RangeKind FOOTNOTE = new FootnoteRangeKind();
  public static final RangeKind HEADER = new HeaderRangeKind();

  /**
   * Each kind answers true only for its own unit; kinds without a query method here answer false
   * to all of them.
   */
  public abstract boolean isCharacter();

  public abstract boolean isParagraph();

  public abstract boolean isTable();

  public abstract boolean isRow();

  public abstract boolean isCell();
}
