package com.tf.write.model;

/**
 *
 * Class for Fields.
 *
 */
public class FieldInfo2 {

  /**
   * Indexed by the TYPE_ constants, so the order must stay 0, 1, 2.
   */
  public static final String[] TYPE_NAMES = { "begin", "separate", "end" };

  /**
   * Indexed by STATE_ON (0) and STATE_OFF (1), so the order must match.
   */
  public static final String[] STATE_NAMES = { "on", "off" };
  /**
   * Represents internal value is not set or not used.
   */
  public static final int NO_VALUE = -1;

  /**
   * Represents beginning field.
   */
  public static final int TYPE_BEGIN = 0;

  /**
   * Represents separate field.
   */
  public static final int TYPE_SEPARATE = 1;

  /**
   * Represents end field.
   */
  public static final int TYPE_END = 2;

  /**
   * Represents that form field is on.
   */
  public static final int STATE_ON = 0;

  /**
   * Represents that form field is off.
   */
  public static final int STATE_OFF = 1;

  /**
   * Type of field. Default value is <code>FieldInfo2.TYPE_BEGIN</code>.
   */
  private int type;

  /**
   * State of field. Default value is <code>FieldInfo2.STATE_OFF</code>
   */
  private int state;

  /**
   * Field instruction text. Default value is null.
   */
  private String text = null;
  
  /**
   * Locked flag of the field. Default value is false.
   */
  private boolean locked = false;

  /**
   * Construct a FieldInfo2 with <code>TYPE_BEGIN</code> as type and
   * <code>STATE_OFF</code> as state.
   */
  public FieldInfo2() {
    type = TYPE_BEGIN;
    state = STATE_OFF;
  }

  /**
   * Get type of field. Returns one of <code>TYPE_BEGIN</code>,
   * <code>TYPE_SEPARATE</code>, or <code>TYPE_END</code>.
   */
  public int getType() {
    return type;
  }

  /**
   * Get state of field. Returns one of <code>STATE_ON</code>,
   * <code>STATE_OFF</code>, or <code>NO_VALUE</code>.
   */
  public int getState() {
    return state;
  }

  /**
   * Get text of the field.
   */
  public String getText() {
    return text;
  }

  /**
   * Set type of the field. Type is one of <code>TYPE_BEGIN</code>,
   * <code>TYPE_SEPARATE</code>, or <code>TYPE_END</code>.
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * Set state of the field. State is one of <code>STATE_ON</code>,
   * <code>STATE_OFF</code>, or <code>NO_VALUE</code>.
   */
  public void setState(int state) {
    this.state = state;
  }

  /**
   * Set text of the field.
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * Returns string representation of FieldInfo2.
   * <pre>
   * "text : type : state"
   * ex) "123" : begin : on"
   * </pre>
   */
  public String toString() {
    // Both array lookups need type in 0..2 and state in 0..1. A state of NO_VALUE (-1) is
    // shown as its number instead of being looked up.
    return text + " : " + TYPE_NAMES[type] + " : "
        + (state == NO_VALUE ? String.valueOf(state) : STATE_NAMES[state]);
  }

  public boolean isLocked() {
    return locked;
  }
  
  public void setLocked(boolean locked) {
    this.locked = locked;
  }
  
  /**
   * Builds a new FieldInfo2 without calling super.clone. A non-null text is copied into a new
   * String instance; a null text stays null.
   */
  public Object clone() {
    FieldInfo2 newFi = new FieldInfo2();
    newFi.setLocked(isLocked());
    newFi.setType(getType());
    if (getText() != null) {
      newFi.setText(new String(getText()));
    }
    newFi.setState(getState());
    return newFi;
  }
}
