/*
 * Exercises XMLDocument directly, with no frame or editor. Text is inserted, formatted at the
 * character and paragraph level, and removed, and these edits are undone or redone through a Swing
 * UndoManager registered as the document's undoable-edit listener. Paragraphs are looked up by
 * offset, and one test looks them up from two threads at once to check that neither thread gets
 * the other's paragraph.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.Test;

/** The document model job: a document built through XMLDocument's own calls. */
class XMLDocumentTest {

    @Test
    void insertsFormatsUndoesAndFindsByTag() throws Exception {
        XMLDocument doc = new XMLDocument();
        UndoManager undo = new UndoManager();
        doc.addUndoableEditListener(undo);
        AttributeSetImpl run = new AttributeSetImpl();
        run.addAttribute(ModelProperties.nameKey, XML.Tag.run);

        // The newline splits the text into two paragraphs: "Hello world\n" covers 0 to 12 and
        // "Second" starts at 12, so offset 14 falls in the second.
        doc.insertString(0, "Hello world\nSecond", run);
        assertEquals("Hello world\nSecond", doc.getText(0, 18));
        Element second = doc.findTagAt(14, XML.Tag.PARAGRAPH);
        assertEquals(12, second.getStartOffset());
        assertEquals(doc.getParagraphElement(14), second);

        AttributeSetImpl bold = new AttributeSetImpl();
        ModelProperties.setBold(bold, true);
        // Offsets 0 to 5 cover "Hello", so offset 2 is inside the bold range and offset 7, in
        // "world", is outside it.
        doc.setCharacterAttributes(0, 5, bold, false);
        AttributeSetImpl centred = new AttributeSetImpl();
        ModelProperties.setAlignment(centred, 1);
        // A length of 1 at offset 14 is enough to reach the whole second paragraph.
        doc.setParagraphAttributes(14, 1, centred, false);
        assertTrue(ModelProperties.isBold(doc.getCharacterElement(2).getAttributes()));
        assertFalse(ModelProperties.isBold(doc.getCharacterElement(7).getAttributes()));
        assertEquals(1, ModelProperties.getAlignment(doc.getParagraphElement(14).getAttributes()));

        // Undo runs in reverse order: the first undo reverts the alignment, the second the bold.
        // The insertion stays, and redo then reapplies only the bold.
        undo.undo();
        undo.undo();
        assertFalse(ModelProperties.isBold(doc.getCharacterElement(2).getAttributes()));
        assertEquals(0, ModelProperties.getAlignment(doc.getParagraphElement(14).getAttributes()));
        undo.redo();
        assertTrue(ModelProperties.isBold(doc.getCharacterElement(2).getAttributes()));
    }

    @Test
    void removingAParagraphMarkJoinsParagraphsAndUndoSplitsThemAgain() throws Exception {
        XMLDocument doc = new XMLDocument();
        UndoManager undo = new UndoManager();
        doc.addUndoableEditListener(undo);
        doc.insertString(0, "one\ntwo", new AttributeSetImpl());
        // Offset 3 is the newline of "one\ntwo". Removing it leaves a single paragraph starting at
        // 0, so offset 4 reports start 0. After undo the mark is back and "two" starts at 4 again.
        doc.remove(3, 1);
        assertEquals("onetwo", doc.getText(0, 6));
        assertEquals(0, doc.getParagraphElement(4).getStartOffset());
        undo.undo();
        assertEquals(4, doc.getParagraphElement(5).getStartOffset());
    }

    /** The layout thread and the event thread look paragraphs up in the same elements at once: each finds its own. */
    @Test
    void lookupsFromTwoThreadsFindTheirOwnParagraphs() throws Exception {
        XMLDocument doc = new XMLDocument();
        AttributeSetImpl run = new AttributeSetImpl();
        run.addAttribute(ModelProperties.nameKey, XML.Tag.run);
        // Twenty-two paragraphs, so the last one starts far from 0, and a lookup for it that
        // returned the first paragraph would be counted as wrong.
        doc.insertString(0, "first\n" + "middle\n".repeat(20) + "last", run);
        int last = doc.getLength() - 1;
        int[] wrong = new int[2];
        Thread other = new Thread(() -> {
            // Each thread counts its mismatches in its own slot of wrong, and join makes the other
            // thread's count visible here before the two are summed.
            for (int n = 0; n < 2_000_000; n++) {
                wrong[1] += doc.getParagraphElement(last).getStartOffset() == 0 ? 1 : 0;
            }
        });
        other.start();
        // Offset 1 lies in "first", whose paragraph starts at 0.
        for (int n = 0; n < 2_000_000; n++) {
            wrong[0] += doc.getParagraphElement(1).getStartOffset() != 0 ? 1 : 0;
        }
        other.join();
        assertEquals(0, wrong[0] + wrong[1]);
    }
}
