package com.tf.write.model;

/** A custom document property (a child of o:CustomDocumentProperties): its name and value type. */
public class CustomProperty {
    /** The type of a property whose type is not given or not known (a string). */
    public static final int DEFAULT_TYPE = 0;

    private final String name;
    private final int type;

    public CustomProperty(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /** The property name of a tag such as "o:Client" (the tag's local name). */
    public static String toPropertyName(String tagName) {
        int colon = tagName.indexOf(':');
        return colon < 0 ? tagName : tagName.substring(colon + 1);
    }

    public String toString() {
        return name + " (" + type + ")";
    }
}
