package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.WriteActionManager;
import com.tf.write.WriteFrame;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.TextRange;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.util.DocumentStatistics;
import com.tf.write.util.MessageDialog;
import com.tf.write.viewer.print.PrintHelper;
import com.tf.write.viewer.ui.dlg.DrawingDialog;
import com.tf.write.viewer.ui.dlg.FindReplaceDialog;
import com.tf.write.viewer.ui.dlg.FontDialog;
import com.tf.write.viewer.ui.dlg.InsertNoteDialog;
import com.tf.write.viewer.ui.dlg.ListStyleDialog;
import com.tf.write.viewer.ui.dlg.OutlineAndShadeDialog;
import com.tf.write.viewer.ui.dlg.PageSetupDialog;
import com.tf.write.viewer.ui.dlg.SettingsDialog;
import com.tf.write.viewer.ui.dlg.TablePropertiesDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * The actions that open a dialog: Find, Replace and Goto (the three tabs of one dialog), Font,
 * PageSetup, ParagraphList, OutlineAndShade, TableProperties (in a table), NoteOption (the note
 * settings of the section at the caret), IndexAndTables (the table-of-contents style of the
 * paragraphs), DoPrint (the print dialog, then printing), StyleTextbox (the format dialog of the
 * selected shapes, with its wrap page) and WordCount (the words, characters, paragraphs and lines
 * of the selection or the document).
 */
public class DialogAction extends BaseAction {
    private final String key;

    public DialogAction(String key) {
        this.key = key;
    }

    public void actionPerformed(ActionEvent e) {
        WriteFrameApi view = getWriteView(e);
        if (!isBitOneSet(getAvailability(view))) {
            return;
        }
        if (key.equals("Find")) {
            FindReplaceDialog.open(view, FindReplaceDialog.FIND_TAB);
        } else if (key.equals("Replace")) {
            FindReplaceDialog.open(view, FindReplaceDialog.REPLACE_TAB);
        } else if (key.equals("Goto")) {
            FindReplaceDialog.open(view, FindReplaceDialog.GOTO_TAB);
        } else if (key.equals("Font")) {
            FontDialog.show((WriteFrame) view);
        } else if (key.equals("PageSetup")) {
            PageSetupDialog.show(view);
        } else if (key.equals("ParagraphList")) {
            ListStyleDialog.showDialog(view);
        } else if (key.equals("OutlineAndShade")) {
            OutlineAndShadeDialog.showDialog(view);
        } else if (key.equals("TableProperties")) {
            TablePropertiesDialog.show(view);
        } else if (key.equals("NoteOption")) {
            XMLDocument doc = (XMLDocument) getDocument(e).getDocument();
            Element el = doc.getTagElement(getDocument(e).getCaretPosition());
            InsertNoteDialog.show(view, ModelProperties.getNoteProperties(el.getAttributes()),
                    ModelProperties.getTableProperties(el.getAttributes()),
                    doc.getDefaultRootElement().getElementCount() > 1, 1);
        } else if (key.equals("IndexAndTables")) {
            SettingsDialog.open((JFrame) view);
        } else if (key.equals("DoPrint")) {
            PrintHelper.printWithDialog(view, getDocument(e));
        } else if (key.equals("StyleTextbox")) {
            DrawingDialog.show(view);
        } else if (key.equals("WordCount")) {
            // the selection's figures, or the whole document's when nothing is selected
            DocumentContext doc = getDocument(e);
            TextRange[] sel = doc.getSelectedRanges();
            MessageDialog.showMessage((Component) view, "IDMS_WORD_COUNT", new Object[] {
                    DocumentStatistics.countWords(doc, sel), DocumentStatistics.countNonWhitespaceCharacters(doc, sel),
                    DocumentStatistics.countCharactersExcludingNewlines(doc, sel),
                    DocumentStatistics.countParagraphs(doc, sel), DocumentStatistics.countLines(doc, sel)}, 1);
        }
    }

    /** TableProperties needs the caret in a table, StyleTextbox a selected shape. */
    public int getAvailability(WriteFrameApi view) {
        int state = super.getAvailability(view);
        if (key.equals("TableProperties") && isBitOneSet(state) && !view.getStatus().getTableStatus().isInTable()) {
            return 0;
        }
        if (key.equals("StyleTextbox") && isBitOneSet(state)
                && (WriteActionManager.getSelectionFlags(view) & WriteActionManager.FLAG_HAS_OBJECT) == 0) {
            return 0;
        }
        return state;
    }
}
