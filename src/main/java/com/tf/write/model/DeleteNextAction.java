/*
 * Handles the Delete key. With a selection, it removes every selected range, from the last to the
 * first. With a bare caret, it removes the next character, a whole surrogate pair, or a whole
 * footnote or endnote reference. It first steps over bookmark marks, and it selects fields, some
 * special runs and combined runs instead of deleting them. A span ending just after the caret and
 * the last offset of a paragraph are left alone. Errors, a caret at the end of the content and a
 * non-editable pane give look-and-feel error feedback.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.UIManager;

import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldPosition;

/**
 * Deletes the selected ranges, or the character after the caret.
 */
public class DeleteNextAction extends DocumentAction {

    public DeleteNextAction() {
        super( "delete-next");
    }

    /**
     * @see Action#actionPerformed(ActionEvent)
     */
    public void actionPerformed( ActionEvent evt) {

        // get document
        DocumentContext context = getTargetFrom( evt);
        
        // do nothing if it is not editable
        if (context != null && context.isEditable()) {
            // (a selection in the text that ends where a section's headers and footers start, as a table before its last
            // paragraph, leaves the caret in the paragraph after them, as typing over it does)
            boolean text = context.getSelectionStart() != context.getSelectionEnd() && !ModelBase.MoveAction.inHeaderFooter(context, context.getSelectionStart());
            try {
                // Select All's parts of the text around the headers and footers go as typing over them takes them
                if (context.hasTextParts()) {
                    // replaceSelection(null) removes the selection's parts with nothing inserted.
                    // Returning skips the range loop below, but the finally block still runs.
                    context.replaceSelection(null);
                    return;
                }
                // When EditKeyHandler.handleDelete returns false, the action stops here without
                // error feedback; the caret fix in finally still runs.
                if (EditKeyHandler.handleDelete( evt, context) == false) {
                    return; // do nothing
                }

                // get caret and do not delete if caret is at end
                ContentHost content = context.getDocument();

                ModelChangeEvent pce = context.getCaret();
                int start = context.getSelectionStart();
                int end = context.getSelectionEnd();
                boolean noop = true;
                if ( start != end) {
                	
                	// 여러 범위를 지울 때 offset이 어긋나지 않도록 정렬한 뒤 뒤에서부터 지운다.
                	TextRange[] textranges = context.getSelectedRanges();
                	Arrays.sort(textranges);
                	
                	((DocumentController)content).beginEdit(end);
                	// (ended however the removal ends, or Undo stays off)
                	try {
                        // With the ranges sorted as 5..8 then 20..25, deleting 20..25 first leaves
                        // 5..8 in place. The other way round would move the second range to
                        // 17..22.
                        for (int i = textranges.length -1; i >=0 ; i--) {
                        	TextRange range = textranges[i];
                            EditKeyHandler.deleteBetween( range.getStart(), range.getEnd(), (DocumentContext)context);
                        }
                	} finally {
                        ((DocumentController)content).endEdit();
                	}
                    noop = false;
                }
                else if (start < content.getLength()) {
                    // Reached only with no selection and a caret before the end of the content. A
                    // caret at the end leaves noop true and gets error feedback.
                    XMLDocument doc = (XMLDocument) context.getDocument();
                    DocumentContext contextImpl = ((DocumentContext)context);
                    // a bookmark mark is passed over, so Delete takes the character after it
                    if (EditKeyHandler.isBookmarkMark(doc, start)) {
                        // The caret moves one past the mark and the whole action runs again from
                        // there, so several marks in a row are skipped one at a time. The outer
                        // call's finally block runs after the inner one.
                        contextImpl.setCaretPosition(start + 1);
                        actionPerformed(evt);
                        return;
                    }
                    Element e = doc.findTagAt(start, XML.Tag.RUN);
                    // At a field run, the type values 0, 1 and 2 each pick a FieldFactory lookup
                    // that starts from the run's start offset. A field found with start >= 0 and
                    // end > 0 is selected, and nothing is deleted. A null info, an unknown type or
                    // a field that is not found falls through to the removal below.
                    if (ModelProperties.isFieldRun(e.getAttributes())) {
                        FieldInfo2 info = ModelProperties.getFieldInfo(e.getAttributes());
                        FieldPosition pos = null;
                        if (info != null) {
                            if (info.getType() == 0) {
                                pos = FieldFactory.findFieldFromBegin(e.getStartOffset(), contextImpl);
                            } else if (info.getType() == 1) {
                                pos = FieldFactory.findFieldFromSeparator(e.getStartOffset(), contextImpl);
                            } else if (info.getType() == 2) {
                                pos = FieldFactory.findFieldFromEnd(e.getStartOffset(), contextImpl);
                            }
                            if (pos != null && pos.start >= 0 && pos.end > 0) {
                                contextImpl.select(pos.start, pos.end);
                                return;
                            }
                        }
                        
                    } else {
                        Element boundary = doc.getSpanElement(start);
                        if (boundary == null) {
                            boundary = doc.getSpanElement(start);
                        }
                        
                        if (boundary != null) {
                            // A span that ends one past the caret is not deleted into; the action
                            // returns without error feedback.
                            if (boundary.getEndOffset() == start+1) {
                            	return;
                            }
                        } else {
                            int runType = ModelProperties.getRunType(e.getAttributes());
                            // Run types 16 and 17 are not deleted one character at a time.
                            // Instead, the selection extends from the caret to the end of the span
                            // that holds the next offset.
                            if (runType == 16) {
                            	contextImpl.select(start, doc.getSpanElement(start+1).getEndOffset());
                            	return;
                            } else if (runType == 17) {
                            	contextImpl.select(start, doc.getSpanElement(start+1).getEndOffset());
                            	return;
                            } else if (start == e.getStartOffset()) {
                                // Check if it is not a combined run
                                Element e2 = doc.getSpanElement(start - 1);
                                if (e2 == null) {
                                    e2 = doc.getSpanElement(start - 1);
                                }
                                if (e2 != null && e2.getParentElement() == e.getParentElement() && ModelProperties.isCombinedRun(e2.getAttributes())) {
                                	contextImpl.select(e2.getStartOffset()-1, e.getEndOffset());
                                	return;
                                }
                            }
                        }
                        e = doc.findTagAt( start, XML.Tag.PARAGRAPH);
                        // Delete at the last offset of the paragraph does nothing and returns
                        // without error feedback.
                        if (e != null && start == e.getEndOffset()-1) {
                        	return;
                        }
                    }
                    int len = 1;
                    if (start < content.getLength()-1) {
                        String testString = content.getText( start, 2);
                        char c1 = testString.charAt( 0);
                        char c2 = testString.charAt( 1);

                        // A high surrogate followed by a low surrogate, for example 0xD83D then
                        // 0xDE00, is one code point, so both chars are removed together.
                        if ((c1 >= 0xD800 && c1 <= 0xDBFF) && (c2 >= 0xDC00 && c2 <= 0xDFFF))
                            len = 2;
                    }
                    // a footnote or endnote starting at the caret is its reference: it is removed whole
                    Element note = doc.getFootnoteElement(start) != null ? doc.getFootnoteElement(start) : doc.getEndnoteElement(start);
                    if (note != null && note.getStartOffset() == start) {
                        // For a note spanning offsets 10 to 14 with the caret at 10, len becomes
                        // 4.
                        len = note.getEndOffset() - start;
                    }
                    DocumentAction.applyToRange( contextImpl, start, len);
                    content.remove( start, len);

                    noop = false;
                }
                if (noop) {
                    // Only an empty selection at or past the end of the content gets here with
                    // noop still true.
                    UIManager.getLookAndFeel().provideErrorFeedback(context);
                }
            } catch (ErrorCodeException exception) {
                UIManager.getLookAndFeel().provideErrorFeedback(context);
            } finally {
                // Runs on every exit from the try, including the early returns. After a text
                // selection is deleted, the caret may sit in header and footer parts and is moved
                // past them. The caret is set only if the position actually changes.
                int p = text ? ModelBase.MoveAction.pastHeaderFooter(context, context.getCaretPosition()) : context.getCaretPosition();
                if (p != context.getCaretPosition()) {
                    context.setCaretPosition(p);
                }
            }
        } else {
            // A null context or a read-only pane deletes nothing and only gives error feedback.
            UIManager.getLookAndFeel().provideErrorFeedback(context);
        }
    }
    
    
}
