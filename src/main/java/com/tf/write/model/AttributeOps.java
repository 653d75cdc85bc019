package com.tf.write.model;

import java.util.Enumeration;

/**
 * Operations on attribute maps.
 */
public interface AttributeOps {

  /**
   * Sets an attribute
   */
  public abstract AttributeMap setAttribute(AttributeMap attrs, Object key);

  /**
   * removes attribute
   */
  public abstract AttributeMap removeAttributes(AttributeMap attrs, Enumeration keys);

  /**
   * merges attributes
   */
  public abstract AttributeMap mergeAttributes(AttributeMap attrs, AttributeMap override);
  
  /**
   * Has the same parameters as mergeAttributes and returns the result as a map.
   */
  public abstract AttributeMap subtractAttributes(AttributeMap attrs, AttributeMap override);
  
  /**
   * resets
   * @param attrs
   */
  public abstract void resetAttributes(AttributeMap attrs);
  
  /**
   * creates
   * @return a new attribute map
   */
  public abstract AttributeMap createAttributes();
  
  public abstract AttributeMap applyAttribute(AttributeMap attrs, Object key, Object value);
}
