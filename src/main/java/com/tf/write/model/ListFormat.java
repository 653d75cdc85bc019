/*
 * Holds the numbering state of a list paragraph (its level, its list id and one counter per level)
 * together with the label text, font and color and two layout values, the indent and the first tab
 * stop. computeTabStop derives the tab stop from indent plus hanging, and measureWidth uses that
 * tab stop and the indent to size the gap that holds the label. isEqual, isDefault and copy work
 * on the numbering state only.
 */
package com.tf.write.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import com.tf.common.font.FontManager;
import com.tf.write.model.view5.utils.FontUtils;
import com.tf.write.util.UnitConverter;

public class ListFormat {
    private int level;      //ilvl
    private int listId;     //ilfo
    /**
     * Nine counters indexed by level; the array is always allocated by the constructor and its
     * length never changes.
     */
    private int[] numbers;

    private int indent;
    private int tabPosition;
    private int baseIndent;

    /** font name */
    private String fontName;
    /** list char style */
    private Font font;
    private Color color;

    //////////////////////////////////////////////////////////////////////////////////////////////////

    public ListFormat() {
//TODO Font/color를 기본값으로 설정해주지 않음.
        this(0, 0, null);
    }

    /**
     * The counters start at zero; the given numbers are copied in only when they hold exactly nine
     * entries, so null or another length leaves all zeros.
     */
    public ListFormat(int level, int ilfo, int[] numbers) {
        this.level = level;
        this.listId = ilfo;

        this.numbers = new int[9];
        this.numbers[0] = 0;
        setNumbers(numbers);
//TODO Font/color를 기본값으로 설정해주지 않음.
    }

    public void setLevel(int ilvl) {
        this.level = ilvl;
    }

    public void setListId(int ilfo) {
        listId = ilfo;
    }

    public void setNumbers(int[] ns) {
        if (null == ns)
            return;
        if (ns.length != numbers.length)
            return;
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = ns[i];
    }

    /**
     * Level must be 0 to 8, as there is no range check here.
     */
    public void setNumber(int level, int n) {
        numbers[level] = n;
    }

    /**
     * Levels of 9 or more are ignored.
     */
    public void incrementNumber(int level) {
        if (level < 9)
            numbers[level]++;
    }

    /**
     * Negative levels are ignored.
     */
    public void decrementNumber(int level) {
        if (level < 0)
            return;
        numbers[level]--;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getIndent() {
        return indent;
    }

    /**
     * calculate the first tab stop position
     * @param indent    left indent
     * @param hanging   first indent
     */
    public void computeTabStop(int indent, int hanging) {
        baseIndent = indent;

        // Example: indent 120 with hanging 7 gives 127, whose remainder 7 takes the first branch,
        // so the tab stop is 130; 123 gives 125, and 120 or 125 add 5, giving 125 or 130.
        int _indent = indent + hanging;
        int m10 = _indent % 10;

        if (m10 > 5) // over 5
            tabPosition = Math.round(_indent / 10) * 10 + 10;
        else if (m10 == 5 || m10 == 0)  // equal 5 or 0
            tabPosition = _indent + 5;
        else // under 5
            tabPosition = Math.round(_indent / 10) * 10 + 5;
    }

    public void setFontName(String name) {
        fontName = name;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getLevel() {
        return level;
    }

    public int getListId() {
        return listId;
    }

    public int getNumber(int level) {
        if (0 <= level && level < numbers.length)
            return numbers[level];
        return -1;
    }

    /**
     * Returns the internal array itself, so changes made by the caller change this format.
     */
    public int[] getNumbers() {
        return numbers;
    }

    /**
     * return the first tab stop position
     * @return the tab position
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * When a Graphics is given its font is replaced by this format's font before measuring.
     */
    public int measureWidth(Graphics g) {
        FontMetrics metrics = null;
        if (g != null) {
            g.setFont(font);
            metrics = g.getFontMetrics();
        } else {
            metrics = FontManager.getFontMetrics(font);
        }

        // Width of the label text, which setText stores in fontName; a null text counts as zero.
        int fontNameWidth = (fontName == null) ? 0 : UnitConverter.convert(5, metrics.stringWidth(fontName));

        int l = indent - tabPosition;

        // indt
        if (tabPosition > indent) {
            // Tab stop right of the indent: the gap is their difference, widened below if the
            // label does not fit.
            l = (tabPosition  - indent);
            // widen to a multiple of the default tab width that holds the label
            if(l < fontNameWidth){
            	// Picks the smallest multiple k of the default tab width that is at least the
            	// label width: a label 2.5 tab widths wide gives k = 3.
            	int k=1;
            	while(1==1){
            		if(fontNameWidth > (TabSettings.defaultTabWidth * k)) k++;
            		else {
            			l = (TabSettings.defaultTabWidth*k);
            			break;
            		}
            	}
            }
        // outdt
        } else {
            // Tab stop at or left of the indent: the gap is indent minus tab stop, widened the
            // same way.
            l = indent - tabPosition;
            if(l < fontNameWidth){
            	int k=1;
            	while(1==1){
            		if(fontNameWidth > (TabSettings.defaultTabWidth * k)) k++;
            		else {
            			l = (TabSettings.defaultTabWidth*k);
            			break;
            		}
            	}
            }
        }

        return l;
    }

    public int getLineHeight() {
        return FontUtils.getLineHeight(FontManager.getFontMetrics(font));
    }

    public String getFontName() {
        return fontName;
    }

    public Font getFont() {
        return font;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Font, color, text, indent and tab stop are not compared.
     */
    public boolean isEqual(ListFormat lf) {
        if (lf == null)
            return false;

        if (level != lf.getLevel())
            return false;
        if (listId != lf.getListId())
            return false;
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != lf.getNumber(i))
                return false;
        }
        return true;
    }

    /**
     * True when level, list id and all nine counters are zero.
     */
    public boolean isDefault() {
        if (isEqual(new ListFormat()))
            return true;
        return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ilvl=" + level + ",");
        sb.append("ilfo=" + listId + ",");
        sb.append("numbers=");
        for (int i = 0; i < numbers.length; i++)
            sb.append(numbers[i] + "-");
        String tmp = sb.toString();
        // Drops the trailing "-", giving for example "ilvl=0,ilfo=0,numbers=0-0-0-0-0-0-0-0-0".
        tmp = tmp.substring(0, tmp.length() - 1);
        return tmp;
    }

    /**
     * The constructor copies these numbers into its own array; font, color, text and layout values
     * are not carried over.
     */
    public ListFormat copy() {
        int[] copyNumbers = new int[getNumbers().length];
        for (int i = 0; i < copyNumbers.length; i++) {
            copyNumbers[i] = numbers[i];
        }

        return new ListFormat(level, listId, copyNumbers);
    }

    /** Sets the number shown for this format's own level; the level's start value is not kept. */
    public void setNumbering(int startAt, int number) {
        if (level >= 0 && level < numbers.length) {
            numbers[level] = number;
        }
    }

    /** Sets the list text (read back by getFontName). */
    public void setText(String text) {
        // Stored in the same field as the font name, so measureWidth measures this text.
        fontName = text;
    }
}
