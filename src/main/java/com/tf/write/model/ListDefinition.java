/*
 * Models a list definition of nine level slots, plus an id, a type string, a template and a style
 * link. Levels are added in order, set by index, or copied in bulk. layoutLevel fills a ListFormat
 * for one level: it pulls defaults from that level, builds the number text across all levels, and
 * picks the font and color. copy and isSameAs walk the same fields and the same nine slots.
 */
package com.tf.write.model;

import com.tf.write.model.util.FontUtils;

public class ListDefinition {
    
    /**
     * Fixes the size of the levels array; valid level numbers are 0 to 8.
     */
    public static final int LEVEL_COUNT = 9;

    private String lsid;
    
    /**
     * Starts as "Multilevel" rather than null, and isSameAs compares it with equals.
     */
    private String plt = "Multilevel";   // plt prop
    private String template;
    
    /**
     * A slot holds null while that level is undefined; most readers here treat null as "no such
     * level".
     */
    private ListLevel[] levels;    // levels
    private String styleLink;      // list style link
    

    public ListDefinition() {
        levels = new ListLevel[LEVEL_COUNT];
    }
    
    
    // Setter methods
    //=================================================================
    public void setLsid(String lsid) {
        this.lsid = lsid;
    }
    
    public void setPlt(String plt) {
        this.plt = plt;
    }
    
    public void setTemplate(String template) {
        this.template = template;
    }
    
    /**
     * Fills the first null slot, so three calls on an empty list fill slots 0, 1 and 2. When all
     * nine are set, the level is dropped without notice.
     */
    public void addLevel(ListLevel level) {
        int currentLevelLength = levels.length;
        for (int i = 0; i < currentLevelLength; i++) {
            if (levels[i] == null) {
                setLevel(i, level);
                break;
            }
        }
    }  
    
    /**
     * levelNo must be 0 to 8, or the array store throws ArrayIndexOutOfBoundsException.
     */
    public void setLevel(int levelNo, ListLevel level) {
        levels[levelNo] = level;
    }

    /**
     * Ignored unless exactly nine entries are given. Null entries leave the current slot as it is,
     * and each copy is made for its own index i.
     */
    public void setLevels(ListLevel[] _levels) {
        if (_levels == null || _levels.length != LEVEL_COUNT) {
            return;
        }
        for (int i = 0; i < LEVEL_COUNT; i++) {
            if (_levels[i] != null) {
                levels[i] = _levels[i].copyForLevel(i);
            }
        }
    }

    public void setStyleLink(String styleLink) {
        this.styleLink = styleLink;
    }

    
    // Getter methods
    //=================================================================
    public String getLsid() {
        return lsid;
    }

    public String getPlt() {
        return plt;
    }

    public String getTemplate() {
        return template;
    }
    
    /**
     * return list level for listFormat 
     */
    public ListLevel getLevel(int listFormat) {
        // listFormat here is a level index from 0 to 8; it returns null for an undefined level.
        return levels[listFormat];
    }
    
    /**
     * Returns the backing array itself, so changes made through it change this definition.
     */
    public ListLevel[] getLevels() {
        return levels;
    }

    public String getStyleLink() {
        return styleLink;
    }
    
    /**
     * 초기설정에 적합한 listFormat을 생성해서 돌려준다.
     */
    public ListFormat createLayout(int levelNo) {
        // Starts from a format at levelNo with all per-level numbers 0. Passing -1 three times
        // makes every value come from the level, and the result is null if the level is undefined.
        return layoutLevel(new ListFormat(levelNo, 0, new int[LEVEL_COUNT]), -1, -1, -1);
    }

    /**
     *  Returns list format to use in view model.
     * @param listFormat listFormat
     * @param startAtValue -1 means the value is taken from the list level.
     * @param numberToDisplay number to display
     * @param tabsToSet new tab position
     * @see ListFormat
     */
    public ListFormat layoutLevel(ListFormat listFormat,
            int startAtValue, int numberToDisplay, int tabsToSet) {
        // Fills and returns the same ListFormat object passed in, or null when its level is not
        // defined here.
        ListLevel level = getLevel(listFormat.getLevel());
        if (level == null) {
            return null;
        }
        // Any -1 argument falls back to the level. For example, (-1, 3, -1) uses the level's
        // start-at and tab position with number-to-display 3.
        if (startAtValue == -1) {
            startAtValue = level.getStartAt();
        }
        if (numberToDisplay == -1) {
            numberToDisplay = level.getNumberToDisplay();
        }
        if (tabsToSet == -1) {
            tabsToSet = level.getTabPosition();
        }
        listFormat.setNumbering(startAtValue, numberToDisplay);
        listFormat.setTabPosition(tabsToSet);
        // the number stands the first line indent (a hanging one) before the text's indent
        listFormat.setIndent(level.getIndent() + level.getFirstIndent());

        // tab position 결정하기
        int[] absolutePos = new int[LEVEL_COUNT];
        // The number each defined level shows: the format's number for it, or the level's start
        // value where the format has none yet; undefined levels stay 0.
        for (int i = 0; i < absolutePos.length; i++) {
            // If level 0 starts at 1 and the format holds 0 for it, the slot becomes 1. If the
            // format holds 4, it stays 4.
            if (getLevel(i) != null) {
                absolutePos[i] = Math.max(getLevel(i).getStartAt(),
                        listFormat.getNumber(i));
            }
        }
        // The text built from this definition and the per-level numbers is stored through
        // setFontName, and that value is then tested for Asian script support.
        listFormat.setFontName(ListUtil.buildText(this, 
                listFormat.getLevel(), absolutePos));
        int fontType = 0;
        // Type 0 is used when the number format is 23, or when that value has no Asian script
        // support and the run's font hint is not "fareast". Otherwise type 1 is used.
        if (level.getNumberFormat() == 23 ||
                (!FontUtils.supportsAsianScripts(listFormat.getFontName()) &&
                        (!AttrOps.getFontHint(level.getRunAttributes()).equalsIgnoreCase("fareast")))) {
            fontType = 0;
        } else {
            fontType = 1;
        }
        listFormat.setFont(StyleManager.getInstance()
                .getFontForTypeUnscaled(level.getRunAttributes(), (byte) fontType));
        listFormat.setColor(StyleManager.getInstance()
                .getForegroundColor(level.getRunAttributes()));
        return listFormat;
    }

    /**
     * Copy this list data.
     */
    public ListDefinition copy() {
        // Strings are shared as they are. Each defined level is copied with copyForLevel for its
        // own slot, so the copy's levels are independent of these.
        ListDefinition newList = new ListDefinition();
        newList.setLsid(lsid);
        newList.setPlt(plt);
        newList.setTemplate(template);

        for (int i = 0; i < LEVEL_COUNT; i++) {
            if (getLevel(i) == null) {
                newList.setLevel(i, null);
            } else {
                newList.setLevel(i, getLevel(i).copyForLevel(i));
            }
        }

        newList.setStyleLink(styleLink);
        return newList;
    }
    
    /**
     * compare two ListDefinition objects
     */
    public boolean isSameAs(ListDefinition other) {
        // lsid, template and styleLink match when both are null or are equal; plt is compared with
        // equals directly. Levels then match slot by slot, with null matching only null and
        // defined levels compared by ListLevel.isSameAs.
        if (other == null)
            return false;
        
        if (other.getLsid() == null) {
            if (lsid != null)
                return false;
        } else {
            if (!other.getLsid().equals(lsid)) {
                return false;
            }
        }
        if (!other.getPlt().equals(plt)) {
            return false;
        }
        if (other.getTemplate() == null) {
            if (template != null)
                return false;
        } else {
            if (!other.getTemplate().equals(template)) {
                return false;
            }
        }

        if (other.getStyleLink() == null) {
            if (styleLink != null)
                return false;
        } else {
            if (!other.getStyleLink().equals(styleLink)) {
                return false;
            }
        }

        for (int i = 0; i < levels.length; i++) {
            if (other.getLevel(i) != null) {
                if (levels[i] == null) {
                    return false;
                } else if (!other.getLevel(i).isSameAs(levels[i])) {
                    return false;
                }
            } else {
                if (levels[i] != null)
                    return false;
            }
        }

        return true;
    }
    

    
    @Override
    public String toString() {
        // One header line of the four strings, then one line per defined level; null slots are
        // skipped.
        StringBuffer buffer = new StringBuffer();
        buffer.append("lsid=" + lsid + "," 
                + "plt=" + plt + ","
                + "tmpl=" + template + ","
                + "styleLink=" + styleLink + "\n");
        for (int i = 0; i < LEVEL_COUNT; i++) {
            if (levels[i] != null) {
                buffer.append(levels[i].toString() + "\n");
            }
        }
        
        return buffer.toString();
    }
}
