/*
 * Inserts a note at the caret, or opens note options when the caret is already in one. If the
 * caret is inside a footnote or endnote, the view's "NoteOption" action handles the event.
 * Otherwise note and table properties are read from the element at the caret, and InsertNoteDialog
 * is shown with them. Availability allows only text-run, paragraph or selection ranges, and only
 * selections that do not cross a note boundary.
 */
package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.NoteProperties;
import com.tf.write.model.RangeKind;
import com.tf.write.model.TableProperties;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.dlg.InsertNoteDialog;

import java.awt.event.ActionEvent;

/**
 * Inserts footnote to the document. 
 */
public class InsertFootnote extends BaseAction {

	public void actionPerformed(ActionEvent e) {

		if (!isBitOneSet(getAvailability(getWriteView(e))))
			return;

		DocumentContext context = getDocument(e);
		XMLDocument doc = (XMLDocument) context.getDocument();
		int offset = context.getCaretPosition();
		// Footnotes are checked first; endnotes only when no footnote contains the caret.
		Element el = doc.getFootnoteElement(offset);
		
		if(el == null) {
			el = doc.getEndnoteElement(offset);
		}
		
		if(el != null) {
			//if selection starts on/in a note,
			//the note options are displayed for the selected note.
			getWriteView(e).getActions().get("NoteOption").actionPerformed(e);
			
			return;
		}
		
		el = doc.getTagElement(offset);
		// Both property objects come from the caret's tag element. Only the number format is then
		// taken from the document-level table properties.
		NoteProperties noteProps = ModelProperties.getNoteProperties(el.getAttributes());
		TableProperties tableProps = ModelProperties.getTableProperties(el.getAttributes());
		tableProps.setNumberFormat(ModelProperties.getTableProperties(doc.getDocumentAttributes()).getNumberFormat());
		
		Element root = doc.getRootElement(0);
		// The dialog is told whether the first root holds more than one child element.
		boolean multi = root.getElementCount() > 1;
		
		InsertNoteDialog.show(getWriteView(e), noteProps, tableProps, multi);
		
	}
	
	/**
     * controller에 따라 button의 상태를 결정한다.
     * 입력 가능한 상태일때만 버튼을 enable시킨다.
	 */
	public int getAvailability(WriteFrameApi view) {
		if (!isBitOneSet(super.getAvailability(view))) {
			return 0;
		}

		DocumentContext context = view.getViewContext().getController().getContext();
		RangeKind kind = context.getRangeKind();
		
		if(!(RangeKind.TEXT_RUN.equals(kind) ||
				RangeKind.PARAGRAPH.equals(kind) ||
				RangeKind.SELECTION.equals(kind))) {

			return 0;
		}
		
		XMLDocument doc = (XMLDocument)context.getDocument();
		int start = context.getSelectionStart();
		int end = context.getSelectionEnd();
		// An empty selection (caret only) skips the note checks and is allowed.
		if(start != end) {
			Element startEl = doc.getFootnoteElement(start);
			
			if(startEl != null) {
				// end is exclusive, so end - 1 is the last selected character. A selection
				// starting in footnote A is allowed only if that character is also in A.
				if(startEl != doc.getFootnoteElement(end - 1)) {
					return 0;
				}

			} else if(doc.getEndnoteElement(start) != doc.getEndnoteElement(end - 1)){
				return 0;
					
			}
		}
		
		// Reached for allowed range kinds whose selection stays within one note or outside notes.
		return 1;
	}

}
