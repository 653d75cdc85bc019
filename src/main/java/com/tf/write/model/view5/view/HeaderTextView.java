/*
 * Replaces where the run's text comes from. loadText, which runs inside the base constructor,
 * takes the ancestor of elem that findAncestorByTag returns for tableEndTag and stores the
 * container's text for it.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.utils.TableNavigator;

public class HeaderTextView extends TextRunView3 {
   public HeaderTextView(TextLineView tlv, Element elem) {
      super(tlv, elem);
   }

   protected void loadText(Element elem) {
      Element runElem = TableNavigator.findAncestorByTag(elem, TableNavigator.tableEndTag);
      this.text = ((EditorView)this.view.getContainer()).getText(runElem);
   }
}
