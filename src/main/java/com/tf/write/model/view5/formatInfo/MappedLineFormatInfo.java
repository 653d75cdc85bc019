/*
 * Line info that also carries a property map, created lazily on the first addProperties call.
 */
package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;

import java.util.HashMap;

// Line format info that carries an additional property map.
public class MappedLineFormatInfo extends FormatLineInfo {
    protected void copyMappedFrom(MappedLineFormatInfo anotherFormatInfo) {
        super.copyFrom(anotherFormatInfo);
        // The map is shared by reference, so later additions through either object show in both.
        properties = anotherFormatInfo.properties;
    }

    /**
     * Builds a mapped copy of a plain line with the same element and bounds; no properties are
     * carried over.
     */
    public static MappedLineFormatInfo copyOf(FormatLineInfo src) {
        MappedLineFormatInfo dst = new MappedLineFormatInfo(src.element, src.getStart(), src.getEnd());
        dst.copyFrom(src);
        return dst;
    }

    public MappedLineFormatInfo(Element element, int start, int end) {
        super(element, start, end);
    }

    private HashMap properties;

    public void addProperties(HashMap properties) {
        if (this.properties == null) {
            this.properties = new HashMap();
        }
        // Entries whose key already exists overwrite the old value.
        this.properties.putAll(properties);
    }

    public HashMap getProperties() {
        return properties;
    }

    public boolean hasProperties() {
        return (properties != null && properties.size() > 0);
    }
}
