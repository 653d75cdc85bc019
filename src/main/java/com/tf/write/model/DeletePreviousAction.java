/*
 * Backspace command, registered as "delete-previous". With a selection,
 * EditKeyHandler.handleBackspace may cancel it first; otherwise the selected ranges are deleted
 * from last to first inside one edit opened at the mark. With a bare caret, a chain of checks runs
 * before plain removal, and any of them may instead lower the paragraph's alignment, run the list
 * action for its list, unlink a hyperlink, select a field or picture, or leave a header, footer,
 * note or cell start untouched. The finally block moves the caret past headers and footers when
 * the command began on a text selection.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.UIManager;

import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldInstance;
import com.tf.write.model.field.FieldPosition;

public class DeletePreviousAction extends DocAction {
    /**
     * Handed to EditKeyHandler.handleBackspace on each call; it stays false with the no-argument
     * constructor.
     */
    boolean smartDelete;

    public DeletePreviousAction() {
        super("delete-previous");
    }

    public DeletePreviousAction(boolean smartDelete) {
        this();
        this.smartDelete = smartDelete;
    }

    public void actionPerformed(ActionEvent e)
    {
        DocumentContext target = getTargetFrom(e);
        TextRange[] fieldRange = target != null ? target.getSelectedRanges() : null;
        // Cleared only after a deletion, and the early returns leave before the check at the end,
        // so error feedback comes from a missing or read-only target, a negative dot, or a
        // DocException thrown before any deletion.
        boolean failed = true;
        if(target != null && target.isEditable())
        {
            // (a selection in the text that ends where a section's headers and footers start, as a table before its last
            // paragraph, leaves the caret in the paragraph after them, as typing over it does; so do selected cells, whose
            // caret has no selection of its own)
            boolean text = (target.getSelectionStart() != target.getSelectionEnd() || fieldRange.length > 0) && !ModelBase.MoveAction.inHeaderFooter(target, target.getSelectionStart());
            try
            {
                StreamHandler transactor = target.getDocument();
                ModelChangeEvent mce = target.getCaret();
                // The dot is where the caret sits and the mark is where the selection began; they
                // differ exactly when text is selected.
                int s = mce.getDot();
                int f = mce.getMark();
                // Select All's parts of the text around the headers and footers go as typing over them takes them
                if (target.hasTextParts()) {
                    target.replaceSelection(null);
                    // A return inside the try still runs the finally's caret move but skips the
                    // error feedback; the same holds for each return below.
                    return;
                }
                if(s != f)
                {
                    // handleBackspace and the deletion loop both receive the ranges in TextRange's
                    // sorted order.
                    Arrays.sort(fieldRange);
                    DocumentController transactor2 = (DocumentController)transactor;

                    // The inner finally closes this edit even when handleBackspace cancels the
                    // command or a deletion throws.
                    transactor2.beginEdit(f);
                    try
                    {
                        if(!EditKeyHandler.handleBackspace(e, (DocumentContext)target, smartDelete, fieldRange))
                            return;
                        // Walking from the last sorted range to the first means that, with ranges
                        // ordered by position, each removal shifts only text that has already been
                        // handled.
                        for(int i = fieldRange.length - 1; i >= 0; i--)
                        {
                            int a = fieldRange[i].getStart();
                            int b = fieldRange[i].getEnd();
                            EditKeyHandler.deleteBetween(a, b, (DocumentContext)target);
                        }

                    }
                    finally
                    {
                        transactor2.endEdit();
                    }
                    failed = false;

                } else
                if(s >= 0)
                {
                    // a bookmark mark is passed over, so Backspace takes the character before it
                    if(s > 0 && transactor instanceof XMLDocument && EditKeyHandler.isBookmarkMark((XMLDocument)transactor, s - 1))
                    {
                        // Moving back one and running again skips a run of consecutive bookmark
                        // marks, one per call; the recursion stops at offset 0 or at the first
                        // character that is not a mark.
                        target.setCaretPosition(s - 1);
                        actionPerformed(e);
                        return;
                    }
                    if(transactor instanceof XMLDocument)
                    {
                        // This cancel check runs only for an XMLDocument; other documents go
                        // straight to the surrogate check and the removal.
                        if(!EditKeyHandler.handleBackspace(e, (DocumentContext)target, smartDelete, fieldRange))
                            return;
                        XMLDocument writeContext = (XMLDocument)transactor;
                        Element element = writeContext.getParagraphElement(s);
                        // At a paragraph's start the alignment steps down before anything is
                        // deleted: 2 becomes 1, and 1 becomes 0, one step per keystroke. A
                        // paragraph at 2 takes two presses to reach 0, and only the third press
                        // reaches the checks below.
                        if(element.getStartOffset() == s)
                        {
                            if(AttrOps.getAlignment(element.getAttributes()) == 1)
                            {
                                Attributes draftAttributes = new Attributes();
                                AttrOps.setAlignment(draftAttributes, 0);
                                writeContext.setParagraphAttributes(s, 1, draftAttributes, false);
                                return;
                            }
                            if(AttrOps.getAlignment(element.getAttributes()) == 2)
                            {
                                Attributes draftAttributes = new Attributes();
                                AttrOps.setAlignment(draftAttributes, 1);
                                writeContext.setParagraphAttributes(s, 1, draftAttributes, false);
                                return;
                            }
                        }
                        // s == 0 is the very start of the document; the list handling runs there
                        // only when the alignment was neither 1 nor 2, since those cases return
                        // first.
                        if(s == 0 && AttrOps.hasListFormat(element.getAttributes()))
                        {
                            XMLDocument xmlDocument = (XMLDocument)transactor;
                            DefaultStyleProvider provider = xmlDocument.getStyleProvider();
                            ListFormat listFormat = AttrOps.getListFormat(element.getAttributes(), provider);
                            xmlDocument.beginEdit(s);
                            // Here s equals f, so the captured range is offset 0, length 1; its
                            // list format is saved before the list action runs and put back after
                            // it when it is not null.
                            ListFormat listFormat1 = ListUtil.captureListFormat((XMLDocument)transactor, Math.min(s, f), Math.abs(s - f) + 1);
                            // A list format that is neither bulleted nor numbered runs no action,
                            // but the capture, the restore and the edit still happen.
                            if(ListUtil.isBulleted(provider, listFormat))
                                new BulletedListAction().actionPerformed(e);
                            else
                            if(ListUtil.isNumbered(provider, listFormat))
                                new NumberedListAction().actionPerformed(e);
                            if(listFormat1 != null)
                                ListUtil.restoreListFormat((XMLDocument)transactor, Math.min(s, f), listFormat1);
                            xmlDocument.endEdit();
                            return;
                        }
                        // At the start of a header or footer nothing goes: the mark before it is another part's; nor at a
                        // note's text start, after the note's own mark (its reference in the text).
                        Element part = writeContext.getHeaderFooter(s) != null ? writeContext.getHeaderFooter(s)
                                : writeContext.getFootnoteElement(s) != null ? writeContext.getFootnoteElement(s) : writeContext.getEndnoteElement(s);
                        // Example: for a footnote starting at 30, s = 31 returns here; for a
                        // header starting at 30, s = 30 does.
                        if(part != null && part.getStartOffset() == s - (part == writeContext.getHeaderFooter(s) ? 0 : 1))
                            return;
                        // At the start of a section's last paragraph, after the headers and footers before it, the paragraph
                        // joins the one before them, as a selection from its mark does; they stay.
                        int p = s;
                        // Walks back across header and footer blocks that end right before the
                        // caret, while the caret itself lies outside them. Example: with a block
                        // over 10..20 and s = 20, offset 19 is in the block, so p becomes 10;
                        // offset 9 is not, so the loop stops and 9..20 is selected and replaced.
                        while(p > 0 && writeContext.getHeaderFooter(s) == null && writeContext.getHeaderFooter(p - 1) != null)
                            p = writeContext.getHeaderFooter(p - 1).getStartOffset();
                        if(p < s)
                        {
                            // With p at 0 the blocks start the document, so nothing is removed.
                            if(p > 0)
                            {
                                target.select(p - 1, s);
                                target.replaceSelection(null);
                            }
                            return;
                        }
                        if(s > 0)
                        {
                            XMLDocument xmlDocument = (XMLDocument)target.getDocument();
                            DocumentContext ctx = (DocumentContext)target;
                            // The run holding the character before the caret; both the field check
                            // and the run-end picture check use it.
                            Element runElement = xmlDocument.findTagAt(s - 1, XML.Tag.RUN);
                            if(AttrOps.isFieldRun(runElement.getAttributes()))
                            {
                                FieldCharacter fieldChar = AttrOps.getFieldCharacter(runElement.getAttributes());
                                if(fieldChar != null)
                                {
                                    FieldPosition position = null;
                                    // The field character's type picks how the field's extent is
                                    // found: 0 from its begin, 1 from its separator, 2 from its
                                    // end. Any other type leaves position null and falls through
                                    // to the picture checks.
                                    if(fieldChar.getType() == 0)
                                        position = FieldFactory.fromBegin(runElement.getStartOffset(), ctx);
                                    else
                                    if(fieldChar.getType() == 1)
                                        position = FieldFactory.fromSeparate(runElement.getStartOffset(), ctx);
                                    else
                                    if(fieldChar.getType() == 2)
                                        position = FieldFactory.fromEnd(runElement.getStartOffset(), ctx);
                                    // A start below 0 or an end of 0 counts as no field.
                                    if(position != null && position.start >= 0 && position.end > 0)
                                    {
                                        Field.resetState();
                                        FieldInstance fieldInstance = new FieldInstance(position, ctx);

                                        try
                                        {
                                            Field field = Field.create(fieldInstance, ctx.getEditor(), null);
                                            // Only a hyperlink ending exactly at the caret is
                                            // unlinked; any other field is selected whole just
                                            // below, so the next Backspace deletes it through the
                                            // selection branch.
                                            if(field != null && "Hyperlink".equalsIgnoreCase(field.getName()) && position.end == s)
                                            {
                                                xmlDocument.beginEdit(s);
                                                Attributes attr = new Attributes();
                                                FieldAttrSet fieldAttrSet = xmlDocument.getStyleProvider().getStyle("Default Paragraph Font");
                                                attr.addAttribute(AttrOps.resolverKey, fieldAttrSet);
                                                // The field's whole text gets the Default Paragraph
                                                // Font style through the resolver key. FieldUnlink
                                                // then runs with the caret one before the field's
                                                // end, and all of this happens inside one edit.
                                                xmlDocument.setCharacterAttributes(position.start, position.end - position.start, attr, false);
                                                Action action = ((ModelBase)ctx.getEditorKit()).getAction((Object)"FieldUnlink");
                                                ActionEvent ae = new ActionEvent(ctx, 1001, "FieldUnlink");
                                                ctx.setCaretPosition(s - 1);
                                                action.actionPerformed(ae);
                                                xmlDocument.endEdit();
                                                return;
                                            }
                                        } catch(FieldException fe) {
                                            // A field that cannot be built ends the command with
                                            // nothing removed and no error feedback.
                                            fe.printStackTrace();
                                            return;
                                        }
                                        ctx.select(position.start, position.end);
                                        return;
                                    }
                                }
                            }
                            Element element2 = xmlDocument.findTagAt(s, XML.Tag.PICT);
                            if(element2 == null)
                                element2 = xmlDocument.findTagAt(s, XML.Tag.SHAPE_ANCHOR);
                            // An object at s that starts before s is passed over; only one
                            // starting exactly at the caret blocks the deletion.
                            if(element2 != null)
                            {
                                if(element2.getStartOffset() == s)
                                    return;
                            } else
                            {
                                element2 = xmlDocument.findTagAt(s - 1, XML.Tag.PICT);
                                if(element2 == null)
                                    element2 = xmlDocument.findTagAt(s - 1, XML.Tag.SHAPE_ANCHOR);
                                if(element2 != null)
                                {
                                    // The selection runs from one before the object to its end, so
                                    // the next Backspace removes it through the selection branch.
                                    ctx.select(element2.getStartOffset() - 1, element2.getEndOffset());
                                    return;
                                }
                                // At a run's end, an object just before the run that is a field
                                // boundary is selected together with the whole run.
                                if(s == runElement.getEndOffset())
                                {
                                    element2 = xmlDocument.findTagAt(runElement.getStartOffset() - 1, XML.Tag.PICT);
                                    if(element2 == null)
                                        element2 = xmlDocument.findTagAt(runElement.getStartOffset() - 1, XML.Tag.SHAPE_ANCHOR);
                                    if(element2 != null && AttrOps.isFieldBoundary(element2.getAttributes()))
                                    {
                                        ctx.select(element2.getStartOffset() - 1, runElement.getEndOffset());
                                        return;
                                    }
                                }
                            }
                            element2 = xmlDocument.findTagAt(s, XML.Tag.CELL);
                            // At a cell's start nothing is removed.
                            if(element2 != null && s == element2.getStartOffset())
                                return;
                        }
                    }
                    // a surrogate pair before the caret is removed as one character
                    int k = 1;
                    if(s > 1)
                    {
                        // Example: U+1F600 is stored as D83D DE00; with those two units before the
                        // caret, k is 2 and both halves go together.
                        String data = transactor.getTextRange(s - 2, 2);
                        char high = data.charAt(0);
                        char low = data.charAt(1);
                        if(high >= '\uD800' && high <= '\uDBFF' && low >= '\uDC00' && low <= '\uDFFF')
                            k = 2;
                    }
                    // a footnote or endnote ending at the caret is its reference: it is removed whole
                    if(transactor instanceof XMLDocument && s > 0)
                    {
                        XMLDocument xmlDocument = (XMLDocument)transactor;
                        Element note = xmlDocument.getFootnoteElement(s - 1) != null ? xmlDocument.getFootnoteElement(s - 1) : xmlDocument.getEndnoteElement(s - 1);
                        // This overrides the surrogate count. Example: a note over 40..45 with s =
                        // 45 gives k = 5, which removes 40..45.
                        if(note != null && note.getEndOffset() == s)
                            k = s - note.getStartOffset();
                    }
                    // applyToRange receives the same start and length as the removal, before the
                    // text is removed.
                    DocAction.applyToRange(target, s - k, k);
                    transactor.removeText(s - k, k);
                    failed = false;
                }
            }
            catch(DocException be) { }
            finally
            {
                // Runs on every path, early returns included; only commands begun on a text
                // selection outside headers and footers move the caret.
                int p = text ? ModelBase.MoveAction.pastHeaderFooter(target, target.getCaretPosition()) : target.getCaretPosition();
                if(p != target.getCaretPosition())
                    target.setCaretPosition(p);
            }
        }
        if(failed)
            UIManager.getLookAndFeel().provideErrorFeedback(target);
    }
 }
