/*
 * Pairs a keystroke with the name of the command it triggers, in public fields.
 */
package com.tf.write.model;

import javax.swing.KeyStroke;

public class KeyBinding {
  public KeyStroke keyStroke;
  public String command;

  public KeyBinding(KeyStroke keyStroke, String command) {
    this.keyStroke = keyStroke;
    this.command = command;
  }
}
