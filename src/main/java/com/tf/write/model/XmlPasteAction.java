/*
 * Pastes the clipboard into the target pane according to the caret's selection mode, with all
 * steps inside one multi-undo group. Mode 10 pastes at the selection start without removing
 * anything. Modes 3, 4 and 5 handle each selected range separately. Any other mode removes the
 * selection first and then pastes at the new caret.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class XmlPasteAction extends XmlAction {

    public XmlPasteAction(){
        super("xml-pasteaction");
    }


    public void actionPerformed(ActionEvent ae){
        DocumentContext dac = this.getTargetPane(ae);
        try {

            XMLDocument xmlDoc = (XMLDocument) dac.getDocument();

            int from = dac.getSelectionStart(); // 캐럿영역의시작위치
            int to = dac.getSelectionEnd(); // 캐럿영역의끝위치

            // Each selected range becomes a Span with its start and end. This is captured before
            // anything is removed, so the offsets refer to the unedited text.
            Span[] spans = java.util.Arrays.stream(dac.getSelectedRanges()).map(r -> new Span(r, r.getStart(), r.getEnd())).toArray(Span[]::new);

            int pasteType = dac.getCaret().getSelectionMode();

            xmlDoc.beginMultiUndo(dac.getSelectionStart());
            try {
            // In mode 10 the selected text is kept, and the paste goes in at its start.
            if( pasteType == 10) {

                ClipboardPaste.pasteFromClipboard(
                        this.getTargetPane(ae),
                        from);

            }
            else if (pasteType == 3 ||
                     pasteType == 4 ||
                     pasteType == 5  )
            {
                // Ranges are handled from last to first, so changes at later offsets do not shift
                // the starts of earlier ranges.
                for( int i = spans.length-1 ; i >= 0; i -- ){

                    int startOffset = spans[i].getStart();
                    // One less than the span's length. For example, a span from 10 to 15 gives len
                    // 4, removing offsets 10–13 and pasting at 10. A span of length 1 removes
                    // nothing.
                    int len = spans[i].getEnd() - spans[i].getStart() - 1;

                    // 선택영역에 도형이 있는 경우,  모조리 삭제
                    if ( len > 0 ) {
                        // Shapes anchored in the range are selected before their text is removed.
                        DocumentAction.applyToRange(dac, startOffset, len);
                        xmlDoc.removeText(startOffset, len);
                    }


                    // starting from the end..
                    ClipboardPaste.pasteFromClipboard(
                            this.getTargetPane(ae),
                            startOffset);
                }

            }
            else {

                // removal
                DocumentAction.applyToRange(dac, from, to - from);
                // After the selection is removed, the caret is the paste position (Select All's parts
                // before the selection go too).
                dac.replaceSelection("");
                // The paste position is read again after replaceSelection, because removing the
                // selection can move the caret.
                from = dac.getSelectionStart();

                ClipboardPaste.pasteFromClipboard(
                        this.getTargetPane(ae),
                        from);
            }

            } finally {
                // The undo group is closed even when a DocException or other exception occurs, and
                // before the catch below runs.
                xmlDoc.endMultiUndo();
            }

        } catch (DocException de ) {
            de.printStackTrace();
        }
    }
}
