package com.tf.write.viewer.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.write.BaseAction;
import com.tf.write.model.DocumentContext;
import com.tf.write.resource.ResourceBundleUtil;
import com.tf.write.viewer.ui.dlg.BookmarkManager;

/**
 * Insert > Bookmark: asks for a name and sets a bookmark of that name over the selection through
 * the BookmarkManager; a bookmark of the same name is moved there. The document has the focus
 * again afterwards.
 */
public class BookMark extends BaseAction {
    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getDocument(e);
        if (!isBitOneSet(getAvailability(getWriteView(e))) || context == null) {
            return;
        }
        String name = JOptionPane.showInputDialog((Component) getWriteView(e),
                ResourceBundleUtil.getResources().get("BookMark"));
        if (name != null && name.trim().length() > 0) {
            new BookmarkManager(context).insertBookmark(name.trim());
        }
        context.requestFocus();
    }
}
