/*
 * Keeps a stack of list formats, each tagged with a list key, and hands out the nine level
 * counters used to number a list item. resolveStops searches from the top for the key, dropping
 * entries above the match, then advances or resets counters by level. updateLast primes the top
 * entry with a start value and marks the stack so the next match returns its counters unchanged.
 */
package com.tf.write.model;

import java.util.Vector;

/**
 * This holds a stack of ListFormats for use while building the list.
 */
public class BorderStack {
    private Vector entries;

    /**
     * Set by updateLast and cleared by the next resolveStops that finds a matching key.
     */
    boolean dirty = false;

    public BorderStack() {
        entries = new Vector();
    }

    /**
     * Returns the counters for the given list key, updating the matching
     * entry of the stack or pushing a new one.
     */
    public int[] resolveStops(ListFormat baseline, ListDefinition def, String listKey) {
        // Truncation runs before the key test, so every non-matching entry above the match is
        // popped; if nothing matches, only entry 0 is left before the new push.
        for (int i = entries.size() - 1; i >= 0; i--) {
            ListFormat lf = ((ListStackEntry) entries.get(i)).format;
            truncate(i + 1);
            if (listKey.equals(((ListStackEntry) entries.get(i)).key)) {
                if (dirty) {
                    dirty = false;
                    return lf.getNumbers();
                }
                if (lf.getLevel() == baseline.getLevel()) {
                    lf.incrementNumber(baseline.getLevel());
                } else if (lf.getLevel() > baseline.getLevel()) {
                    // E.g. top entry at level 3 and item at level 1: the level-1 counter advances,
                    // the level becomes 1, and counters 2 through 8 are zeroed.
                    lf.incrementNumber(baseline.getLevel());
                    lf.setLevel(baseline.getLevel());
                    for (int j = lf.getLevel() + 1; j < 9; j++) {
                        lf.setNumber(j, 0);
                    }
                } else {
                    // Going deeper only records the new level; no counter is advanced.
                    lf.setLevel(baseline.getLevel());
                }
                return lf.getNumbers();
            }
        }
        int[] stops = new int[9];
        push(new ListFormat(baseline.getLevel(), baseline.getListId(), stops), listKey);
        return stops;
    }

    public void updateLast(int level, int startAt) {
        if (entries.size() > 0) {
            ((ListStackEntry) entries.get(entries.size() - 1)).format.setNumber(level, startAt - 1);
            // Stores startAt - 1, so the next matching resolveStops returns these counters without
            // advancing them.
            dirty = true;
        }
    }

    public void push(ListFormat baseline, String listKey) {
        entries.addElement(new ListStackEntry(this, baseline, listKey));
    }

    private void truncate(int len) {

        for (int j = entries.size() - 1; j >= len; j--) {
            entries.remove(j);
        }
    }
}
