package com.tf.write.model;

import java.awt.Font;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/** A style manager serving as a document's style provider, with the fonts of runs. */
public class BaseStyleProvider extends StyleManager {
    private final Set<String> fields = new LinkedHashSet<String>();

    /** Drops all styles but the default one, which gets its default attributes again. */
    public void reset() {
        for (Enumeration e = Collections.enumeration(Collections.list(getStyleKeys())); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (!DEFAULT_NAME.equals(name)) {
                removeStyle(name);
            }
        }
        fields.clear();
        applyDefaults();
    }

    /** Sets the attributes of the default style; the base sets none. */
    public void applyDefaults() {
    }

    /** Notes that the document uses a field of the given name. */
    public void registerField(String name) {
        fields.add(name);
    }

    public Set<String> getRegisteredFields() {
        return Collections.unmodifiableSet(fields);
    }

    public Font getFont(AttributeMap a, byte script) {
        return getFontForType(a, script);
    }

    public Font getDisplayFont(AttributeMap a, byte script) {
        return getFontForTypeUnscaled(a, script);
    }

    public Font getFontByName(AttributeMap a, String name, boolean inHeaderFooter) {
        return createFont(a, name, inHeaderFooter);
    }
}
