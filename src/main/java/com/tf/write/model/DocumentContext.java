package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.PageChangeEvent;

/**
 * The editor component (a JTextComponent analogue): it shows one document through its editor UI,
 * holds the caret and its selection ranges, the editor kit (DocumentModel) with its actions and
 * keymap, and a back-pointer to the frame that owns it.
 */
public class DocumentContext extends JComponent {
    private static DocumentContext current;

    private ContentHost document;
    private DocumentModel model;
    private DocumentCaret caret;
    private EditorUI editorUI;
    private WriteFrameApi editor;
    private boolean editable = true;

    public DocumentContext() {
    }

    /** The editor that last had the focus. */
    public static DocumentContext getCurrent() {
        return current;
    }

    public ContentHost getDocument() {
        return document;
    }

    public DocumentModel getModel() {
        return model;
    }

    public ModelBase getEditorKit() {
        return model;
    }

    public DocumentCaret getCaret() {
        return caret;
    }

    public EditorUI getEditorUI() {
        return editorUI;
    }

    /** The frame that owns this editor. */
    public WriteFrameApi getEditor() {
        return editor;
    }

    public void setEditor(WriteFrameApi editor) {
        this.editor = editor;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getCaretPosition() {
        return caret == null ? 0 : caret.getDot();
    }

    public void setCaretPosition(int position) {
        caret.setDot(position);
    }

    public void moveCaretPosition(int position) {
        caret.extendTo(position);
    }

    public int getSelectionStart() {
        return caret == null ? 0 : Math.min(caret.getDot(), caret.getMark());
    }

    public int getSelectionEnd() {
        return caret == null ? 0 : Math.max(caret.getDot(), caret.getMark());
    }

    public TextRange[] getSelectedRanges() {
        return caret == null ? new TextRange[0] : caret.getRanges();
    }

    public void select(int start, int end) {
        setCaretPosition(start);
        moveCaretPosition(end);
    }

    public void addCaretListener(CaretListener l) {
        listenerList.add(CaretListener.class, l);
    }

    public void removeCaretListener(CaretListener l) {
        listenerList.remove(CaretListener.class, l);
    }

    protected void fireCaretUpdate(PageChangeEvent e) {
        for (CaretListener l : listenerList.getListeners(CaretListener.class)) {
            l.caretChanged(e);
        }
    }

    // --- editor: members the editing helper adds go above this line ---
    // --- view: members the layout helper adds go above this line ---
    // --- frame: members the main-window helper adds go above this line ---
    // --- dialogs: members the dialogs helper adds go above this line ---
    // --- actions: members the actions helper adds go above this line ---
    // --- fields: members the fields helper adds go above this line ---
}
