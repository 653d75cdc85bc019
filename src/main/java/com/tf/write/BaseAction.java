package com.tf.write;

import com.tf.write.model.DocumentContext;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base of the registered actions. The frame and document an event is for are found from its
 * source: a frame, a document context, a component inside a frame (or a popup of one), or else
 * the frame that owns the action.
 */
public abstract class BaseAction extends WriteAction implements ActionRules {
    private WriteFrameApi owner;

    void setOwner(WriteFrameApi owner) {
        this.owner = owner;
    }

    public WriteFrameApi getWriteView(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        if (source instanceof WriteFrameApi) {
            return (WriteFrameApi) source;
        }
        if (source instanceof DocumentContext && ((DocumentContext) source).getEditor() != null) {
            return ((DocumentContext) source).getEditor();
        }
        for (Component c = source instanceof Component ? (Component) source : null; c != null; ) {
            Window w = SwingUtilities.getWindowAncestor(c);
            if (w instanceof WriteFrameApi) {
                return (WriteFrameApi) w;
            }
            Component parent = c.getParent();
            c = parent instanceof JPopupMenu ? ((JPopupMenu) parent).getInvoker() : parent;
        }
        if (owner == null && DocumentContext.getCurrent() != null) {
            return DocumentContext.getCurrent().getEditor();
        }
        return owner;
    }

    /** The editor of the event's frame. */
    public EditorFrame getViewContext(ActionEvent e) {
        WriteFrameApi view = getWriteView(e);
        return view == null ? null : view.getEditor();
    }

    public DocumentContext getDocument(ActionEvent e) {
        if (e != null && e.getSource() instanceof DocumentContext) {
            return (DocumentContext) e.getSource();
        }
        EditorFrame editor = getViewContext(e);
        return editor == null ? DocumentContext.getCurrent() : editor.getDocumentContext();
    }

    public DocumentContext getActionContext(ActionEvent e) {
        return getDocument(e);
    }

    public DocumentContext getViewModel(ActionEvent e) {
        return getDocument(e);
    }

    /** Enabled (1) while the frame shows a document, else 0. */
    public int getAvailability(WriteFrameApi view) {
        return view != null && view.getEditor() != null && view.getEditor().getDocumentContext() != null ? 1 : 0;
    }

    public boolean isBitOneSet(int state) {
        return (state & 1) != 0;
    }
}
