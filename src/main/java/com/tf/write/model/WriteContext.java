package com.tf.write.model;

import java.awt.Color;
import java.awt.Font;

/**
 * Positions are character offsets in the document model. Range methods apply to the positions from
 * p0 to p1.
 */
public interface WriteContext extends ContentHost {

    /**
     * Adds a new style with a name.
     * 
     * @param nm the name of the new style
     * @param parent the parent of the style
     * @return the style that was created
     */
    public Style addStyle(String nm, Style parent);

    /**
     * Selects a style by name.
     * 
     * @param nm the name of the style to select
     */
    public void selectStyle(String nm);

    /**
     * Looks up a style by its name.
     */
    public Style getStyle(String nm);

    /**
     * The replace flag decides whether existing character attributes are replaced by those in s.
     */
    public void applyCharStyle(int p0, int p1, AttributeMap s, boolean replace);

    /**
     * Same as the four-argument form, with updtPaste passed on to the implementation.
     */
    public void applyCharStyle(int p0, int p1, AttributeMap s, boolean replace, boolean updtPaste);

    public void applyParaStyle(int p0, int p1, AttributeMap s, boolean replace);

    public void applyParaStyle(int p0, int p1, AttributeMap s, boolean replace, boolean updtPaste);

    /**
     * Applies run attributes at a single position rather than over a range.
     */
    public void applyRunAttributes(int p0, AttributeMap insertAttrs, boolean replace);

    public void applySectionAttributes(int p0, int p1, AttributeMap sect, boolean replace);

    public void applyRunAttributes(int pos, AttributeMap insertAttrs, boolean replace, boolean update);

    /**
     * Applies list attributes to the given range.
     *
     * @param p0 the start position of the change
     * @param p1 the end position of the change
     * @param list the attributes to use
     * @param replace whether to replace the existing attributes
     */
    public void applyListAttributes(int p0, int p1, AttributeMap list, boolean replace);

    /**
     * Sets the style for the run at the given position.
     * 
     * @param pos the position within the document model
     * @param newStyle the style to set
     */
    public void setStyleAt(int pos, Style newStyle);

    /**
     * Counterpart of setStyleAt for reading the style at a position.
     */
    public Style getStyleAt(int pos);

    /**
     * Fetches the element at the given position.
     * 
     * @param pos the position
     * @return the element
     */
    public Element getElementAt(int pos);

    /**
     * Fetches the paragraph element at the given position.
     * 
     * @param pos the position
     * @return the paragraph
     */
    public Element getParagraphElementAt(int pos);

    /**
     * Gets the foreground color for the attribute set.
     * 
     * @param a the attribute set
     * @return the color
     */
    public Color getForeground(AttributeMap a);

    /**
     * Gets the background color for the attribute set.
     * 
     * @param a the attribute set
     * @return the color
     */
    public Color getBackground(AttributeMap a);

    /**
     * Gets the font for the given attribute set.
     * 
     * @param a the attribute set
     * @return the font
     */
    public Font getFont(AttributeMap a);
    
    
}
