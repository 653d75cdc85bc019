/*
 * Builds and edits a BorderInfo for a numeric border style. Two lookup tables give each style a
 * default size and border width, and a ratio of actual to default size scales both. setSize
 * updates the ratio and size, then reapplies the current mode. setMode derives borderWidth, framed
 * and shadow from the mode and the ratio, so both methods mutate the same info object. The
 * BorderInfo constructor adopts an existing record and infers its mode from the record's flags.
 */
package com.tf.write.model;

import java.awt.Color;

public class BorderOptions {
  public static final int MODE_NONE = 0;
  public static final int MODE_SINGLE = 1; // shadow
  public static final int MODE_DOUBLE = 2;
  
  private BorderInfo info;
  private int baseSize;
  private int baseWidth;
  private int mode;
  /**
   * Stays 0 when the base size is 0.
   */
  private float ratio; //< real/base size
    
  public BorderOptions() {
	    this(0);
  }
  
  public BorderOptions(int type) {
    setup(type);
  }
  
  public BorderOptions(int type, int mode) {
  	this(type);
    setMode(mode);
  }
  
  public BorderOptions(int style, int mode, int size) {
  	this(style, mode);
  	setSize(size);
  }
  
  /**
   * The color is stored directly, so unlike setColor this constructor also accepts null.
   */
  public BorderOptions(int style, int mode, int size, Color color) {
  	this(style, mode, size);
  	info.color = color;
  }
    
  public BorderOptions(BorderInfo info) {
    // A null record falls back to the defaults of style 0, which has zero size and width.
    if (info == null) {
      setup(0);
    } else {
	    this.info = info;
	    // Base size and width come from the style tables, not from the record. The ratio comes
	    // from the record's size: style 9 with size 48 gives 48/24 = 2.0.
	    this.baseSize = BorderOptions.getDefaultSize(this.info.style);
	    this.baseWidth = BorderOptions.getDefaultBorderWidth(this.info.style);
	    this.mode = computeMode();
	    if (baseSize != 0) {
	      this.ratio = (float)this.info.size/baseSize;
	    }
    }
  }
  
  /**
   * Double types start framed; every new record starts with spacing 0, no shadow and black.
   */
  public static BorderInfo createInfo(int type) {
      BorderInfo info = new BorderInfo();
      info.style = type;
      info.size = BorderOptions.getDefaultSize(type);
      info.borderWidth = BorderOptions.getDefaultBorderWidth(type);
      info.spacing = 0;
      info.framed = BorderOptions.isDoubleType(type);
      info.shadow = false;
      info.color = Color.black;
      return info;
  }
  
  /**
   * Styles not listed, such as 2 or 26, fall through to 0, the same as style 0.
   */
  public static int getDefaultSize(int style) {
    if (style == 0)  return 0;
    else if (style == 1)  return 4;
    else if (style == 4)  return 4;
    else if (style == 20)  return 4;
    else if (style == 5)  return 4;
    else if (style == 6)  return 4;
    else if (style == 7)  return 4;
    else if (style == 3)  return 4;
    else if (style == 8)  return 4;
    else if (style == 9)  return 24;
    else if (style == 10)  return 24;
    else if (style == 11)  return 24;
    else if (style == 12) return 24;
    else if (style == 13)  return 24;
    else if (style == 14)  return 24;
    else if (style == 15)  return 24;
    else if (style == 16)  return 24;
    else if (style == 17) return 6;
    else if (style == 18) return 6;
    else if (style == 19) return 24;
    else if (style == 21) return 24;
    else if (style == 22) return 24;
    else if (style == 23) return 24;
    else if (style == 24) return 6;
    else if (style == 25) return 6;
     
    return 0;
    
  }
  
  /**
   * Also keyed by style, e.g. style 14 gives 180 and style 24 gives 15; unlisted styles give 0.
   */
  public static int getDefaultBorderWidth(int style) {
    if (style == 0)  return 0;
    else if (style == 1)  return 10;
    else if (style == 4)  return 10;
    else if (style == 20)  return 10;
    else if (style == 5)  return 10;
    else if (style == 6)  return 10;
    else if (style == 7)  return 10;
    else if (style == 3)  return 30;
    else if (style == 8)  return 50;
    else if (style == 9)  return 90;
    else if (style == 10) return 90;
    else if (style == 11)  return 120;
    else if (style == 12)  return 120;
    else if (style == 13)  return 120;
    else if (style == 14)  return 180;
    else if (style == 15)  return 105;
    else if (style == 16)  return 105;
    else if (style == 17)  return 180;
    else if (style == 18)  return 60;
    else if (style == 19)  return 105;
    else if (style == 21)  return 60;
    else if (style == 22) return 120;
    else if (style == 23) return 120;
    else if (style == 24) return 15;
    else if (style == 25) return 15;
     
    return 0;
  }
    
  /**
   * Exactly six styles count as double: 9, 10, 12, 13, 15 and 16.
   */
  public static boolean isDoubleType(int type) {
    if (type == 9
        || type == 10
        || type == 12
        || type == 13
        || type == 15
        || type == 16) {
      return true;
    }
    return false;
  }
  
  /**
   * MODE_NONE scales the base width by the ratio (style 3: 30 times 1.5 gives 45). MODE_SINGLE
   * doubles that (90) and is framed only for styles 22 and 23. MODE_DOUBLE uses the unscaled base
   * width.
   */
  public void setMode(int mode) {
    if (mode == MODE_NONE) {
      info.borderWidth = Math.round(baseWidth*ratio);
      info.framed = BorderOptions.isDoubleType(info.style);
      info.shadow = false;
    } else if (mode == MODE_SINGLE) {
      info.borderWidth = Math.round(baseWidth*ratio*2);
      info.framed = (info.style == 22 
                     || info.style == 23);
      info.shadow = true;
    } else if (mode == MODE_DOUBLE) {
      info.borderWidth = baseWidth;
      info.framed = false;
      info.shadow = false;
    } else {
      // unhandled mode
      return;
    }
    // Reached only for the three known modes; an unknown mode leaves both info and the stored mode
    // unchanged.
    this.mode = mode;
  }
  
  public void setSize(int newSize) {
    // Negative sizes are ignored entirely, and mode and width stay as they were.
    if (newSize < 0) return;
    // With base size 24, a new size of 36 gives ratio 1.5 and stored size 36. With base size 0 the
    // ratio stays 0, so the stored size becomes 0 whatever was asked.
    if (baseSize != 0) {
      this.ratio = newSize/(float)baseSize;
    }
    info.size = Math.round(baseSize*ratio);
    // Reapplies the current mode so the border width follows the new ratio.
    setMode(this.mode);
  }
      
  public void setColor(Color color) {
    if (color != null) {
    	info.color = color;
    }
  }
  
  public int getMode() {
    return this.mode;
  }
  
  /**
   * Recomputes the scaled size from ratio and base size, the same rounding setSize uses for
   * info.size.
   */
  public int getWidth() {
    return Math.round(ratio*baseSize);
  }
  
  public Color getColor() {
    return info.color;
  }
  
  /**
   * The ratio starts at 1, or at 0 when the base size is 0.
   */
  private void setup(int type) {
    this.info = BorderOptions.createInfo(type);
    this.baseSize = info.size; 
    this.baseWidth = info.borderWidth;
    this.ratio = baseSize != 0 ? 1f : 0f;
    this.mode = MODE_NONE; // none
  }
  
  /**
   * Shadow wins first. A double style counts as MODE_NONE even when it is framed, and only a
   * framed non-double style maps to MODE_DOUBLE.
   */
  private int computeMode() {
    if (info.shadow) {
      return MODE_SINGLE;
    }
    if (BorderOptions.isDoubleType(info.style)) {
      return MODE_NONE;
    }
    if (info.framed) {
      return MODE_DOUBLE;
    }
    return MODE_NONE;
  }
}
