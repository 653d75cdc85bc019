/*
 * Editor action that redraws the current selection: several selected ranges are selected again
 * through a fresh edit session, otherwise the document is refreshed and the position is set to the
 * selection start; the view is repainted in both cases.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.BaseAction;

/**
 * 
 * @x.class.modifiers public
 */
public class SelectionRefreshAction extends BaseAction
{

    public void actionPerformed(ActionEvent aEvent)
    {
        DocumentContext inner = getDocument(aEvent);
        XMLDocument xdoc = (XMLDocument) inner.getDocument();

        // The ranges are read before a new session is created so they can be selected again
        // afterwards.
        TextRange range[] = inner.getSelectedRanges();
        EditSession session = EditSession.getSession(inner, false);

        EditSession s = EditSession.create(inner, false);
        
        // Only more than one range takes the reselect path; null, empty or single-range selections
        // refresh the whole document instead.
        if (range != null && range.length > 1)
        {
            s.selectRanges(range);
        }
        else
        {
            xdoc.refresh();
            s.setPosition(inner.getSelectionStart(), false);
            range = null;
        }

        inner.repaint();

        range = null;
        session = null;
        inner  = null;
    }

}
