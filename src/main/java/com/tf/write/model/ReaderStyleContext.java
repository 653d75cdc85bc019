package com.tf.write.model;

import java.util.Hashtable;

/**
 * The styles a reader defines and looks up, kept in the document's style manager under the keys it
 * uses: paragraph styles by id, other types under "\Character\", "\Table\" or "\ListStyle\" and the
 * id. Also holds the list-definition nodes read so far.
 */
public class ReaderStyleContext {
    private final StyleManager styles;
    private final Hashtable nodes = new Hashtable();
    private final java.util.List<String> defined = new java.util.ArrayList<String>();
    private Style current;
    private String used;
    private boolean locked;

    ReaderStyleContext(StyleManager styles) {
        this.styles = styles;
    }

    private static String key(String type, String id) {
        if ("character".equals(type)) {
            return "\\Character\\" + id;
        } else if ("table".equals(type)) {
            return "\\Table\\" + id;
        } else if ("list".equals(type)) {
            return "\\ListStyle\\" + id;
        }
        return id;
    }

    /** Makes (or replaces the attributes of) the style read into attrs. */
    void defineStyle(AttributeSet attrs, String id, String type) {
        String k = key(type, id);
        Style s = styles.getStyle(k);
        if (s == null) {
            s = styles.createStyle(k, null);
        }
        if (!defined.contains(k)) {
            defined.add(k);
        }
        s.addAttributes(attrs);
        s.addAttribute(ModelProperties.STYLE_NAME, id);
        current = s;
    }

    String[] getStyleIds() {
        return defined.toArray(new String[defined.size()]);
    }

    public Style getStyle(String key) {
        return styles.getStyle(key);
    }

    public Style getStyle(String id, String type) {
        return styles.getStyle(key(type, id));
    }

    public Style getStyleOfType(String id, String type) {
        return getStyle(id, type);
    }

    /** The style of any type with this id (or name). */
    public Style findStyle(String id) {
        Style s = styles.getStyle(id);
        return s != null ? s : styles.findStyleByAnyName(id);
    }

    /** The style with this id or name, of any type. */
    public Style lookupStyle(String name) {
        Style s = findStyle(name);
        return s != null ? s : styles.findStyleIgnoringSpaces(name);
    }

    /** Makes the named style the one paragraphs read next are in. */
    public void selectStyle(String name) {
        used = name;
    }

    public Style getDefaultStyle() {
        return styles.getDefaultStyle();
    }

    public Style getDefaultCharacterStyle() {
        return styles.getDefaultParagraphFontStyle();
    }

    public Style addStyle(String name, Style base) {
        return styles.createStyle(name, base);
    }

    public void useStyle(String id) {
        used = id;
    }

    public Style getCurrentStyle() {
        return current != null ? current : getDefaultStyle();
    }

    /** The node stored under key, made on first use (as a child of parent when one is given). */
    public ContextNode getNode(String key, ContextNode parent) {
        ContextNode n = (ContextNode) nodes.get(key);
        if (n == null) {
            n = new ContextNode();
            if (parent != null) {
                n.setResolveParent(parent);
            }
            nodes.put(key, n);
        }
        return n;
    }

    /** Forgets the style last defined, before a new definition. */
    public void reset() {
        current = null;
    }

    public boolean isLocked() {
        return locked;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }
}
