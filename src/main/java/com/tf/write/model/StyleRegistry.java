/*
 * Holds a named style as one attribute set, keeping its name under nameKey and its base style
 * under resolverKey rather than in fields. Every mutator writes into that set and then fires a
 * ChangeEvent to the registered change listeners; addAttribute, setProperty and setFlag skip the
 * event when notify is false. Reads such as getAttribute, isDefined and copyAttributes go straight
 * to the set, so the owner is only stored and returned.
 */
package com.tf.write.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A named style of a {@link StyleManager}: an attribute set whose resolve parent is its base
 * style, telling its change listeners when it changes.
 */
public class StyleRegistry implements Style, java.io.Serializable {
    private final StyleManager owner;
    private final AttributeSetImpl attributes = new AttributeSetImpl();
    private final EventListenerList listeners = new EventListenerList();

    public StyleRegistry(StyleManager owner, Style parent) {
        this(owner, null, parent);
    }

    /**
     * A null name or parent is not stored at all, so getName then returns null and the set holds
     * no resolver entry.
     */
    public StyleRegistry(StyleManager owner, String name, Style parent) {
        this.owner = owner;
        if (name != null) {
            attributes.addAttribute(ModelKey.nameKey, name);
        }
        if (parent != null) {
            attributes.addAttribute(ModelKey.resolverKey, parent);
        }
    }

    public StyleManager getOwner() {
        return owner;
    }

    /**
     * Any non-null value under nameKey is turned into text with toString, so a name later written
     * through addAttribute shows here too.
     */
    public String getName() {
        Object n = attributes.getAttribute(ModelKey.nameKey);
        return n == null ? null : n.toString();
    }

    public String getDisplayName() {
        return getName();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    public ChangeListener[] getChangeListeners() {
        return listeners.getListeners(ChangeListener.class);
    }

    /**
     * One event object is shared by all listeners; getListeners hands back an array, so a listener
     * that removes itself during the loop does not disturb it.
     */
    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : getChangeListeners()) {
            l.stateChanged(e);
        }
    }

    public void setProperty(Object key, Object value, boolean notify) {
        addAttribute(key, value, notify);
    }

    /**
     * A flag is stored as Boolean.TRUE; clearing it takes removeAttribute, which always notifies.
     */
    public void setFlag(Object key, boolean notify) {
        addAttribute(key, Boolean.TRUE, notify);
    }

    /**
     * With replace set, the work goes to replaceAttributes; otherwise the entries are merged into
     * the set and listeners hear one event.
     */
    public void setOption(AttributeMap attrs, boolean replace) {
        if (replace) {
            replaceAttributes(attrs);
        } else {
            attributes.addAttributes(attrs);
            fireStateChanged();
        }
    }

    /**
     * The Style interface's default replacement runs first, and one event is fired here after it
     * returns.
     */
    public void replaceAttributes(AttributeMap attrs) {
        Style.super.replaceAttributes(attrs);
        fireStateChanged();
    }

    /**
     * Same as addAttributes: merge, then notify.
     */
    public void apply(AttributeMap attrs) {
        addAttributes(attrs);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public int getAttributeCount() {
        return attributes.getAttributeCount();
    }

    public boolean isDefined(Object key) {
        return attributes.isDefined(key);
    }

    public Object getAttribute(Object key) {
        return attributes.getAttribute(key);
    }

    public java.util.Enumeration getAttributeNames() {
        return attributes.getAttributeNames();
    }

    public AttributeMap copyAttributes() {
        return attributes.copyAttributes();
    }

    /**
     * The two-argument form always notifies, so bulk loading that must stay quiet calls the
     * three-argument form with false.
     */
    public void addAttribute(Object key, Object value) {
        addAttribute(key, value, true);
    }

    public void addAttribute(Object key, Object value, boolean notify) {
        attributes.addAttribute(key, value);
        if (notify) {
            fireStateChanged();
        }
    }

    public void addAttributes(AttributeMap attrs) {
        attributes.addAttributes(attrs);
        fireStateChanged();
    }

    public void removeAttribute(Object key) {
        attributes.removeAttribute(key);
        fireStateChanged();
    }

    public void removeAttributes(AttributeMap attrs) {
        attributes.removeAttributes(attrs);
        fireStateChanged();
    }

    public void removeAttributeNames(java.util.Enumeration names) {
        attributes.removeAttributeNames(names);
        fireStateChanged();
    }

    public String toString() {
        return "Style " + getName() + " " + attributes;
    }
}
