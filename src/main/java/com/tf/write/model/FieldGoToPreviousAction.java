/*
 * Selects the nearest field at or before the caret. It walks backward through run elements and, at
 * the first run whose field character has type 0, selects that field's range from its start to its
 * end.
 */
package com.tf.write.model;

import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldRange;

import java.awt.event.ActionEvent;

public class FieldGoToPreviousAction extends DocumentAction {

  public FieldGoToPreviousAction() {
    super("FieldGoToPrevious");
  }

  public void actionPerformed(ActionEvent e) {
    // extract the editor as the target of the action
    DocumentContext dc = (DocumentContext) getTargetFrom(e);
    
    int start = 0;
    int offset = 0;
    
    if(dc.getDot() != dc.getMark()) {
      offset = dc.getDot() - 1;
    } else {
      offset = dc.getDot();
    }
    
    XMLDocument document = (XMLDocument) dc.getDocument();
    FieldCharacter info = null;
    Element pe = null;
    FieldRange pos = null;
    
    while(offset >= 0) {
      pe = document.findTagAt(offset, XML.Tag.RUN);
      
      if(pe == null) {
        offset--;  
        continue;
      }
      
      info = ModelProperties.getFieldCharacter(pe.getAttributes());
      if(info != null && info.getType() == 0) {
        pos = FieldFactory.findFieldRange(pe.getStartOffset(), dc);
        dc.getCaret().setDot(pos.start);
        dc.getCaret().extendTo(pos.end);
        break;
      }
      
      // Jumping to one before the run's start skips the rest of that run, so each run is checked
      // once. Offsets with no run step back one at a time until the walk passes 0 with nothing
      // selected.
      offset = pe.getStartOffset() - 1;
    }
  }
}
