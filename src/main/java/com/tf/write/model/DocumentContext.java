package com.tf.write.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodRequests;
import java.io.IOException;
import java.io.InputStream;
import java.text.AttributedCharacterIterator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.tf.drawing.DrawingCanvas;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingView;
import com.tf.drawing.PictureToolBar;
import com.tf.drawing.TFHitInfo;
import com.tf.drawing.handler.DrawingHandler;
import com.tf.write.OverwriteMode;
import com.tf.write.WriteFrame;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.PageChangeEvent;

/**
 * The editor component (a JTextComponent analogue): it shows one document through its editor UI,
 * holds the caret and its selection ranges, the editor kit (DocumentModel) with its actions and
 * keymap, the undo history of the document, and a back-pointer to the frame that owns it. It is
 * also the drawing context (and drawing view and canvas) of the shapes in its document.
 */
public class DocumentContext extends JComponent implements DrawingContext, DrawingView, DrawingCanvas {
    private static DocumentContext current;

    private ContentHost document;
    private ModelBase kit;
    private DocumentCaret caret;
    private EditorUI editorUI;
    private WriteFrameApi editor;
    private boolean editable = true;
    private final ZoneDelegate selectionHighlighter = new ZoneDelegate(this);
    private final ItemList highlighter = new ItemList();
    private CaretFilter caretFilter;
    private final MouseDispatcher mouseDispatcher = new MouseDispatcher(this);
    private final UndoManager undoManager = new UndoManager();
    private final TextInputRequests inputRequests = new TextInputRequests(this);
    private CaretStateListener stateListener;
    private DrawingHandler drawingHandler;
    private int selectionMode;
    // Text is dragged only from a press over the selection (see isDragEnabled); elsewhere a press
    // selects, and with Ctrl adds a range.
    private boolean dragEnabled = true;
    private boolean dropActive;
    private boolean formatPasteActive;
    private boolean overSelection;
    private boolean inputBlocked;
    private boolean locked;
    private boolean fieldCodeView;
    private Color caretColor = Color.BLACK;
    private Color selectionColor = new Color(0xB5, 0xD5, 0xFF);
    /** Composition: start and text of the composed (uncommitted) text, and the last commit. */
    private FieldResult composedTextStart;
    private String composedText;
    private FieldResult latestCommittedStart;
    private int latestCommittedLength;
    private int guideY = -1;
    /** The thread reading a document into this editor, or null. */
    StreamLoader loader;

    /** Turns caret state changes into caret events for the caret listeners. */
    private final ChangeListener caretForwarder = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            fireCaretUpdate(new PageChangeEvent(DocumentContext.this, caret.getDot(), caret.getMark()));
        }
    };

    public DocumentContext() {
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
        setOpaque(true);
        setBackground(Color.WHITE);
        enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK | java.awt.AWTEvent.INPUT_METHOD_EVENT_MASK
                | java.awt.AWTEvent.FOCUS_EVENT_MASK);
        enableInputMethods(true);
        editorUI = new EditorUI();
        editorUI.installUI(this);
        highlighter.attach(this);
        setCaret(new DocumentCaret());
        addMouseListener(mouseDispatcher);
        addMouseMotionListener(mouseDispatcher);
        setEditorKit(new DocumentModel());
    }

    /** The editor that last had the focus. */
    public static DocumentContext getCurrent() {
        return current;
    }

    // ---- document, kit, caret, UI

    public ContentHost getDocument() {
        return document;
    }

    /**
     * Shows another document. The undo history starts anew; the caret, the views and the kit's
     * updaters follow the "document" property change.
     */
    public void setDocument(ContentHost doc) {
        ContentHost old = document;
        if (old instanceof DocumentController) {
            ((DocumentController) old).removeUndoableEditListener(undoManager);
        }
        if (old != null) {
            old.removeDocumentListener(inputRequests);
        }
        document = doc;
        if (doc instanceof DocumentController) {
            ((DocumentController) doc).addUndoableEditListener(undoManager);
        }
        if (doc != null) {
            doc.addDocumentListener(inputRequests);
        }
        composedTextStart = null;
        composedText = null;
        firePropertyChange("document", old, doc);
        // what the new views add to the document (its headers and footers) is no step to undo
        undoManager.discardAllEdits();
        revalidate();
        repaint();
    }

    public DocumentModel getModel() {
        return kit instanceof DocumentModel ? (DocumentModel) kit : null;
    }

    public ModelBase getEditorKit() {
        return kit;
    }

    /** Installs a kit: its actions and key bindings become this editor's action and input maps. */
    public void setEditorKit(ModelBase newKit) {
        ModelBase old = kit;
        if (old != null) {
            old.deinstall(this);
        }
        kit = newKit;
        if (kit != null) {
            kit.install(this);
        }
        firePropertyChange("editorKit", old, kit);
    }

    /** The kit seen as the view model (its action and ruler updaters). */
    public ViewModel getViewModel() {
        return getModel();
    }

    public DocumentCaret getCaret() {
        return caret;
    }

    public void setCaret(DocumentCaret c) {
        if (caret != null) {
            caret.removeChangeListener(caretForwarder);
            caret.uninstall(this);
        }
        caret = c;
        if (caret != null) {
            // The caret follows every edit of the document, also edits made off the event thread.
            caret.setActive(true);
            caret.install(this);
            caret.addChangeListener(caretForwarder);
            caret.setBlinkRate(500);
        }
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

    /** The owning frame as the main window, or null when the editor is not in one. */
    public WriteFrame getApplication() {
        return editor instanceof WriteFrame ? (WriteFrame) editor : null;
    }

    public MouseDispatcher getMouseDispatcher() {
        return mouseDispatcher;
    }

    public ZoneDelegate getSelectionHighlighter() {
        return selectionHighlighter;
    }

    /** The layer that paints the selection over the text views. */
    public RenderLayer getSelectionLayer() {
        return selectionHighlighter;
    }

    /** The holder of the decorated ranges (whole objects marked in the text), or null. */
    public DecoratorHolder getDecoratorHolder() {
        Object h = highlighter;
        return h instanceof DecoratorHolder ? (DecoratorHolder) h : null;
    }

    /** The marked ranges other than the selection (spelling marks and the like). */
    public ItemList getHighlighter() {
        return highlighter;
    }

    public RenderLayer getHighlightLayer() {
        return highlighter;
    }

    public CaretFilter getCaretFilter() {
        return caretFilter;
    }

    public void setCaretFilter(CaretFilter filter) {
        caretFilter = filter;
    }

    // ---- state flags

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        boolean old = this.editable;
        this.editable = editable;
        firePropertyChange("editable", old, editable);
    }

    /** True when the document may not be changed through this editor. */
    public boolean isReadOnly() {
        return !editable || (document instanceof DocumentController && ((DocumentController) document).isReadOnly());
    }

    /** True after a press on the selected text: dragging it then moves (or with Ctrl copies) the text. */
    public boolean isDragEnabled() {
        return dragEnabled && overSelection;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /** Set while text is being dragged over the editor. */
    public void setDropActive(boolean dropActive) {
        this.dropActive = dropActive;
    }

    public boolean isDropActive() {
        return dropActive;
    }

    /** Format painting: while on, each mouse release applies the copied format. */
    public boolean isFormatPasteActive() {
        return formatPasteActive;
    }

    public void setFormatPasteActive(boolean active) {
        formatPasteActive = active;
    }

    /** A press tells whether it lands on the selected text (see isDragEnabled) before the caret sees it. */
    protected void processMouseEvent(java.awt.event.MouseEvent e) {
        if (e.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED && caret != null) {
            overSelection = caret.isPositionSelected(getEditorUI().viewToModel(this, e.getPoint()));
        }
        super.processMouseEvent(e);
    }

    public void setOverSelection(boolean overSelection) {
        this.overSelection = overSelection;
    }

    public boolean isOverSelection() {
        return overSelection;
    }

    /** True while a drag of the selection is in progress. */
    public boolean isDragging() {
        return caret != null && caret.getDragTracker().isTracking();
    }

    /** Mouse input goes to no tool while a drawing dialog is up. */
    public boolean isInputBlocked() {
        return inputBlocked;
    }

    /** True while the mouse is captured by a drawing shape's handler. */
    public boolean isAlreadyTouched() {
        return getDrawingLayer().getActiveHandler() != null && getDrawingLayer().getActiveHandler().isActive();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The layout is ready when the root view holds the document's view. */
    public boolean isViewReady() {
        return editorUI != null && editorUI.rootView != null && editorUI.rootView.getChildCount() > 0
                && editorUI.rootView.getChild(0) != null;
    }

    /** True when fields show their codes instead of their results. */
    public boolean isFieldCodeView() {
        return fieldCodeView;
    }

    public void setFieldCodeView(boolean on) {
        fieldCodeView = on;
        repaint();
    }

    public Color getCaretColor() {
        return caretColor;
    }

    public void setCaretColor(Color c) {
        caretColor = c;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color c) {
        selectionColor = c;
    }

    /** Selection mode: 0 normal, 1 cell or block, 2 whole-part (select all, word and line). */
    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    /**
     * The story the selection starts in, under the kinds the find dialog, the context menu and
     * Insert Footnote ask for: TEXT_RUN the main text, SELECTION a footnote, PARAGRAPH an endnote,
     * CHARACTER a text box, HEADER a comment, FOOTNOTE, ROW and SECTION the headers of type 1, 2
     * and 4, FIELD, TABLE and CELL the footers of those types. A selection that starts on a note's
     * reference, at the note's own mark where the note starts, is in the story around the note.
     */
    public RangeKind getRangeKind() {
        RangeKind story = RangeKind.MAIN;
        if (caret != null && getDocument() instanceof XMLDocument) {
            XMLDocument doc = (XMLDocument) getDocument();
            int at = getSelectionStart();
            Element note = com.tf.write.model.view5.format.FormatHelper.getNoteReferencedAt(doc, at);
            story = doc.getStyleType(note != null ? note.getEndOffset() : at);
        }
        int i = java.util.Arrays.asList(STORIES).indexOf(story);
        return i < 0 ? RangeKind.TEXT_RUN : STORY_KINDS[i];
    }

    private static final RangeKind[] STORIES = { RangeKind.FOOTNOTE, RangeKind.ENDNOTE, RangeKind.TEXT_BOX,
            RangeKind.COMMENT, RangeKind.HEADER_EVEN, RangeKind.HEADER_ODD, RangeKind.HEADER_FIRST,
            RangeKind.FOOTER_EVEN, RangeKind.FOOTER_ODD, RangeKind.FOOTER_FIRST };
    private static final RangeKind[] STORY_KINDS = { RangeKind.SELECTION, RangeKind.PARAGRAPH, RangeKind.CHARACTER,
            RangeKind.HEADER, RangeKind.FOOTNOTE, RangeKind.ROW, RangeKind.SECTION, RangeKind.FIELD, RangeKind.TABLE,
            RangeKind.CELL };

    /** Registers a caret state listener with the caret, focus and mouse of this editor, once. */
    public void registerListener(CaretStateListener l) {
        if (stateListener == l) {
            return;
        }
        if (stateListener != null) {
            caret.removeChangeListener(stateListener);
            removeFocusListener(stateListener);
            removeMouseListener(stateListener);
        }
        stateListener = l;
        caret.addChangeListener(l);
        addFocusListener(l);
        addMouseListener(l);
    }

    // ---- caret and selection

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

    /** Moves the start of the selection, keeping its end (a start past the end collapses it). */
    public void setSelectionStart(int start) {
        select(start, getSelectionEnd());
    }

    public void setSelectionEnd(int end) {
        select(getSelectionStart(), end);
    }

    /** The selected ranges as they stand now: the caret's own range, which reads its dot and mark live, is copied. */
    public TextRange[] getSelectedRanges() {
        TextRange[] ranges = caret == null ? new TextRange[0] : caret.getRanges();
        for (int i = 0; i < ranges.length; i++) {
            if (ranges[i] instanceof ColumnRange) {
                ranges[i] = new RangeItem(ranges[i].getStart(), ranges[i].getEnd());
            }
        }
        return ranges;
    }

    /**
     * Each selected range's part in each section it covers, for every range Select All or Ctrl makes, not the selection alone: one
     * part within one section, and an empty range (Select All's for an empty paragraph between headers and footers) as it is.
     * None without a selection.
     */
    public TextRange[] getSectionBreaks() {
        java.util.List<TextRange> parts = new java.util.ArrayList<TextRange>();
        for (TextRange r : getSelectedRanges()) {
            int start = r.getStart(), end;
            do {
                Element section = ((XMLDocument) document).getBodyElementAt(start);
                end = section == null ? r.getEnd() : Math.min(r.getEnd(), Math.max(start + 1, section.getEndOffset()));
                parts.add(new RangeItem(start, end));
            } while ((start = end) < r.getEnd());
        }
        return parts.toArray(new TextRange[0]);
    }

    /** Drops the extra selection ranges; the main selection stays. */
    public void clearSelectedRanges() {
        if (caret != null) {
            caret.clearRanges();
        }
    }

    /** Selects start..end with the caret at end; the start and end are clamped to the document. */
    public void select(int start, int end) {
        int len = document == null ? 0 : document.getLength();
        start = Math.max(0, Math.min(start, len));
        end = Math.max(start, Math.min(end, len));
        setCaretPosition(start);
        moveCaretPosition(end);
    }

    public void selectAll() {
        Action a = getActionMap().get("select-all");
        if (a != null) {
            a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "select-all"));
        } else if (document != null) {
            select(0, document.getLength());
        }
    }

    public String getSelectedText() {
        int p0 = getSelectionStart(), p1 = getSelectionEnd();
        if (document == null || p0 == p1) {
            return null;
        }
        return document.getTextRange(p0, p1 - p0);
    }

    public String getText(int offset, int length) throws ErrorCodeException {
        return document.getText(offset, length);
    }

    public String getTextRange(int offset, int length) {
        return document.getTextRange(offset, length);
    }

    /**
     * Whether the selection is Select All's parts of the text around the headers and footers (a selection made in the text
     * over them is made such parts first). The last, the selection,
     * is empty when the last paragraph is, and then outside a table (cells dragged over keep the caret in one).
     */
    boolean hasTextParts() {
        selectTextParts();
        int p0 = getSelectionStart(), p1 = getSelectionEnd();
        XMLDocument d = (XMLDocument) document;
        for (TextRange r : getSelectedRanges()) {
            // Select All ends each part before the selection at the mark before a header or footer (the mode stays 2
            // after it, when ranges are added with Ctrl or cells selected)
            if (r.getEnd() < p0 && d.getHeaderElement(r.getEnd() + 1) == null && d.getFooterElement(r.getEnd() + 1) == null) {
                return false;
            }
        }
        // (or its one part, over more than one section, when the headers and footers alone come before it)
        int text = Math.min(p0, ModelBase.MoveAction.pastHeaderFooter(d, 0));
        return selectionMode == 2 && (getSelectedRanges().length > (p0 != p1 ? 1 : 0)
                || text == p0 && p0 != p1 && d.getTagElement(p0) != d.getTagElement(p1))
                && (p0 != p1 || d.getTableElement(p0) == null);
    }

    /** A selection in the text over headers and footers becomes, as Select All's, the parts of the text around them. */
    void selectTextParts() {
        XMLDocument d = (XMLDocument) document;
        int p0 = getSelectionStart(), p1 = getSelectionEnd();
        // (parts already made, as on hasTextParts after replaceSelection, or an empty selection: nothing to walk)
        java.util.List<int[]> parts = getSelectedRanges().length == 1 && p0 != p1 ? SelectAllAction.parts(d, p0, p1) : null;
        if (parts != null && parts.size() > 1) {
            setSelectionMode(2);
            // the last is the selection and each before it is added, as Select All's (an empty one too, so a selection from the mark
            // before a header or footer keeps that mark)
            caret.setSelection(parts.get(parts.size() - 1)[0], parts.get(parts.size() - 1)[1], false);
            try {
                for (int[] part : parts.subList(0, parts.size() - 1)) {
                    caret.selectTo(part[0], part[1], false);
                }
            } catch (ErrorCodeException e) {
                UIManager.getLookAndFeel().provideErrorFeedback(this);
            }
        }
    }

    /**
     * Replaces the selection with content as one undoable edit, or inserts content at the caret.
     * In overwrite mode typed text replaces the characters after the caret, never a paragraph end;
     * a paragraph break is always inserted.
     */
    public void replaceSelection(String content) {
        if (document == null || !isEditable() || !isEnabled()) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
            return;
        }
        DocumentController doc = (DocumentController) document;
        selectTextParts();
        int p0 = getSelectionStart(), p1 = getSelectionEnd();
        AttributeMap attrs = getInputAttributes();
        doc.beginEdit(p0);
        try {
            if (hasTextParts()) {
                // the parts in the last section go, the last first, each before the selection with the mark after it
                // (before a header or footer) when it starts a paragraph, then the sections before it whole, and the text goes where the selection
                // was, in the last paragraph: one paragraph is left, with the last section's properties
                XMLDocument d = (XMLDocument) document;
                TextRange[] ranges = getSelectedRanges();
                java.util.Arrays.sort(ranges);
                int at = p0, last = d.getTagElement(p1).getStartOffset(), first = d.getTagElement(ranges[0].getStart()).getStartOffset();
                // (a selection starting after the text's start, not Select All's, keeps the sections before the last: each part goes
                // alone, those before the last section's keeping the mark after them)
                last = ranges[0].getStart() > SelectAllAction.parts(d, 0, p1).get(0)[0] ? first : last;
                // (one starting inside a paragraph of the selection's section leaves the text before it there, which joins the last paragraph)
                int k = ranges[0].getEnd() < p0 && paragraphAt(d, ranges[0].getStart()).getParentElement() == paragraphAt(d, p1).getParentElement()
                        ? ranges[0].getStart() - paragraphAt(d, ranges[0].getStart()).getStartOffset() : 0;
                // the parts added go while their text is there to repaint (the selection, the last, goes first)
                clearSelectedRanges();
                for (int i = ranges.length - 1; i >= 0 && ranges[i].getEnd() >= last; i--) {
                    int s = Math.max(ranges[i].getStart(), last), end = ranges[i].getEnd(), e = paragraphAt(d, s).getEndOffset();
                    // (one from inside a paragraph up to a table's end, before the headers: the table goes whole, the paragraph's mark
                    // is left before them)
                    if (end < at && d.getTableElement(end) != null && d.getTableElement(s) == null && e <= end) {
                        doc.remove(e, end + 1 - e);
                        p0 -= end + 1 - e;
                        end = e - 1;
                    }
                    // (one from a table's rows into the text after it: that text goes first, then the rows, as Delete takes them)
                    Element rows = end < at && d.getTableElement(end) == null ? d.getTableElement(s) : null;
                    int from = s;
                    s = rows != null ? rows.getEndOffset() : s;
                    int n = end - s + (end < at && s == paragraphAt(d, s).getStartOffset()
                            && d.getTagElement(s) == d.getTagElement(at) ? 1 : 0);
                    doc.remove(s, n);
                    p0 -= end < at ? n : 0;
                    if (rows != null) {
                        doc.remove(from, s - from);
                        p0 -= s - from;
                    }
                }
                doc.remove(first, last - first);
                p0 = Math.max(p0, last) - (last - first);
                if (k > 0) {
                    d.copyContent(p0, paragraphAt(d, ranges[0].getStart()), ranges[0].getStart() - k, ranges[0].getStart(), true);
                    doc.remove(ranges[0].getStart() - k, k + 1);
                    p0--;
                }
                setCaretPosition(p0);
            } else if (p0 != p1) {
                // (a selection in the text that ends where a section's headers and footers start, as a table before its last
                // paragraph, leaves the text to the paragraph after them)
                boolean text = !ModelBase.MoveAction.inHeaderFooter(this, p0);
                // (one from the text into a table, or from a table into the text after it, goes as Delete takes it: the selected
                // rows and the text beside the table apart)
                XMLDocument d = (XMLDocument) document;
                if (!(d.getTableElement(p0) == null ? d.getTableElement(p1) != null : d.getTableElement(p1) == null && d.getTableElement(p1 - 1) == null)
                        || EditKeyHandler.handleDelete(null, this)) {
                    doc.remove(p0, p1 - p0);
                }
                p0 = text ? ModelBase.MoveAction.pastHeaderFooter(this, p0) : p0;
            } else if (OverwriteMode.isOn() && content != null && content.indexOf('\n') < 0) {
                int n = 0;
                String after = doc.getText(p0, Math.min(content.length(), doc.getLength() - p0));
                while (n < after.length() && after.charAt(n) != '\n') {
                    n++;
                }
                doc.remove(p0, n);
            }
            if (content != null && content.length() > 0) {
                doc.insertString(p0, content, attrs);
                setCaretPosition(p0 + content.length());
            }
        } catch (ErrorCodeException e) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
        } finally {
            doc.endEdit();
        }
    }

    /** The paragraph that holds pos: on a note's own mark, where the note starts, the one that holds its reference. */
    private static Element paragraphAt(XMLDocument d, int pos) {
        Element note = com.tf.write.model.view5.format.FormatHelper.getNoteReferencedAt(d, pos);
        return d.getParagraphElement(note != null ? note.getEndOffset() : pos);
    }

    /** The attributes typed text gets: a copy of the kit's input attributes, or null for the run's own. */
    public AttributeSet getInputAttributes() {
        DocumentModel m = getModel();
        AttributeSet a = m == null ? null : m.getInputAttributes();
        return a == null || a.getAttributeCount() == 0 ? null : new AttributeSetImpl(a);
    }

    // ---- undo

    /** The undo history of the document shown (the drawing undo is getUndoManager). */
    public UndoManager getUndoHistory() {
        return undoManager;
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    public void undo() {
        if (undoManager.canUndo()) {
            undoManager.undo();
            leaveHiddenHeaderFooter();
            repaint();
        }
    }

    public void redo() {
        if (undoManager.canRedo()) {
            undoManager.redo();
            leaveHiddenHeaderFooter();
            repaint();
        }
    }

    /** A caret in a header or footer no page shows (as Page Setup can leave it) goes to its section's text. */
    public void leaveHiddenHeaderFooter() {
        com.tf.write.model.view5.EditorView view = editorUI == null ? null : editorUI.getView(this);
        int dot = getCaretPosition();
        if (view == null || !ModelBase.MoveAction.inHeaderFooter(this, dot)) {
            return;
        }
        view.layoutAll();
        for (int p = 0; p < view.getLayoutContext().getLayoutTree().getChildCount(); p++) {
            com.tf.write.model.view5.layout.LayoutBox page = view.getLayoutContext().getLayoutTree().getChild(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChild(i) instanceof com.tf.write.model.view5.layout.HeaderFooterLayout
                        && page.getChild(i).getStartOffset() <= dot && dot < page.getChild(i).getEndOffset()) {
                    return;
                }
            }
        }
        setCaretPosition(ModelBase.MoveAction.pastHeaderFooter(this, ((XMLDocument) getDocument()).findTagAt(dot, XML.Tag.SECTION).getStartOffset()));
    }

    // ---- geometry

    public Rectangle modelToView(int pos) throws ErrorCodeException {
        return editorUI.modelToView(this, pos, Direction.FORWARD);
    }

    public int viewToModel(Point pt) {
        return editorUI.viewToModel(this, pt, new Direction[1], -1);
    }

    public Rectangle toViewRect(int offset) {
        return getOffsetBounds(offset);
    }

    public int toModelOffset(Point pt) {
        return viewToModel(pt);
    }

    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : editorUI.getPreferredSize(this);
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        editorUI.paint(g, this);
        highlighter.paintItems(g);
        paintGuideLine(g);
        if (caret != null) {
            caret.paintCaret(g);
            caret.paintDragMarker(g);
        }
    }

    /** The service that finds views and what is at a point: the editor UI. */
    public EditorUI getViewManager() {
        return editorUI;
    }

    /** Shows (or hides) a dashed horizontal guide line at y, as while a ruler marker is dragged. */
    public void showGuideLine(int y, boolean show) {
        int old = guideY;
        guideY = show ? y : -1;
        if (old >= 0) {
            repaint(0, old, getWidth(), 1);
        }
        if (guideY >= 0) {
            repaint(0, guideY, getWidth(), 1);
        }
    }

    private void paintGuideLine(Graphics g) {
        if (guideY < 0) {
            return;
        }
        g.setColor(Color.GRAY);
        for (int x = 0; x < getWidth(); x += 4) {
            g.drawLine(x, guideY, x + 1, guideY);
        }
    }

    /**
     * Reads the XML in into doc and shows doc in c once it is read (the work of a StreamLoader,
     * which clears c.loader afterwards).
     */
    static void load(final DocumentContext c, InputStream in, final StreamHandler doc) throws IOException, SAXException {
        if (doc instanceof XMLDocument) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(false);
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                org.xml.sax.XMLReader parser = factory.newSAXParser().getXMLReader();
                parser.setContentHandler(((XMLDocument) doc).createReader(0));
                parser.parse(new InputSource(in));
            } catch (ParserConfigurationException e) {
                throw new SAXException(e);
            }
        }
        if (doc instanceof ContentHost) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    c.setDocument((ContentHost) doc);
                }
            });
        }
    }

    // ---- caret events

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

    // ---- input

    protected void processFocusEvent(FocusEvent e) {
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            current = this;
        }
        super.processFocusEvent(e);
    }

    /**
     * Keys go through the input map (the kit's key bindings) first; a typed character no binding
     * took runs the kit's "default-typed" action with the character as its command.
     */
    protected void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        if (e.isConsumed() || e.getID() != KeyEvent.KEY_TYPED) {
            return;
        }
        char c = e.getKeyChar();
        int mods = e.getModifiers();
        if (c == KeyEvent.CHAR_UNDEFINED || c < 0x20 || c == 0x7F
                || ((mods & InputEvent.CTRL_MASK) != 0) != ((mods & InputEvent.ALT_MASK) != 0)) {
            return;
        }
        Action a = getActionMap().get("default-typed");
        if (a != null && a.isEnabled()) {
            a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(c), e.getWhen(), mods));
            e.consume();
        }
    }

    public InputMethodRequests getInputMethodRequests() {
        return inputRequests;
    }

    /** The composed text of the input method lives in the document, marked as composed text. */
    protected void processInputMethodEvent(InputMethodEvent e) {
        super.processInputMethodEvent(e);
        if (e.isConsumed() || e.getID() != InputMethodEvent.INPUT_METHOD_TEXT_CHANGED || document == null || !isEditable()) {
            return;
        }
        DocumentController doc = (DocumentController) document;
        AttributedCharacterIterator text = e.getText();
        int committed = e.getCommittedCharacterCount();
        StringBuilder commit = new StringBuilder(), compose = new StringBuilder();
        if (text != null) {
            int i = 0;
            for (char c = text.first(); c != AttributedCharacterIterator.DONE; c = text.next(), i++) {
                (i < committed ? commit : compose).append(c);
            }
        }
        doc.beginEdit(getCaretPosition());
        try {
            if (composedTextStart != null) {
                int start = composedTextStart.getOffset();
                doc.remove(start, composedText.length());
                setCaretPosition(start);
                composedTextStart = null;
                composedText = null;
            }
            if (commit.length() > 0) {
                int start = getSelectionStart();
                replaceSelection(commit.toString());
                latestCommittedStart = doc.createPosition(start);
                latestCommittedLength = commit.length();
            }
            if (compose.length() > 0) {
                int start = getSelectionStart();
                if (start != getSelectionEnd()) {
                    doc.remove(start, getSelectionEnd() - start);
                }
                AttributeSetImpl attrs = new AttributeSetImpl();
                AttributeSet input = getInputAttributes();
                if (input != null) {
                    attrs.addAttributes(input);
                }
                attrs.addAttribute(ModelProperties.composedTextKey, compose.toString());
                doc.insertString(start, compose.toString(), attrs);
                composedTextStart = doc.createPosition(start);
                composedText = compose.toString();
                TextHitInfo hit = e.getCaret();
                setCaretPosition(start + (hit == null ? compose.length() : hit.getInsertionIndex()));
            }
        } catch (ErrorCodeException ex) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
        } finally {
            doc.endEdit();
        }
        e.consume();
    }

    public boolean hasComposedText() {
        return composedTextStart != null;
    }

    static FieldResult getComposedTextStart(DocumentContext c) {
        return c.composedTextStart;
    }

    static String getComposedText(DocumentContext c) {
        return c.composedText;
    }

    /** The composition in progress (its start position), or null. */
    static Object getComposition(DocumentContext c) {
        return c.composedTextStart;
    }

    static FieldResult getLatestCommittedStart(DocumentContext c) {
        return c.latestCommittedStart;
    }

    static void setLatestCommittedStart(DocumentContext c, FieldResult start) {
        c.latestCommittedStart = start;
    }

    static int getLatestCommittedLength(DocumentContext c) {
        return c.latestCommittedLength;
    }

    static void setLatestCommittedLength(DocumentContext c, int length) {
        c.latestCommittedLength = length;
    }

    // ---- drawing context

    public DrawingView getDrawingView() {
        return this;
    }

    public DrawingHandler getHandler() {
        if (drawingHandler == null) {
            drawingHandler = new DrawingHandler(this, this, 0);
        }
        return drawingHandler;
    }

    public PictureToolBar getPictureToolBar() {
        WriteFrame frame = getApplication();
        return frame == null ? null : frame.getPictureToolbar();
    }

    public ActionMap getDrawingActionMap() {
        return getActionMap();
    }

    public Object getDocumentContext() {
        return this;
    }

    public DrawingCanvas createCanvas(Dimension size) {
        return this;
    }

    /** While a drawing dialog is up, mouse input is blocked. */
    public void setDialogVisible(boolean visible) {
        inputBlocked = visible;
    }

    /** What the pointer is over: a shape of the body's drawings (as their view hits it) or only text (-1). */
    public TFHitInfo hitTest(java.awt.event.MouseEvent e) {
        com.tf.write.model.view5.EditorView v = editorUI == null ? null : editorUI.getView(this);
        return v == null || v.getDrawingContainer(0) == null ? new TFHitInfo(null, -1, e) : v.getDrawingContainer(0).hitTest(e);
    }

    /** The shapes of the document shown (its body's drawings), taken by a DrawingController. */
    public com.tf.drawing.DrawingLayer getDrawingLayer() {
        com.tf.drawing.DrawingLayer layer = ((com.tf.drawing.DrawingContainer) getShapeContainer()).getLayer(0);
        if (!(layer.getActiveHandler() instanceof com.tf.write.model.drawing.DrawingController)) {
            layer.setActiveHandler(new com.tf.write.model.drawing.DrawingController(this));
        }
        return layer;
    }

    public com.tf.drawing.ShapeContainer getShapeContainer() {
        return getDocument() instanceof XMLDocument ? ((XMLDocument) getDocument()).getShape(0) : DrawingContext.super.getShapeContainer();
    }

    /** The caret rectangle at offset in this component's coordinates; null when no view shows it. */
    public Rectangle getOffsetBounds(int offset) {
        ElementView root = editorUI == null ? null : editorUI.rootView;
        if (root == null) {
            return null;
        }
        java.awt.Insets in = getInsets();
        Rectangle alloc = new Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
        try {
            return root.getPositionShape(offset, alloc, Direction.FORWARD).getBounds();
        } catch (ErrorCodeException e) {
            return null;
        }
    }

    /** The document API of this editor for a scripting or embedding host: a DocumentControl. */
    public com.tf.common.api.ApiContext getApiContext() {
        return new ViewActionHandler(this, getEditor(), getDocument());
    }

    /** The zoom the views are painted at (1 is 100 %); this editor has no zoom control, so 100 %. */
    public float getScaleValue() {
        return 1f;
    }

    /** The nesting depth the root view reports: the root view is the top (0). */
    public int getPaddingValue() {
        return 0;
    }

    /** The document this editor shows, as the views read it. */
    public StreamHandler getStreamHandler() {
        return getDocument();
    }

    /** Closed: its kit was removed (the document's editor was disposed). */
    public boolean isDisposed() {
        return getEditorKit() == null;
    }

    /** The editor has no print preview; it always shows the document for editing. */
    public boolean isPreviewMode() {
        return false;
    }

    private final com.tf.writefilter.UcsInfo ucsInfo = new com.tf.writefilter.UcsInfo();

    /** The content kinds a save could not convert; the exporters note them, a save clears them. */
    public com.tf.writefilter.UcsInfo getUcsInfo() {
        return ucsInfo;
    }

    /** Gives the keyboard focus back to the editor (after a tool bar control was used). */
    public void focusEditor() {
        requestFocusInWindow();
    }

    /** The caret while it holds an object selection (drag state 10), else null. */
    public com.tf.drawing.DrawingSelection getDrawingSelection() {
        return caret != null && caret.getDragState() == 10 ? caret : null;
    }

    /** The caret listeners registered with addCaretListener. */
    public CaretListener[] getCaretListeners() {
        return listenerList.getListeners(CaretListener.class);
    }

    /** Commits text an input method is composing, so an edit does not run into it. */
    public void prepareEdit() {
        java.awt.im.InputContext ic = getInputContext();
        if (ic != null && hasComposedText()) {
            ic.endComposition();
        }
    }

    /** Makes ranges the selection, the first one the main selection. */
    public void setSelectedRanges(TextRange[] ranges) throws ErrorCodeException {
        caret.clearRanges();
        for (int i = 0; i < ranges.length; i++) {
            caret.selectTo(ranges[i].getStart(), ranges[i].getEnd(), i == 0);
        }
    }

    /** The undo support that collects the edits of the drawings in this editor into its undo history. */
    public com.tf.drawing.undo.UndoSupport getUndoSupport() {
        com.tf.drawing.undo.UndoSupport u = (com.tf.drawing.undo.UndoSupport) getClientProperty(com.tf.drawing.undo.UndoSupport.class);
        if (u == null) {
            u = new com.tf.drawing.undo.UndoSupport();
            u.addUndoableEditListener(getUndoManager());
            putClientProperty(com.tf.drawing.undo.UndoSupport.class, u);
        }
        return u;
    }

    /** Fixed shape bounds for a rectangle of this editor, in model units (a pixel at 72 dpi is 20). */
    public com.tf.drawing.ShapeBounds toBounds(Rectangle r) {
        return new com.tf.writefilter.drawing.FixedBounds(new Rectangle(r.x * 20, r.y * 20, r.width * 20, r.height * 20));
    }

    /** Whether the class (a subclass of this one) handles input method events itself. */
    static Boolean resolveClass(Class c) {
        for (Class k = c; k != null && k != DocumentContext.class; k = k.getSuperclass()) {
            try {
                k.getDeclaredMethod("processInputMethodEvent", InputMethodEvent.class);
                return Boolean.TRUE;
            } catch (NoSuchMethodException e) {
                // not declared at this level
            }
        }
        return Boolean.FALSE;
    }

    /** The caret's dot (where the selection ends), as getCaretPosition. */
    public int getDot() {
        return getCaretPosition();
    }

    /** The caret's mark (where the selection began). */
    public int getMark() {
        return caret == null ? 0 : caret.getMark();
    }

}
