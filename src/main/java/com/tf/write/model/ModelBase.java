package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.BreakIterator;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import com.tf.write.OverwriteMode;

/**
 * The editor kit base (an EditorKit analogue): the action table of an editor (the editing,
 * caret, selection and undo actions, plus what a subclass adds) and its keymap, a list of key
 * bindings from the standard text keys to action names. install puts both into the editor's
 * action and input maps.
 */
public abstract class ModelBase implements Cloneable {
    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;
    private static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;

    private static final KeyBinding[] defaultBindings = {
            bind(KeyEvent.VK_ENTER, 0, "insert-break"),
            bind(KeyEvent.VK_ENTER, SHIFT, "insert-line-break"),
            bind(KeyEvent.VK_BACK_SPACE, 0, "delete-previous"),
            bind(KeyEvent.VK_BACK_SPACE, SHIFT, "delete-previous"),
            bind(KeyEvent.VK_DELETE, 0, "delete-next"),
            bind(KeyEvent.VK_TAB, 0, "insert-tab"),
            bind(KeyEvent.VK_TAB, SHIFT, "insert-tab"),
            bind(KeyEvent.VK_INSERT, 0, "overwrite-mode"),
            bind(KeyEvent.VK_A, CTRL, "select-all"),
            bind(KeyEvent.VK_B, CTRL, "font-bold"),
            bind(KeyEvent.VK_U, CTRL, "font-underline"),
            bind(KeyEvent.VK_Z, CTRL, "undo"),
            bind(KeyEvent.VK_Y, CTRL, "redo"),
            bind(KeyEvent.VK_V, CTRL, "xml-pasteaction"),
            bind(KeyEvent.VK_RIGHT, 0, "caret-forward"),
            bind(KeyEvent.VK_LEFT, 0, "caret-backward"),
            bind(KeyEvent.VK_UP, 0, "caret-up"),
            bind(KeyEvent.VK_DOWN, 0, "caret-down"),
            bind(KeyEvent.VK_HOME, 0, "caret-begin-line"),
            bind(KeyEvent.VK_END, 0, "caret-end-line"),
            bind(KeyEvent.VK_HOME, CTRL, "caret-begin"),
            bind(KeyEvent.VK_END, CTRL, "caret-end"),
            bind(KeyEvent.VK_RIGHT, CTRL, "caret-next-word"),
            bind(KeyEvent.VK_LEFT, CTRL, "caret-previous-word"),
            bind(KeyEvent.VK_PAGE_UP, 0, "page-up"),
            bind(KeyEvent.VK_PAGE_DOWN, 0, "page-down"),
            bind(KeyEvent.VK_RIGHT, SHIFT, "selection-forward"),
            bind(KeyEvent.VK_LEFT, SHIFT, "selection-backward"),
            bind(KeyEvent.VK_UP, SHIFT, "selection-up"),
            bind(KeyEvent.VK_DOWN, SHIFT, "selection-down"),
            bind(KeyEvent.VK_HOME, SHIFT, "selection-begin-line"),
            bind(KeyEvent.VK_END, SHIFT, "selection-end-line"),
            bind(KeyEvent.VK_HOME, CTRL | SHIFT, "selection-begin"),
            bind(KeyEvent.VK_END, CTRL | SHIFT, "selection-end"),
            bind(KeyEvent.VK_RIGHT, CTRL | SHIFT, "selection-next-word"),
            bind(KeyEvent.VK_LEFT, CTRL | SHIFT, "selection-previous-word"),
            bind(KeyEvent.VK_PAGE_UP, SHIFT, "selection-page-up"),
            bind(KeyEvent.VK_PAGE_DOWN, SHIFT, "selection-page-down"),
    };

    private static Action[] defaultActions;

    private transient Hashtable actionTable;

    private static KeyBinding bind(int key, int modifiers, String action) {
        return new KeyBinding(KeyStroke.getKeyStroke(key, modifiers), action);
    }

    /** The editing, caret, selection and undo actions every editor has. */
    public Action[] getActions() {
        synchronized (ModelBase.class) {
            if (defaultActions == null) {
                defaultActions = new Action[] {new DefaultTypedAction(), new InsertBreakAction(),
                        new DeletePreviousAction(), new DeleteNextAction(), new SelectAllAction(),
                        new SelectLineAction(), new SelectParagraphAction(), new XmlCutAction(), new XmlPasteAction(),
                        new CaretMoveAction("page-up", -1, false), new CaretMoveAction("page-down", 1, false),
                        new CaretMoveAction("selection-page-up", -1, true),
                        new CaretMoveAction("selection-page-down", 1, true),
                        new MoveAction("caret-forward", MoveAction.NEXT, false),
                        new MoveAction("caret-backward", MoveAction.PREVIOUS, false),
                        new MoveAction("caret-up", MoveAction.UP, false),
                        new MoveAction("caret-down", MoveAction.DOWN, false),
                        new MoveAction("caret-begin-line", MoveAction.LINE_START, false),
                        new MoveAction("caret-end-line", MoveAction.LINE_END, false),
                        new MoveAction("caret-begin", MoveAction.START, false),
                        new MoveAction("caret-end", MoveAction.END, false),
                        new MoveAction("caret-next-word", MoveAction.NEXT_WORD, false),
                        new MoveAction("caret-previous-word", MoveAction.PREVIOUS_WORD, false),
                        new MoveAction("selection-forward", MoveAction.NEXT, true),
                        new MoveAction("selection-backward", MoveAction.PREVIOUS, true),
                        new MoveAction("selection-up", MoveAction.UP, true),
                        new MoveAction("selection-down", MoveAction.DOWN, true),
                        new MoveAction("selection-begin-line", MoveAction.LINE_START, true),
                        new MoveAction("selection-end-line", MoveAction.LINE_END, true),
                        new MoveAction("selection-begin", MoveAction.START, true),
                        new MoveAction("selection-end", MoveAction.END, true),
                        new MoveAction("selection-next-word", MoveAction.NEXT_WORD, true),
                        new MoveAction("selection-previous-word", MoveAction.PREVIOUS_WORD, true),
                        new HistoryAction("undo"), new HistoryAction("redo"), new OverwriteAction(),
                        new AssertFullHeaderFooterAction(), new InsertNoteAction(), new ChangeNoteAction(),
                        new InsertHeaderFooterAction(), new NumberedListAction(), new BulletedListAction(),
                        new DoubleUnderlineAction(), new DemoteAction(), new UpdateFieldsAction(),
                        new FieldGoToPreviousAction(), new XmlCopyAction(), new TableInsertAction(),
                        new SectionBreakAction(), new InsertSectionBreakAction2(), new InsertPageNumberAction(),
                        new PromoteHeading1Action(), new SelectWordAction(), new SelectTableAction(), new XmlInsertAction("BookMark"),
                        new XmlInsertAction("insert-line-break", "<w:r><w:br/></w:r>".getBytes(), null, null)};
            }
            return defaultActions.clone();
        }
    }

    /** The action of this kit with the given name, or null. */
    public Action getAction(Object name) {
        if (actionTable == null) {
            Hashtable table = new Hashtable();
            Action[] actions = getActions();
            for (int i = 0; i < actions.length; i++) {
                Object key = actions[i].getValue(Action.NAME);
                if (key != null) {
                    table.put(key, actions[i]);
                }
            }
            actionTable = table;
        }
        return name == null ? null : (Action) actionTable.get(name);
    }

    /** The keymap: the standard text keys bound to the names of the kit's actions. */
    public KeyBinding[] getKeyBindings() {
        return defaultBindings.clone();
    }

    /** The factory that makes the views of a document shown with this kit. */
    public ViewFactory getViewFactory() {
        return new ViewFactory();
    }

    /** Puts the kit's actions and keymap into the editor's action and input maps. */
    public void install(DocumentContext c) {
        ActionMap actions = new ActionMap();
        Action[] list = getActions();
        for (int i = 0; i < list.length; i++) {
            actions.put(list[i].getValue(Action.NAME), list[i]);
        }
        actions.setParent(c.getActionMap().getParent());
        c.getActionMap().setParent(actions);
        InputMap keys = new InputMap();
        KeyBinding[] bindings = getKeyBindings();
        for (int i = 0; i < bindings.length; i++) {
            keys.put(bindings[i].keyStroke, bindings[i].command);
        }
        keys.setParent(c.getInputMap(JComponent.WHEN_FOCUSED).getParent());
        c.getInputMap(JComponent.WHEN_FOCUSED).setParent(keys);
        if (this instanceof DocumentModel) {
            ((DocumentModel) this).attachDocument(c);
        }
    }

    /** Takes the kit's maps out of the editor again. */
    public void deinstall(DocumentContext c) {
        ActionMap actions = c.getActionMap().getParent();
        c.getActionMap().setParent(actions == null ? null : actions.getParent());
        InputMap keys = c.getInputMap(JComponent.WHEN_FOCUSED).getParent();
        c.getInputMap(JComponent.WHEN_FOCUSED).setParent(keys == null ? null : keys.getParent());
        if (this instanceof DocumentModel) {
            ((DocumentModel) this).detachDocument(c);
        }
    }

    public Object clone() {
        try {
            ModelBase copy = (ModelBase) super.clone();
            copy.actionTable = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Moves the caret (or, with select, the dot of the selection) by a character, a word, a line
     * of the layout, to the line or document start or end. Lines come from the views; before
     * anything is laid out a line is the paragraph.
     */
    static class MoveAction extends DocumentAction {
        static final int NEXT = 0, PREVIOUS = 1, UP = 2, DOWN = 3, LINE_START = 4, LINE_END = 5, START = 6,
                END = 7, NEXT_WORD = 8, PREVIOUS_WORD = 9;

        private final int kind;
        private final boolean select;

        MoveAction(String name, int kind, boolean select) {
            super(name);
            this.kind = kind;
            this.select = select;
        }

        public void actionPerformed(ActionEvent e) {
            DocumentContext c = getTargetFrom(e);
            if (c == null || c.getDocument() == null) {
                return;
            }
            int len = c.getDocument().getLength();
            int dot = c.getCaretPosition();
            DocumentCaret caret = (DocumentCaret) c.getCaret();
            Object[] from = select ? (Object[]) c.getClientProperty(MoveAction.class) : null;
            if (from != null && from[1].equals(selection(caret))) {
                // the keys' selection goes on from where they left the caret, not from the edge of the cells or rows it took
                dot = (Integer) from[2];
            } else {
                from = null;
            }
            int to;
            if (!select && c.getSelectionStart() != c.getSelectionEnd() && (kind == NEXT || kind == PREVIOUS)) {
                to = kind == NEXT ? c.getSelectionEnd() : c.getSelectionStart();
            } else {
                to = target(c, dot, len);
            }
            // the column Up and Down keep (vertical() notes it), put back after the move as Page Up and Down do
            java.awt.Point column = c.getCaret().getSavedPoint();
            // from the text the caret goes past the headers, footers and notes the document keeps among its offsets;
            // a move from one of them stays in it, never before a note's own mark (Up and Down go on to the note above
            // or below of the same kind, or the caret stays)
            int step = to < dot && kind != START ? -1 : 1;
            Element story = story(c, dot), onto = story != null && (kind == UP || kind == DOWN) ? story(c, to) : story;
            if (onto != story) {
                if (onto != null && onto.getName().equals(story.getName())) {
                    story = onto;
                } else {
                    to = dot;
                }
            }
            if (story != null) {
                Element first = story;
                while (!first.isLeaf()) {
                    first = first.getElement(0);
                }
                to = Math.max(com.tf.write.model.view5.format.FormatHelper.getMarkedNote(first) == story ? first.getEndOffset()
                        : story.getStartOffset(), Math.min(to, story.getEndOffset() - 1));
            }
            // Home on a line a note's reference begins goes to the note's start, the place before the reference
            while (to >= 0 && to <= len && story == null && story(c, to) != null
                    && (kind != LINE_START || story(c, to).getStartOffset() != to)) {
                to += step;
            }
            if (to < 0 || to > len) {
                UIManager.getLookAndFeel().provideErrorFeedback(c);
                return;
            }
            if (select) {
                // into or across table cells the selection takes the cells between, as a drag does, from where the keys'
                // selection started (the mark, unless the selection is still the one they left)
                caret.setLastRange(from != null ? (TextRange) from[0] : new RangeItem(caret.getMark(), caret.getMark()));
                int at = SelectionAdjuster.adjust(c, to, new Direction[] {Direction.FORWARD}, new java.awt.Point(-1, -1));
                if (at >= 0) {
                    c.moveCaretPosition(at);
                }
                c.putClientProperty(MoveAction.class, new Object[] {caret.getLastRange(), selection(caret), to});
                caret.setLastRange(null);
            } else {
                c.setCaretPosition(to);
            }
            if (kind == UP || kind == DOWN) {
                c.getCaret().setSavedPoint(column);
            }
        }

        private int target(DocumentContext c, int dot, int len) {
            switch (kind) {
            case NEXT:
                return Math.min(dot + 1, len);
            case PREVIOUS:
                return Math.max(dot - 1, 0);
            case START:
                return 0;
            case END:
                return len;
            case NEXT_WORD:
            case PREVIOUS_WORD:
                return word(c, dot, len);
            case UP:
            case DOWN:
                return vertical(c, dot, len);
            default:
                return lineEdge(c, dot, len);
            }
        }

        private int word(DocumentContext c, int dot, int len) {
            BreakIterator words = BreakIterator.getWordInstance();
            String text = c.getTextRange(0, len);
            words.setText(text);
            int at = kind == NEXT_WORD ? words.following(Math.min(dot, Math.max(len - 1, 0)))
                    : words.preceding(Math.max(dot, 1));
            // a word move stops where a word (or a paragraph mark) starts, not where one ends, and from the text not
            // in a note's text nor at its reference (nor in a header's or footer's)
            while (at > 0 && at < len && (Character.isWhitespace(text.charAt(at)) && text.charAt(at) != '\n'
                    || story(c, dot) == null && (story(c, at) != null || pastNote(c, dot, at) != at))) {
                at = kind == NEXT_WORD ? words.next() : words.previous();
            }
            return at == BreakIterator.DONE ? (kind == NEXT_WORD ? len : 0) : at;
        }

        /** One line up or down at the remembered column; the document edge when there is none. */
        private int vertical(DocumentContext c, int dot, int len) {
            try {
                Rectangle r = c.modelToView(dot);
                if (r == null) {
                    return kind == UP ? lineEdge(c, Math.max(paragraphStart(c, dot) - 1, 0), len) : paragraphEnd(c, dot, len);
                }
                java.awt.Point magic = c.getCaret().getSavedPoint();
                int x = magic != null ? magic.x : r.x;
                if (magic == null) {
                    c.getCaret().setSavedPoint(new java.awt.Point(x, r.y));
                }
                int y = kind == UP ? r.y - 1 : r.y + r.height + 1;
                int to = c.viewToModel(new java.awt.Point(x, Math.max(y, 0)));
                // past a page's last line the probe goes on over the margins, the footer, the notes and the next
                // page's header (or back over them) to the next line of the text
                while (to >= 0 && y > 0 && y < c.getHeight() && (sameLine(c.modelToView(to), r) || story(c, dot) == null && story(c, to) != null)) {
                    y += kind == UP ? -Math.max(r.height, 1) : Math.max(r.height, 1);
                    to = c.viewToModel(new java.awt.Point(x, Math.max(y, 0)));
                }
                // a probe that ran off the pages, or left the caret's page for another than the next (previous) page below
                // (above) it, as with the pages side by side, goes on to the line after (before) this one in the text, from
                // its edge, where the column starts again; the caret stays on the text's first line
                com.tf.write.viewer.ui.dlg.Pagination pages = com.tf.write.viewer.ui.dlg.Pagination.of(c);
                int page = pages.getPageNumber(dot), onto = to < 0 ? 0 : pages.getPageNumber(to), sign = kind == DOWN ? 1 : -1;
                Rectangle next = onto == page + sign ? c.modelToView(pages.getPageOffset(onto)) : null;
                if (to < 0 || y <= 0 || y >= c.getHeight()
                        || story(c, dot) == null && onto != page && (next == null || (next.y - r.y) * sign <= 0)) {
                    c.getCaret().setSavedPoint(null);
                    int start = pages.getPageOffset(page);
                    return kind == DOWN ? Math.min(lineEdge(c, dot, len) + 1, len) : start == 0 ? dot : lineEdge(c, start - 1, len);
                }
                return to;
            } catch (ErrorCodeException ex) {
                return dot;
            }
        }

        /** The start or end of the laid-out line holding dot (the paragraph's without a layout). */
        private int lineEdge(DocumentContext c, int dot, int len) {
            int start = paragraphStart(c, dot), end = paragraphEnd(c, dot, len);
            // nor past its page's edge into the line beside it, with the pages side by side
            com.tf.write.viewer.ui.dlg.Pagination pages = com.tf.write.viewer.ui.dlg.Pagination.of(c);
            int page = story(c, dot) == null ? pages.getPageNumber(dot) : 0;
            if (page > 0) {
                start = Math.max(start, pages.getPageOffset(page));
                end = page < pages.getPageCount() ? Math.min(end, pages.getPageOffset(page + 1) - 1) : end;
            }
            try {
                Rectangle r = c.modelToView(dot);
                if (r == null) {
                    return kind == LINE_START ? start : end;
                }
                int at = dot;
                if (kind == LINE_START) {
                    while (at > start && sameLine(c.modelToView(pastNote(c, dot, at - 1)), r)) {
                        at--;
                    }
                } else {
                    while (at < end && sameLine(c.modelToView(pastNote(c, dot, at + 1)), r)) {
                        at++;
                    }
                }
                return at;
            } catch (ErrorCodeException ex) {
                return kind == LINE_START ? start : end;
            }
        }

        /** The caret's dot, mark and ranges, which tell whether the selection is still the one the keys left. */
        private static String selection(DocumentCaret caret) {
            return caret.getDot() + " " + caret.getMark() + java.util.Arrays.toString(caret.getRanges());
        }

        static boolean inHeaderFooter(DocumentContext c, int pos) {
            return c.getDocument() instanceof XMLDocument && (((XMLDocument) c.getDocument()).findTagAt(pos, XML.Tag.HEADER) != null
                    || ((XMLDocument) c.getDocument()).findTagAt(pos, XML.Tag.FOOTER) != null);
        }

        /** pos, or the first offset past the headers and footers that hold it (the text's after them). */
        static int pastHeaderFooter(DocumentContext c, int pos) {
            return c.getDocument() instanceof XMLDocument ? pastHeaderFooter((XMLDocument) c.getDocument(), pos) : pos;
        }

        /** pos, or the first offset of d past the headers and footers that hold it. */
        static int pastHeaderFooter(XMLDocument d, int pos) {
            while (pos < d.getLength() && (d.getHeaderElement(pos) != null || d.getFooterElement(pos) != null)) {
                pos++;
            }
            return pos;
        }

        /** The header, footer, footnote or endnote holding pos, or null in the text (as at a note's own mark, before its reference). */
        private static Element story(DocumentContext c, int pos) {
            if (!(c.getDocument() instanceof XMLDocument)) {
                return null;
            }
            XMLDocument doc = (XMLDocument) c.getDocument();
            Element story = doc.findTagAt(pos, XML.Tag.HEADER);
            for (XML.Tag tag : new XML.Tag[] {XML.Tag.FOOTER, XML.Tag.FOOTNOTE, XML.Tag.ENDNOTE}) {
                story = story != null ? story : doc.findTagAt(pos, tag);
            }
            return story != null && com.tf.write.model.view5.format.FormatHelper.getNoteReferencedAt(doc, pos) == story ? null : story;
        }

        /** pos, or the end of the footnote or endnote holding it (its reference's place in the line) when dot is not in the note. */
        private static int pastNote(DocumentContext c, int dot, int pos) {
            Element note = c.getDocument() instanceof XMLDocument ? ((XMLDocument) c.getDocument()).findTagAt(pos, XML.Tag.FOOTNOTE) : null;
            if (note == null && c.getDocument() instanceof XMLDocument) {
                note = ((XMLDocument) c.getDocument()).findTagAt(pos, XML.Tag.ENDNOTE);
            }
            return note == null || story(c, dot) == note ? pos : note.getEndOffset();
        }

        private static boolean sameLine(Rectangle a, Rectangle b) {
            return a != null && a.y + a.height > b.y && a.y < b.y + b.height;
        }

        private static int paragraphStart(DocumentContext c, int dot) {
            String text = c.getTextRange(0, dot);
            int at = text.lastIndexOf('\n');
            while (at >= 0 && pastNote(c, dot, at) != at) {
                at = text.lastIndexOf('\n', at - 1);
            }
            return at + 1;
        }

        /** The offset of the paragraph end mark (or the document end). */
        private static int paragraphEnd(DocumentContext c, int dot, int len) {
            String text = c.getTextRange(dot, len - dot);
            int at = text.indexOf('\n');
            while (at >= 0 && pastNote(c, dot, dot + at) != dot + at) {
                at = text.indexOf('\n', at + 1);
            }
            return at < 0 ? len : dot + at;
        }
    }

    /** "undo" and "redo": step through the editor's undo history. */
    static class HistoryAction extends DocumentAction {
        HistoryAction(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
            DocumentContext c = getTargetFrom(e);
            if (c == null) {
                return;
            }
            if ("undo".equals(getValue(NAME))) {
                c.undo();
            } else {
                c.redo();
            }
        }
    }

    /** "overwrite-mode": switches between insert and overwrite typing. */
    static class OverwriteAction extends DocumentAction {
        OverwriteAction() {
            super("overwrite-mode");
        }

        public void actionPerformed(ActionEvent e) {
            DocumentContext c = getTargetFrom(e);
            OverwriteMode.toggle(c == null ? null : c.getEditor());
        }
    }
}
