package com.tf.write.model;

/**
 * One level of a list definition: its number format and text, where the number and the text
 * stand, and the run attributes of the number.
 */
public class ListLevel implements Cloneable {
    private int level;
    private int numberFormat;
    private int startAt = 1;
    private int numberToDisplay = 1;
    private String levelText;
    private int alignment;
    private int alignAt;
    private int indent;
    private int firstIndent;
    private int tabPosition;
    private int count;
    private int offset;
    private int end;
    private Object font;
    private AttributeMap runAttributes;

    public int getLevel() {
        return level;
    }

    /** A copy of this level for the given level index. */
    public ListLevel copyForLevel(int levelIndex) {
        try {
            ListLevel c = (ListLevel) clone();
            c.level = levelIndex;
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /** Whether both levels number and place their paragraphs alike. */
    public boolean isSameAs(ListLevel o) {
        return o != null && numberFormat == o.numberFormat && startAt == o.startAt && alignment == o.alignment
            && alignAt == o.alignAt && indent == o.indent && firstIndent == o.firstIndent && tabPosition == o.tabPosition
            && java.util.Objects.equals(levelText, o.levelText);
    }

    /** The number format (see the numbering formats; 23 is a bullet). */
    public int getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(int numberFormat) {
        this.numberFormat = numberFormat;
    }

    public int getStartAt() {
        return startAt;
    }

    public void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    /** How many of the levels' numbers the level text shows. */
    public int getNumberToDisplay() {
        return numberToDisplay;
    }

    public void setNumberToDisplay(int n) {
        numberToDisplay = n;
    }

    /** The text of the number, with %1 ... %9 standing for the numbers of the levels. */
    public String getLevelText() {
        return levelText;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** Where the number stands, in twips from the margin. */
    public int getAlignAt() {
        return alignAt;
    }

    public void setAlignAt(int alignAt) {
        this.alignAt = alignAt;
    }

    /** Where the text stands, in twips from the margin. */
    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getFirstIndent() {
        return firstIndent;
    }

    public void setFirstIndent(int firstIndent) {
        this.firstIndent = firstIndent;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /** The running count of the level's paragraphs. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /** The font of the number, or null to use the paragraph's. */
    public Object getFont() {
        return font;
    }

    public void setFont(Object font) {
        this.font = font;
    }

    /** The run attributes of the number. */
    public AttributeMap getRunAttributes() {
        return runAttributes;
    }

    public void setRunAttributes(AttributeMap runAttributes) {
        this.runAttributes = runAttributes;
    }

    public String toString() {
        return "level " + level + ": format " + numberFormat + ", start " + startAt + ", text " + levelText + ", at " + alignAt + ", indent " + indent;
    }
}
