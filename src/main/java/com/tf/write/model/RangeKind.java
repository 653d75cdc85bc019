/*
 * Defines the kinds of text range as shared constants, one instance per kind. Each concrete kind
 * answers the five abstract predicates, and isBlockSelection combines them.
 */
package com.tf.write.model;

/**
 * Kind of a text range, telling which unit the range covers. There is one
 * shared instance per kind.
 */
public abstract class RangeKind {
  /**
   * Each constant is created once, when the class initializes, so callers can compare kinds by
   * reference.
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
   * MAIN and the constants after it are all FixedRangeKind instances built with -1. They differ
   * only by the label string passed in.
   */
  public static final RangeKind MAIN = new FixedRangeKind(-1, "MAIN");
  public static final RangeKind TEXT_BOX = new FixedRangeKind(-1, "TEXT_BOX");
  public static final RangeKind ENDNOTE = new FixedRangeKind(-1, "ENDNOTE");
  public static final RangeKind COMMENT = new FixedRangeKind(-1, "COMMENT");
  public static final RangeKind HEADER_EVEN = new FixedRangeKind(-1, "HEADER_EVEN");
  public static final RangeKind HEADER_ODD = new FixedRangeKind(-1, "HEADER_ODD");
  public static final RangeKind HEADER_FIRST = new FixedRangeKind(-1, "HEADER_FIRST");
  public static final RangeKind FOOTER_EVEN = new FixedRangeKind(-1, "FOOTER_EVEN");
  public static final RangeKind FOOTER_ODD = new FixedRangeKind(-1, "FOOTER_ODD");
  public static final RangeKind FOOTER_FIRST = new FixedRangeKind(-1, "FOOTER_FIRST");
  public static final RangeKind COLUMN = new FixedRangeKind(-1, "COLUMN");

  /**
   * Each concrete subclass gives its own answer to these five tests.
   */
  public abstract boolean isCharacter();

  public abstract boolean isParagraph();

  public abstract boolean isTable();

  public abstract boolean isRow();

  public abstract boolean isCell();

  /** Whether the kind selects a block of a table (cells, rows, the table) or a column. */
  public boolean isBlockSelection() {
    return isCell() || isRow() || isTable() || this == COLUMN;
  }
}
