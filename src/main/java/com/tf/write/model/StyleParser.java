package com.tf.write.model;

import java.util.HashMap;

import com.tf.write.debug.DebugLog;

/**
 * This class parses style attribute strings. The result is a HashMap
 * containing the results of matching up the css attribute names to a value.
 * The value is still a string.
 */
class StyleParser {
    
    private static final int STATE_NAME = 0;
    private static final int STATE_VALUE = 1;
    public static final String FONT_FAMILY = "font-family";
    public static final String FONT_SIZE = "font-size";
    public static final String V_TEXT_REVERSE = "v-text-reverse";

    private final FontFamilyHandler handler;

    StyleParser(FontFamilyHandler h) {
        this.handler = h;
    }

    /** Parses a style into key value pairs. Pairs are separated by ;.
     *  Keys and values are separated by :
     */
    public HashMap parseStyle(String style) 
    {
        // A null style gives an empty map. Example: a:1;b:"x y" gives {a=1, b=x y}. Spaces around
        // keys are kept, and a repeated key keeps its last value.
        HashMap styleMap = new HashMap();
        if (style == null) {
            if (DebugLog.enabled) {
                DebugLog.check(false);
            }
            return styleMap;
        }

        // go through the style string
        String key = null;
        StringBuffer accumulator = new StringBuffer();
        int state = STATE_NAME;

        for (int i = 0; i < style.length(); i++) {
            char c = style.charAt(i);
            switch (state) {
                case STATE_NAME:
                    // Only the first ':' of a pair ends the key. Later colons stay in the value.
                    if (c == ':') {
                        key = accumulator.toString();
                        accumulator = new StringBuffer();
                        state = STATE_VALUE;
                    } else {
                        accumulator.append(c);
                    }
                    break;
                case STATE_VALUE:
                    // A ';' seen while reading a name is kept as text, so "abc;d:1" yields the key
                    // "abc;d".
                    if (c == ';') {
                        styleMap.put(key, accumulator.toString());
                        accumulator = new StringBuffer();
                        key = null;
                        state = STATE_NAME;
                    } else if ( c != '"') {
                        accumulator.append(c);
                    }
                    break;
            }
        }

        // in case the last name/value pair was never finished.
        if (key != null && accumulator.length() != 0) {
                styleMap.put(key, accumulator.toString());
        }
        
        return styleMap;
    }
}
