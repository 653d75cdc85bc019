/*
 * Named style that is also a field attribute set; its properties, flags and options can be set
 * with or without notifying registered change listeners, and it can apply itself to an attribute
 * map.
 */
package com.tf.write.model;

import javax.swing.event.ChangeListener;

public interface Style extends FieldAttrSet {

    public String getName();

    String getDisplayName();

    public void setProperty(Object key, Object value, boolean notify);

    public void setFlag(Object key, boolean notify);

    public void setOption(AttributeMap attrs, boolean replace);

    void addChangeListener(ChangeListener l);

    void removeChangeListener(ChangeListener l);

    void apply(AttributeMap attrs);

    AttributeMap getAttributes();

}
