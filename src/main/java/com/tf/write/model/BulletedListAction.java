/*
 * Toggles a bulleted list on the selection. It reads the list format of the paragraph at the
 * selection start, then removes lists from every selected range, or from start..end when there are
 * no ranges. Unless that paragraph was already in a bullet list, it builds a bullet template and
 * applies it. All of this runs in one edit between beginEdit and endEdit.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Toggles a bulleted list on the selected paragraphs: paragraphs of a bulleted list leave it,
 * others are put in a new bulleted list.
 */
public class BulletedListAction extends StyledEditorAction {
    /** The number format of a bullet. */
    static final int BULLET = 23;

    public BulletedListAction() {
        super("bulleted-list");
    }

    public void actionPerformed(ActionEvent ae) {
        DocumentContext pane = getTargetPane(ae);
        if (pane == null) {
            return;
        }
        XMLDocument doc = (XMLDocument) pane.getDocument();
        DefaultStyleProvider styles = doc.getStyleProvider();
        TextRange[] selection = pane.getSelectedRanges();
        int start = pane.getSelectionStart();
        int end = pane.getSelectionEnd();
        // Read before removeList runs, so the toggle decides from the list the paragraph had
        // before this action changed it.
        ListFormat lf = ModelProperties.getListFormat(doc.getParagraphElement(start).getAttributes(), styles);
        doc.beginEdit(start);
        try {
            if (selection != null && selection.length > 0) {
                for (int i = 0; i < selection.length; i++) {
                    ListUtil.removeList(selection[i].getStart(), selection[i].getEnd(), doc);
                }
            } else {
                ListUtil.removeList(start, end, doc);
            }
            // A null format means the paragraph was in no list; it then gets bullets, as a
            // paragraph in a numbered list does, while one in a bullet list is left without a
            // list.
            if (lf == null || !ListUtil.isBulletList(ListUtil.getListDefinition(styles, lf))) {
                ListDefinition bullets = ListUtil.getDefaultTemplate();
                for (int i = 0; i < ListDefinition.LEVEL_COUNT; i++) {
                    ListLevel level = bullets.getLevel(i);
                    level.setNumberFormat(BULLET);
                    // The bullet characters cycle by level: levels 0, 3, 6 get U+2022, levels 1,
                    // 4, 7 get "o", and levels 2, 5, 8 get U+25AA.
                    level.setLevelText(i % 3 == 0 ? "\u2022" : i % 3 == 1 ? "o" : "\u25aa");
                    if (level.getRunAttributes() == null) {
                        level.setRunAttributes(ListUtil.getDefaultRunAttributes(styles));
                    }
                }
                ListUtil.applyList(pane, bullets, false, -1, 0, new int[ListDefinition.LEVEL_COUNT], selection);
            }
        } finally {
            // In finally, so the edit is closed even if removing or applying the list throws.
            doc.endEdit();
        }
    }
}
