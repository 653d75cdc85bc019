package com.tf.write.model;

/**
 * PaperSetting is class related to the paper setting of the document.
 */
public class PaperSetting {

    /**
     * All fields start at 0 and are public, so callers read and write them directly.
     */
    public int paperStartX = 0;
    public int paperStartY = 0;
    public int paperWidth = 0;
    public int paperHeight = 0;
    public int selectedIndex = 0;
    
    public PaperSetting() {
    }
    
    public String toString() {
        return "[paperStartX : " + paperStartX + ", paperStartY : " + paperStartY + ", paperWidth : " + paperWidth + ", paperHeight : " + paperHeight + ", selectedIndex : " + selectedIndex + "]"; 
    }

}
