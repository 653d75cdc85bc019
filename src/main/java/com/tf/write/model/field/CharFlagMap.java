/*
 * Holds a fixed table from switch characters to boolean values, built from two parallel arrays of
 * equal length with one entry per index.
 */
package com.tf.write.model.field;

import java.util.HashMap;

// Maps field switches to TRUE/FALSE flags
public class CharFlagMap {

    private HashMap	flags;

    public CharFlagMap (char[] switches, boolean[] values) {
        if (switches == null || values == null)
            throw new NullPointerException();
        if (switches.length != values.length)
            throw new IllegalArgumentException();

        this.flags = new HashMap(switches.length);
        for (int i = 0; i < switches.length; ++i)
            this.flags.put((Object) new Character(switches[i]), (Object) new Boolean(values[i]));

    }

    public boolean containsChar (char flag_name) {
        return this.flags.containsKey((Object) new Character(Character.toLowerCase(flag_name)));
    }

    public boolean isFlagged (char flag_name) {
        // Only the query is lowercased, so an uppercase key stored at construction is never found;
        // an absent switch reads as false.
        Boolean flag_value = (Boolean) this.flags
                .get((Object) new Character(Character.toLowerCase(flag_name)));
        if (flag_value != null)
            return flag_value.booleanValue();
        return false;
    }

}
