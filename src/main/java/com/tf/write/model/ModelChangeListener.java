/*
 * Keeps a DocumentCaret in step with its document. It blinks the caret on timer ticks, shifts the
 * dot and mark when text is inserted or removed, and resets the dot after an undo or redo of
 * element changes. It also moves its own listener registration when the model property changes.
 * Every handler reads and writes the caret's fields directly (dot, mark, biases, visibility). When
 * the dot and mark end up apart, the mark is placed first with moveCaret and the dot is set after
 * it. Each offset-shifting path ends with clampCaretOf.
 */
package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ViewEvent;

/** 
 * This class gets events from the model it is associated with,
 * and updates the caret.
 */
class ModelChangeListener implements PropertyChangeListener, DocumentListener2, ActionListener, Highlighter {

    /** The caret this listener updates. */
    private final DocumentCaret textModel;

    /**
     * The caret is fixed for the listener's lifetime, and every handler changes it.
     */
    ModelChangeListener(DocumentCaret dModel) {
        textModel = dModel;
    }

    /**
     * Toggles the visibility of the caret.
     * A hidden caret without size is shown once its bounds can be computed.
     */
    public void actionPerformed(ActionEvent ev) {
        // A caret with a selection does not blink, so its visibility stays as it is.
        if (textModel.hasSelection()) {
            return;
        }
        if (!textModel.caretVisible) {
            // A hidden caret with zero width or height has no bounds yet, so it computes them from
            // the dot and its bias instead of toggling. If that gives a nonzero rectangle, the
            // caret is made visible outright.
            if (textModel.width == 0 || textModel.height == 0) {
                if (textModel.component != null) {
                	EditorUI vl = textModel.component.getEditorUI();
                    try {
                        Rectangle r = null;
                        r = vl.modelToView(textModel.component, textModel.dot, textModel.dotBias);
                        // An empty rectangle or a failed lookup falls through to the plain toggle
                        // below.
                        if (r == null || r.width == 0 || r.height == 0) {
                            ;
                        } else {
                            textModel.setCaretVisible(true);
                            return;
                        }
                    } catch (ErrorCodeException ex) {
                        ;
                    }
                }
            }
        }
        textModel.caretVisible = !textModel.caretVisible;
        textModel.repaintCaret();
    }

    
    /**
     * Updates the caret position in order to follow the model edit.
     */
    public void onInsert(ViewEvent ev) {
        // Edits are followed only when the caret is active or the call is on the event dispatch
        // thread.
        if (!textModel.active && !SwingUtilities.isEventDispatchThread()) {
            return;
        }
        int iOffset = ev.getOffset();
        int iLength = ev.getLength();

        int iDot = textModel.dot;
        // bit 1: the dot moved, bit 2: the mark moved
        int iStatus = 0;
        // For element changes the dot goes just past the inserted range, and the shifting below is
        // skipped. After an undo or redo outside headers and footers, the dot is also pushed past
        // them.
        if (ev instanceof ElementChangeEvent) {
        	// (an undo or redo that brings back text before a section's headers and footers leaves the dot past them)
        	textModel.setDot(((ElementChangeEvent) ev).isUndoRedo() && !ModelBase.MoveAction.inHeaderFooter(textModel.component, iOffset)
        	        ? ModelBase.MoveAction.pastHeaderFooter(textModel.component, iOffset + iLength) : iOffset + iLength);
        	return;
        }

        // Positions at or after the insertion point shift by its length. For example, with dot 10,
        // inserting 3 characters at 10 gives 13, while a dot at 9 stays put.
        if (iDot >= iOffset) {
            iStatus |= 1;
            iDot += iLength;
        }

        int iMark = textModel.mark;
        if (iMark >= iOffset) {
            iStatus |= 2;
            iMark += iLength;
        }
        if (iStatus != 0) {
            // should maintain the previous association
            Direction biasOfDot = textModel.dotBias;
            // When the dot sat exactly at the insertion point, its bias comes from the character
            // now before the new dot. It is forward after a newline and backward otherwise, and a
            // failed read counts as no newline.
            if (textModel.dot == iOffset) {
                ContentHost cvDoc = textModel.component.getDocument();
                boolean bNewLine = false;
                try {
                    TextIterator itx = new TextIterator();
                    cvDoc.getText(iDot - 1, 1, itx);
                    bNewLine = (itx.length > 0 && itx.text[itx.begin] == '\n');
                } catch (ErrorCodeException e) {
                    ;
                }
                if (bNewLine) {
                    biasOfDot = Direction.FORWARD;
                } else {
                    biasOfDot = Direction.BACKWARD;
                }
            }
            // A collapsed caret moves as one. Otherwise the mark moves first, and the dot is set
            // with its bias only if the dot then sits on the mark, which leaves a selection.
            if (iMark == iDot) {
                textModel.moveCaret(iDot, biasOfDot);
                DocumentCaret.clampCaretOf(textModel);
            } else {
                textModel.moveCaret(iMark, textModel.markBias);
                if (textModel.getDot() == iMark) {
                	textModel.setDotWithBias(iDot, biasOfDot);
                }
                DocumentCaret.clampCaretOf(textModel);
            }
        }
    }


    /**
     * Updates the caret position in order to follow the model edit.
     */
    public void onRemove(ViewEvent ev) {
        if (!textModel.active && !SwingUtilities.isEventDispatchThread()) {
            return;
        }
        int iStart = ev.getOffset();
        int iEnd = iStart + ev.getLength();
        int iDot = textModel.dot;
        // bit 1: the dot bias needs resolving, bit 2: the mark bias needs resolving
        int iStatus = 0;
        // Element changes put the dot at the start of the removed range and skip the shifting
        // below.
        if (ev instanceof ElementChangeEvent) {
        	textModel.setDot(iStart);
        	return;
        }

        // A dot at or past the removed end shifts back by the removed length; for example,
        // removing 5..8 moves dot 12 to 9. A dot inside the range collapses to its start and is
        // flagged for bias resolution.
        if (iDot >= iEnd) {
            iDot -= iEnd - iStart;
            if (iDot == iEnd) {
                iStatus |= 1;
            }
        } else if (iDot >= iStart) {
            iDot = iStart;
            iStatus |= 1;
        }
        int iMark = textModel.mark;
        if (iMark >= iEnd) {
            iMark -= iEnd - iStart;
            if (iMark == iEnd) {
                iStatus |= 2;
            }
        } else if (iMark >= iStart) {
            iMark = iStart;
            iStatus |= 2;
        }
        // A collapsed result moves as one caret with its bias adjusted. setRangeChanged brackets
        // the move and is reset in finally even if the move throws.
        if (iMark == iDot) {
        	DocumentCaret.setRangeChanged(textModel, true);
            try {
                textModel.moveCaret(iDot, textModel.adjustBias(iDot, textModel.dotBias, textModel.dotValid));
            } finally {
            	DocumentCaret.setRangeChanged(textModel, false);
            }
            DocumentCaret.clampCaretOf(textModel);
        } else {
            Direction dotBias = textModel.dotBias;
            Direction markBias = textModel.markBias;
            // Only flagged ends get adjusted biases: status 1 adjusts the dot, 2 the mark, and 3
            // both.
            if (iStatus == 1) {
                dotBias = textModel.adjustBias(iDot, dotBias, textModel.dotValid);
            } else if (iStatus == 0) {
                ;
            } else if (iStatus == (1 | 2)) {
                dotBias = textModel.adjustBias(iDot, dotBias, textModel.dotValid);
                markBias = textModel.adjustBias(textModel.mark, markBias, textModel.markValid);
            } else if (iStatus == 2) {
                markBias = textModel.adjustBias(textModel.mark, markBias, textModel.markValid);
            }
            textModel.moveCaret(iMark, markBias);
            if (textModel.getDot() == iMark) {
            	textModel.setDotWithBias(iDot, dotBias);
            }
            DocumentCaret.clampCaretOf(textModel);
        }
    }

    public void onBlockChange(ViewEvent ev) {
        // Block changes are ignored until the view is ready.
        if (!textModel.component.isViewReady()) {
            return;
        }
        
        // After an undo or redo, the dot goes to the change offset if the current dot is in a
        // header or footer. Otherwise it goes to the first position past the headers and footers
        // at that offset.
        if (ev instanceof ElementChangeEvent && ((ElementChangeEvent) ev).isUndoRedo()) {
        	// reset caret position; from the text, past the headers and footers a section starts with
	       	textModel.setDot(ModelBase.MoveAction.inHeaderFooter(textModel.component, textModel.dot) ? ev.getOffset()
	       	        : ModelBase.MoveAction.pastHeaderFooter(textModel.component, ev.getOffset()));
        	return;
        }
    }


    public ModelChangeEvent getSource() {
        return textModel;
    }

    public void handleChange(int dot, Direction bias) {
        textModel.handleChange(dot, bias);
    }

    public void handleUpdate(int dot, Direction bias) {
        textModel.handleUpdate(dot, bias);
    }

    public void propertyChange(PropertyChangeEvent ev) {
        Object oldVal = ev.getOldValue();
        Object newVal = ev.getNewValue();
        // Only changes whose old or new value is a ContentHost are handled. The dot returns to 0,
        // and this listener moves from the old host to the new one, skipping whichever side is
        // null.
        if (oldVal instanceof ContentHost || newVal instanceof ContentHost) {
            // move the caret to the start of the new model
            textModel.setDot(0);
            if (oldVal != null) {
                ((ContentHost) oldVal).removeListener(this);
            }
            if (newVal != null) {
                ((ContentHost) newVal).addListener(this);
            }
        }
    }
}
