/*
 * Fills the style named "default" with a base text direction, font size and per-script font names,
 * and sets a font hint when the system's default font supports Asian scripts. Nothing happens if
 * no such style exists.
 */
package com.tf.write.model;

import com.tf.write.model.util.FontUtils;

/**
 * Style provider that sets the attributes of the "default" style.
 */
public class DefaultStyleProvider extends BaseStyleProvider {

  public void applyDefaults() {

    final Style normal = getStyle("default");
    if (normal != null) {

      normal.setAttribute(ModelProperties.TEXT_DIRECTION, new Integer(0), false);
      normal.setAttribute(ModelProperties.FONT_SIZE, new Integer(20), false);
      normal.setAttribute(ModelProperties.ASCII_FONT, "Times New Roman", false);
      normal.setAttribute(ModelProperties.EAST_ASIAN_FONT, "바탕", false);
      normal.setAttribute(ModelProperties.COMPLEX_SCRIPT_FONT, "Times New Roman", false);
      normal.setAttribute(ModelProperties.HIGH_ANSI_FONT, "Times New Roman", false);
      // A null name from the font utility skips the hint.
      String stdFontName = FontUtils.getDefaultFontName();
      if (stdFontName != null && FontUtils.supportsAsianScripts(stdFontName)) { // the default system font supports Asian scripts
        normal.setAttribute(ModelProperties.FONT_HINT, new Integer(1), false);
      }
    }
  }
}
