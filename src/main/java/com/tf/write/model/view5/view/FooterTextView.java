/*
 * Replaces where the run's text comes from. loadText looks up the sibling tagged tableEndTag one
 * position past elem's start in elem's parent, and takes the container's plain text for it.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.utils.TableNavigator;

public class FooterTextView extends TextRunView3 {
   public FooterTextView(TextLineView tlv, Element elem) {
      super(tlv, elem);
   }

   protected void loadText(Element elem) {
      Element runElem = TableNavigator.findSiblingByTag(elem.getParentElement(), elem.getStartOffset() + 1, TableNavigator.tableEndTag);
      this.text = ((EditorView)this.view.getContainer()).getText(runElem);
   }
}
