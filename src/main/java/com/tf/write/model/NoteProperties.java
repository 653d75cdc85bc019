package com.tf.write.model;

/**
 * The numbering of a section's footnotes or endnotes: where they are placed, the number format,
 * the first number and when numbering restarts (0 continuous, 1 each section, 2 each page).
 */
public class NoteProperties implements Cloneable {
    /** The keys of a section's footnote and endnote numbering. */
    public static final String FOOTNOTE_KEY = "w:footnotePr", ENDNOTE_KEY = "w:endnotePr";
    /** The saved names (w:pos) of the footnotes' positions, then the endnotes', and of the restarts (w:numRestart). */
    public static final String[] POSITIONS = {"page-bottom", "beneath-text", "sect-end", "doc-end"},
            RESTARTS = {"continuous", "each-sect", "each-page"};

    private int positionIndex;
    private String numberFormat = "decimal";
    private int startNumber = 1;
    private int restartIndex;

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getRestartIndex() {
        return restartIndex;
    }

    public void setRestartIndex(int restartIndex) {
        this.restartIndex = restartIndex;
    }

    /** The footnote (or endnote) numbering of a section, or the default numbering. */
    public static NoteProperties get(AttributeMap section, boolean endnote) {
        Object p = section == null ? null : section.getAttribute(endnote ? ENDNOTE_KEY : FOOTNOTE_KEY);
        return p instanceof NoteProperties ? (NoteProperties) p : new NoteProperties();
    }

    public NoteProperties copy() {
        try {
            return (NoteProperties) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
