/*
 * Keeps an insertion-ordered list of FieldChar entries, at most one per key when case is ignored.
 * put replaces an entry whose key matches case-insensitively by removing it and appending the new
 * one at the end, so a replaced key moves to the last position. contains and find both scan
 * linearly and compare lowercased keys.
 */
package com.tf.write.model.field;

import java.util.Vector;

// The entries are kept case-insensitive
public class CharKeyedList {

    private Vector	entries = new Vector();

    public CharKeyedList () {

    }

    public void put (FieldChar entry) {
        char key = entry.getKey();
        char lc = Character.toLowerCase(key);
        if (this.contains(lc)) {
            for (int i = 0; i < this.entries.size(); i += 1) {
                char other_key = ((FieldChar) this.entries.get(i)).getKey();

                // Example: with entries for 'a' and 'B', putting 'b' removes the 'B' entry and
                // appends 'b', giving the order 'a', 'b'.
                if (Character.toLowerCase(other_key) == lc) {
                    this.entries.remove(i);
                    break;
                }
            }
        }

        this.entries.add(entry);
    }

    public boolean contains (char key) {
        char other_key = 0;
        char flag = 0;
        boolean result = false;

        for (int i = 0; i < this.entries.size(); i += 1) {
            other_key = ((FieldChar) this.entries.get(i)).getKey();
            flag = Character.toLowerCase(other_key);

            if (flag == Character.toLowerCase(key)) {
                result = true;
                break;
            }
        }
        flag = 0;
        return result;
    }

    public int size () {
        return this.entries.size();
    }

    public FieldChar get (int index) {
        return (FieldChar) this.entries.get(index);
    }

    /**
     * Returns the first entry whose key matches ignoring case, or null when none does.
     */
    public FieldChar find (char key) {
        char lc = 0;
        char next_key = 0;
        FieldChar selected = null;
        FieldChar active = null;

        for (int i = 0; i < this.entries.size(); i += 1) {
            active = (FieldChar) this.entries.get(i);
            next_key = active.getKey();
            lc = Character.toLowerCase(next_key);

            if (lc == Character.toLowerCase(key)) {
                selected = active;
                break;
            }
        }
        lc = 0;
        return selected;
    }

}
