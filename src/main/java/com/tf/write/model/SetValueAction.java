/*
 * Applies an alignment value to the selection. A list selection sets it on the list elements; any
 * other selection sets it as a run attribute. The value is the one given at construction, unless
 * the event comes from the pane itself. In that case the action command is parsed as a decimal
 * number.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * An action that sets an integer value, taken from the action command
 * when the event comes from the pane.
 */
public class SetValueAction extends StyledEditorAction {

    private int value;
    
    public SetValueAction( String actKey, int newValue) {
        super( actKey);
        value = newValue;
    }

    /**
     * @see Action#actionPerformed(ActionEvent)
     */
    public void actionPerformed( ActionEvent evt) {
        DocumentContext pane = this.getTargetPane( evt);
        // With no target pane, nothing happens.
        if (pane != null) {
            int newValue = value;
            if(evt != null && evt.getSource() == pane){
                String content = evt.getActionCommand();
                // Command "2" gives 2. A null or non-numeric command throws NumberFormatException,
                // and the constructor's value stays.
                try {
                    newValue = Integer.parseInt(content, 10);
                } catch (NumberFormatException nfe) {
                    // ignore. go to default value
                }
            }
            
            if (EditSession.isListSelection( pane, pane.getSelectedRanges())) {
                AttributeSet as;
                as = new AttributeSetImpl();
                ModelProperties.setAlignment( as, newValue);
                XMLDocument doc = (XMLDocument) pane.getDocument();
                for (Element le : EditSession.getListElements( pane, pane.getSelectedRanges())) doc.applyToElement( le, as, false);
            } else {
                AttributeSet as = new AttributeSetImpl();
                ModelProperties.setAlignment( as, newValue);
                applyRunAttribute( pane, as, false);
            }
            
        }
    }
    
}
