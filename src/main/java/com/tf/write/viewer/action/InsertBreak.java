package com.tf.write.viewer.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.write.BaseAction;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.InsertSectionBreakAction2;
import com.tf.write.model.XmlInsertAction;
import com.tf.write.resource.MessageResources;
import com.tf.write.resource.ResourceBundleUtil;

/**
 * Insert > Break: asks for the kind of break and inserts it at the caret. Page and column breaks
 * go in as the reader reads w:br; section breaks through the model's "insertSectionBreak", whose
 * break kinds are next page, continuous, even page and odd page.
 */
public class InsertBreak extends BaseAction {
    private static final String[] KINDS = {"IDMS_PAGE_BREAK_STRING", "IDMS_COLUMN_BREAK_STRING",
            "IDMS_SECTION_NEXTPAGE_BREAK_STRING", "IDMS_SECTION_CONTINUOUS_BREAK_STRING",
            "IDMS_SECTION_EVENPAGE_BREAK_STRING", "IDMS_SECTION_ODDPAGE_BREAK_STRING"};

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getDocument(e);
        if (!isBitOneSet(getAvailability(getWriteView(e))) || context == null) {
            return;
        }
        String[] labels = new String[KINDS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = MessageResources.getString(KINDS[i]);
        }
        Object choice = JOptionPane.showInputDialog((Component) getWriteView(e), null,
                (String) ResourceBundleUtil.getResources().get("InsertBreak"), JOptionPane.QUESTION_MESSAGE, null,
                labels, labels[0]);
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(choice)) {
                insert(context, i);
            }
        }
        context.requestFocus();
    }

    /** Inserts the break of the given kind (an index of KINDS) at the caret. */
    public static void insert(DocumentContext context, int kind) {
        ActionEvent event = new ActionEvent(context, ActionEvent.ACTION_PERFORMED, KINDS[kind]);
        if (kind < 2) {
            XmlInsertAction insert = new XmlInsertAction("insert-break-" + kind);
            insert.setContent(("<w:r><w:br w:type=\"" + (kind == 0 ? "page" : "column") + "\"/></w:r>").getBytes());
            insert.actionPerformed(event);
        } else {
            InsertSectionBreakAction2 insert = new InsertSectionBreakAction2();
            insert.setBreakType(kind - 2);
            insert.actionPerformed(event);
        }
    }
}
