/*
 * Swing panel that, each time it is painted, draws one line of text giving the static
 * Model.getCount() value in 11-point plain Tahoma at (20, 40).
 */
package com.tf.write.model.view5.debug;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class CountPanel
    extends JPanel {
  private Font font;

  private final Model  counter;


  // ctor ////////////////////////////////////////////////////////////////////

  CountPanel(Model counter) {
    this.counter = counter;
    font = new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$
  }


  // impl. ///////////////////////////////////////////////////////////////////

  public void paint(Graphics g) {
    // super.paint runs first, so the background and any children are drawn before the text goes on
    // top.
    super.paint(g);
    g.setColor(Color.black);
    g.setFont(font);
    g.drawString("Count : " + Model.getCount(), 20, 40); //$NON-NLS-1$
  }


}
