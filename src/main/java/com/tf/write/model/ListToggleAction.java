/*
 * Takes list formatting off the selected paragraphs. It prepares the edit, checks that the rows
 * may be modified, and works out the list kind of the selected ranges. When a list is selected,
 * numbered or bulleted lists are removed and mixed ones are converted. No list or an empty kind
 * changes nothing.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.BaseAction;

public class ListToggleAction extends BaseAction {

    public void actionPerformed(ActionEvent ev) {
        DocumentContext ctx = getDocument(ev);
        XMLDocument doc = (XMLDocument)ctx.getDocument();
        ctx.prepareEdit();
        ctx.getDocument();

        // This check comes after prepareEdit but before any EditSession is created, so a failure
        // here leaves the lists untouched.
        if (!RowUtil.canModify(ctx)) {
            return;
        }

        EditSession es = EditSession.create(ctx, false);
        TextRange[] ranges = ctx.getSelectedRanges();
        int listKind = es.getListKind(ranges);

        if (RowUtil.isListSelected(ctx)) {
            if (listKind == EditSession.LIST_KIND_NUMBERED) {
                es.removeList(true, ranges);
            } else if (listKind == EditSession.LIST_KIND_BULLETED) {
                es.removeList(true, ranges);
            } else if (listKind == EditSession.LIST_KIND_MIXED) {
                es.convertList(true, ranges);
            } else if (listKind == EditSession.LIST_KIND_NONE || listKind == EditSession.LIST_KIND_EMPTY) {
                // do nothing;
            }
        }
    }
}
