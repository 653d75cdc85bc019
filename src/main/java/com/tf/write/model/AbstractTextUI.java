/*
 * Abstract base for text UI delegates; it adds nothing to Swing's BasicTextUI.
 */
package com.tf.write.model;

import javax.swing.plaf.basic.BasicTextUI;

public abstract class
AbstractTextUI extends BasicTextUI {
}
