/*
 * Inserts a page-number element through the base insertion action, with the paragraph tag as the
 * only entry in its tag list; actionPerformed only delegates.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class InsertPageNumberAction
extends XmlInsertAction {
  private static XML.Tag[] tags = { XML.Tag.PARAGRAPH };
  
  public InsertPageNumberAction() {
    super("insert-pagenumber-action", tags, XML.Tag.PAGE_NUMBER);
  }
  
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);    
  }
}
