package com.tf.write.viewer.ui.control.ruler;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab stops of a paragraph, ordered by position.
 */
public class TabStops {

    private final List<TabStop> tabs = new ArrayList<TabStop>();

    /**
     * A tab at the position of an existing one replaces it.
     */
    public void addTabStop(TabStop tab) {
        int i = 0;
        while (i < tabs.size() && tabs.get(i).getPosition() < tab.getPosition()) {
            i++;
        }
        if (i < tabs.size() && tabs.get(i).getPosition() == tab.getPosition()) {
            tabs.set(i, tab);
        } else {
            tabs.add(i, tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TabStop getTab(int index) {
        return tabs.get(index);
    }
}
