/*
 * Shows the caret's page, section, location, line and column, the table cell reference and the
 * language of the active document in a status bar built from a UI template. While long operations
 * run, it swaps that bar for a progress bar. initUi loads the template, styles the fields and
 * installs a GlassPane. onDocumentActivated registers the panel on the document model, so
 * onDocumentChanged reaches refreshFromModel, which reads a LayoutSettings snapshot and calls
 * updateStatusText. updateStatusText compares each value with the last* field holding what is
 * shown and redraws only the fields whose bit is set in changedFlags. showProgress hides the
 * status panel and shows the glass pane until hideProgress restores them.
 */
package com.tf.write.viewer.ui.control;

import com.tf.common.abs.TemplatePanel;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.util.ResourceTable;
import com.tf.write.AppSettings;
import com.tf.write.OverwriteMode;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ElementView;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Element;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.RowUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.event.ModelListener;
import com.tf.write.model.util.NumberFormats;
import com.tf.write.model.view5.EditorView;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.CursorFactory;
import com.tf.write.viewer.ui.ProgressListener;
import com.tf.write.viewer.ui.dlg.FindReplaceDialog;
import com.tf.write.viewer.ui.util.LanguageId;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * Registered as mouse listener on every styled field and label, and as model listener on the
 * active document between onDocumentActivated and onDocumentDeactivated.
 */
public class StatusBarPanel extends TemplatePanel implements MouseListener, ModelListener, com.tf.common.filter.ProgressObserver, m {
    private WriteFrameApi editor;

    /**
     * Bitmask of the fields to redraw, rebuilt at the start of each updateStatusText call; 0xFFFF
     * marks every field.
     */
    int changedFlags = 0;
    /**
     * Groups thousands with the default locale's separator, e.g. 1234567 gives "1,234,567" under
     * an English locale; handed out through getIntegerFormat.
     */
    private static final NumberFormat INTEGER_FORMAT = new DecimalFormat("#,###");

    /**
     * Reused as the out argument of getPositionInfo so each read fills the same object;
     * readPositionInfo resets it before each read.
     */
    LayoutSettings positionInfo = new LayoutSettings();
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.#");

    /**
     * Powers of two, so each field owns one bit: 1, 2, 4, 8, 16, 32 and 64. In updateStatusText
     * LINE_FLAG drives the location field, COLUMN_FLAG the line field and LANG_FLAG the column
     * field.
     */
    private static final int REL_PAGE_FLAG = 1;
    private static final int SECTION_FLAG = REL_PAGE_FLAG * 2;
    private static final int LOCATION_FLAG = SECTION_FLAG * 2;
    private static final int LINE_FLAG = LOCATION_FLAG * 2;
    private static final int COLUMN_FLAG = LINE_FLAG * 2;
    private static final int LANG_FLAG = COLUMN_FLAG * 2;
    private static final int CELL_INFO_FLAG = LANG_FLAG * 2;

    private static final String PAGE_LABEL = MessageResources.getString("IDMS_STATUS_PAGE");
    private static final String SECTION_LABEL = MessageResources.getString("IDMS_STATUS_SECTION");
    private static final String LOCATION_LABEL = MessageResources.getString("IDMS_STATUS_LOCATION");
    private static final String LINE_LABEL = MessageResources.getString("IDMS_STATUS_LINE");
    private static final String COLUMN_LABEL = MessageResources.getString("IDMS_STATUS_COLUMN");

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_JUSTIFY = 3;

    /**
     * Its line color also serves as the dimmed text color of the REC, TRK, EXT and OVR labels.
     */
    private static final LineBorder GRAY_BORDER = new LineBorder(new Color(192, 192, 192));
    private static final LineBorder THEME_BORDER = new LineBorder(TFTheme.getBorderColor());

    private JTextField relPageField;
    private JTextField sectionField;
    private JTextField absPageField;
    private JTextField locationField;
    private JTextField lineField;
    private JTextField columnField;
    private JTextField cellInfoField;
    private JTextField langField;
    private JLabel recLabel;
    private JLabel trkLabel;
    private JLabel extLabel;
    private JLabel ovrLabel;
    private JPanel progressPanel;
    private JPanel statusPanel;
    private JLabel memoryLabel;
    private Timer gcTimer;
    private JProgressBar progressBar;
    /**
     * True between onDocumentActivated and onDocumentDeactivated; mousePressed ignores
     * double-clicks while it is false.
     */
    private boolean active;
    private ProgressListener documentView;

    /**
     * Last values shown, compared with each new LayoutSettings read so unchanged fields are not
     * rewritten; -1 means nothing shown yet.
     */
    private int lastRelPage = -1;
    private int lastSection = -1;
    private int lastAbsPage = -1;
    private int lastLocation = -1;
    /**
     * Starts at -2, not -1, because the line value can be negative: with -2 even a first reading
     * of -1 counts as a change, so the line field gets drawn and disabled.
     */
    private int lastLine = -2;
    private int lastColumn = -1;
    private int lastTotalPages = -1;

    /**
     * resetPositions runs first so the last* fields hold their sentinels before initUi, which may
     * already refresh the active document.
     */
    public StatusBarPanel(WriteFrameApi editor) {
        this.editor = editor;

        resetPositions();

        initUi("com/tf/write/viewer/ui/dlg/template/StatusBar.ui", MessageResources.getResourceTable());
        documentView = new ProgressBarUpdater(this);
    }

    /**
     * Restores the sentinels so the next updateStatusText(false) sees every value as changed and
     * redraws all position fields.
     */
    public void resetPositions() {
        lastRelPage = -1;
        lastSection = -1;
        lastAbsPage = -1;
        lastLocation = -1;
        lastLine = -2;
        lastColumn = -1;
        lastTotalPages = -1;
    }

    /**
     * super.initUi runs first because it fills the component tree that every findComponent lookup
     * below reads from.
     */
    public void initUi(String path, ResourceTable messageResources) {
        super.initUi(path, messageResources);

        // The glass pane stays hidden until showProgress makes it visible to swallow input.
        editor.setGlassPane(new GlassPane());
        this.statusPanel = (JPanel)this.findComponent("IDC_PAN_STATUS");

        styleBorderedPanel("IDC_PAN_PAGINATION");
        styleBorderedPanel("IDC_PAN_LOCATION");
        styleBorderedPanel("IDC_PAN_REC");
        styleBorderedPanel("IDC_PAN_TRK");
        styleBorderedPanel("IDC_PAN_EXT");
        styleBorderedPanel("IDC_PAN_OVR");
        styleBorderedPanel("IDC_PAN_CELL_INFO");
        styleBorderedPanel("IDC_PAN_LANG");

        // Styled inline rather than through styleField, so unlike the other fields it gets no
        // mouse listener and double-clicks on it never reach mousePressed.
        cellInfoField = (JTextField)findComponent("IDC_CELL_INFO");
        cellInfoField.setBorder(null);
        cellInfoField.setOpaque(false);
        cellInfoField.setEditable(false);
        cellInfoField.setFocusable(false);
        cellInfoField.setHorizontalAlignment(JTextField.CENTER);
        // Drops onto the field are handed to the editor, which must implement DropTargetListener
        // or this cast throws ClassCastException.
        DropTarget dropTarget = new DropTarget(cellInfoField, DnDConstants.ACTION_COPY_OR_MOVE, (DropTargetListener)editor);
        cellInfoField.setDropTarget(dropTarget);

        initProgressPanel();

        this.relPageField = (JTextField)findComponent("IDC_TXT_REL_PAGE");
        styleField(relPageField, JTextField.RIGHT);

        this.sectionField = (JTextField)findComponent("IDC_TXT_SECTION");
        styleField(sectionField, JTextField.RIGHT);

        this.absPageField = (JTextField)findComponent("IDC_TXT_ABS_PAGE");
        styleField(absPageField, JTextField.RIGHT);

        this.locationField = (JTextField)findComponent("IDC_TXT_LOCATION");
        styleField(locationField, JTextField.LEFT);

        this.lineField = (JTextField)findComponent("IDC_TXT_LINE");
        styleField(lineField, JTextField.RIGHT);

        this.columnField = (JTextField)findComponent("IDC_TXT_COLUMN");
        styleField(columnField, JTextField.RIGHT);

        this.langField = (JTextField)findComponent("IDC_TXT_LANG");
        styleField(langField, JTextField.CENTER);

        this.recLabel = (JLabel)findComponent("IDC_REC");
        styleLabel(recLabel);

        this.trkLabel = (JLabel)findComponent("IDC_TRK");
        styleLabel(trkLabel);

        this.extLabel = (JLabel)findComponent("IDC_EXT");
        styleLabel(extLabel);

        this.ovrLabel = (JLabel)findComponent("IDC_OVR");
        styleLabel(ovrLabel);

        this.initMemoryPanel();
        this.hideOptionalPanels();

        // A document already open when the bar is built is activated right away, so the fields
        // show its position from the start.
        if (editor.getEditorManager().getActiveEditor() != null) {
            onDocumentActivated(editor.getEditorManager().getActiveEditor().getDocumentContext());
        }
    }

    /**
     * The memory readout appears only when the system property write.developerMode is true;
     * otherwise the pane is hidden and gcTimer stays null, which is why onDocumentActivated and
     * onDocumentDeactivated check the same property before touching it.
     */
    private void initMemoryPanel() {
        JPanel memoryPane = (JPanel)findComponent("IDC_MEMORY");

        if ((Boolean.getBoolean("write.developerMode")) == true) {
            memoryPane.setLayout(new BorderLayout());

            memoryPane.setBorder(GRAY_BORDER);
            memoryLabel = new MemoryBar();
            memoryLabel.setText("memory loading...");
            memoryLabel.setHorizontalAlignment(SwingConstants.CENTER);
            memoryLabel.addMouseListener(new TimerToggleListener(this));
            memoryPane.add(memoryLabel, BorderLayout.CENTER);

            Icon[] icons = com.tf.common.swing.IconUtils.loadIcons("com/tf/write/images/debug/trash.png", getClass(), 12,15);
            JLabel label = new JLabel(icons[0]);
            label.setBorder(GRAY_BORDER);
            label.setToolTipText("GC");
            label.addMouseListener(new GcClickListener(this));
            memoryPane.add(label, BorderLayout.EAST);

            // Fires every 1000 ms once onDocumentActivated starts it; onDocumentDeactivated stops
            // it again.
            gcTimer = new Timer(1000, new MemoryUpdateListener(this));
        } else {
            memoryPane.setVisible(false);
        }
    }

    private void hideOptionalPanels() {
        ((Component)findComponent("IDC_PAN_REC")).setVisible(false);
        ((Component)findComponent("IDC_PAN_TRK")).setVisible(false);
        ((Component)findComponent("IDC_PAN_EXT")).setVisible(false);

        ((Component)findComponent("IDC_STRUT1")).setVisible(false);
        ((Component)findComponent("IDC_STRUT2")).setVisible(false);
        ((Component)findComponent("IDC_STRUT3")).setVisible(false);
    }

    private void initProgressPanel() {
        progressPanel = (JPanel)findComponent("IDC_PAN_PROGRESS");
        progressBar = (JProgressBar)findComponent("IDC_PROGRESS");
        progressPanel.setVisible(false);
    }

    /**
     * Reapplies styleField, including another mouse listener and drop target registration, before
     * setting the text.
     */
    private void setFieldText(JTextField field, int align, String text) {
        styleField(field, align);
        field.setText(text);
    }

    /**
     * Makes a text field look and act like a label: no border, transparent, not editable, not
     * focusable. It still forwards double-clicks to mousePressed and drops to the editor.
     */
    private void styleField(JTextField field, int align) {
        field.setBorder(null);
        field.setOpaque(false);
        field.setHorizontalAlignment(align);
        field.setEditable(false);
        field.setFocusable(false);
        field.addMouseListener(this);

        DropTarget dropTarget = new DropTarget(field, DnDConstants.ACTION_COPY_OR_MOVE, (DropTargetListener)editor);
        field.setDropTarget(dropTarget);
    }

    private void styleLabel(JLabel label) {
        label.setForeground(GRAY_BORDER.getLineColor());
        label.addMouseListener(this);
    }

    /**
     * A missing id is tolerated: the border is skipped and null is returned.
     */
    private JPanel styleBorderedPanel(String id) {
        JPanel panel = (JPanel)findComponent(id);
        if (panel != null) {
            panel.setBorder(GRAY_BORDER);
        }
        return panel;
    }

    public void mouseClicked(MouseEvent event) {
    }

    /**
     * Acts on the press that completes a double-click (click count 2 or more), and only while a
     * document is active. The source's component name picks the action; any other source, such as
     * a position field, opens FindReplaceDialog with argument 2.
     */
    public void mousePressed(MouseEvent event) {
        if (event.getClickCount() >= 2 && active) {
            String id = getComponentName(event.getSource());
            if (id.equals("IDC_OVR")) {
                OverwriteMode.toggle(editor);
            } else if (id.equals("IDC_TRK") ||
                       id.equals("IDC_EXT") ||
                       id.equals("IDC_REC") ||
                       id.equals("IDC_TXT_LANG")) {

                // nothing
            } else {
                FindReplaceDialog.open(editor, 2);
            }
        }
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void onDocumentChanged() {
       this.refreshFromModel();
    }

    /**
     * Leaves the fields as they are when there is no editor manager, active editor or document
     * context. The snapshot taken here is read again by updateStatusText through readPositionInfo
     * and is cleared once the fields are updated.
     */
    private void refreshFromModel() {        
        if (editor.getEditorManager() == null) {
            return;
        }
                
        if (editor.getEditorManager() == null || editor.getEditorManager().getActiveEditor() == null || editor.getEditorManager().getActiveEditor().getDocumentContext() == null) {
            return;
        }
     
        
        int pageIndex = editor.getEditorManager().getActiveEditor().getDocumentContext().getCaretPosition();
        // The first child of the document's root view is expected to be an EditorView; the cast
        // throws otherwise.
        EditorView editorView = (EditorView)editor.getEditorManager().getActiveEditor().getDocumentContext().getViewManager()
                .getRootView(editor.getEditorManager().getActiveEditor().getDocumentContext())
                .getChild(0);
        if (editorView == null) return;
        positionInfo = editorView.getPositionInfo(pageIndex, positionInfo);
        updateStatusText(false);
        positionInfo.reset();
    }

    /** Reads the position of the caret of the active document from its page layout. */
    private void readPositionInfo() {
        if (editor.getEditorManager() == null || editor.getEditorManager().getActiveEditor() == null
                || editor.getEditorManager().getActiveEditor().getDocumentContext() == null) {
            return;
        }
        DocumentContext context = editor.getEditorManager().getActiveEditor().getDocumentContext();
        ElementView root = context.getViewManager().getRootView(context);
        // If the first child is not an EditorView, positionInfo keeps whatever it held, so
        // updateStatusText compares against those values.
        if (root != null && root.getChildCount() > 0 && root.getChild(0) instanceof EditorView) {
            positionInfo.reset();
            positionInfo = ((EditorView) root.getChild(0)).getPositionInfo(context.getCaretPosition(), positionInfo);
        }
    }

    /**
     * paintImmediately draws the progress panel before returning instead of queuing a repaint, so
     * progress shows even while the caller keeps the event thread busy.
     */
    public void repaintProgress() {
        progressPanel.paintImmediately(progressPanel.getBounds());
    }

    /**
     * With empty false, compares a fresh position snapshot with the last shown values and redraws
     * only the changed fields; with empty true every flag is set and each field is blanked. The
     * cell and language fields are recomputed on every call, whatever the flags.
     */
    public void updateStatusText(boolean empty) {
        changedFlags = 0;

        if (!empty) {
            readPositionInfo();
            if (positionInfo.getPageNumberStart() != lastRelPage) {
                lastRelPage = positionInfo.getPageNumberStart();

                changedFlags |= REL_PAGE_FLAG;
            }

            if (positionInfo.getEndnoteStart() != lastSection) {
                lastSection = positionInfo.getEndnoteStart();

                changedFlags |= SECTION_FLAG;
            }
            // Page number and total pages share one field, so a change to either one redraws it.
            if (positionInfo.getColumnCount() != lastAbsPage || positionInfo.getFootnoteStart() != lastTotalPages) {
                lastTotalPages = positionInfo.getFootnoteStart();
                lastAbsPage = positionInfo.getColumnCount();

                changedFlags |= LOCATION_FLAG;
            }
            if (positionInfo.getPageWidth() != lastLocation) {
                lastLocation = positionInfo.getPageWidth();

                changedFlags |= LINE_FLAG;
            }
            if (positionInfo.getLineLimit() != lastLine) {
                lastLine = positionInfo.getLineLimit();

                changedFlags |= COLUMN_FLAG;
            }
            if (positionInfo.getSectionCount() != lastColumn) {
                lastColumn = positionInfo.getSectionCount();

                changedFlags |= LANG_FLAG;
            }
        } else {
            // Sets every bit, so each field below is rewritten with an empty value.
            changedFlags = 0xFFFF;
        }

        if (isFlagSet(REL_PAGE_FLAG)) {
            relPageField.setText(PAGE_LABEL.replaceAll("@@VALUE@@", empty ? "" : String.valueOf(lastRelPage)));
        }

        if (isFlagSet(SECTION_FLAG)) {
            sectionField.setText(SECTION_LABEL.replaceAll("@@VALUE@@", empty ? "" : String.valueOf(lastSection)));
        }

        if (isFlagSet(LOCATION_FLAG)) {
            // Shows current over total, e.g. 3 and 12 give "3/12".
            absPageField.setText(empty ? "" : new StringBuffer().append(lastAbsPage).append("/").append(lastTotalPages).toString());
        }

        if (isFlagSet(LINE_FLAG)) {
            // Converts to the user's measure unit. "0.#" keeps at most one fractional digit: 2.54
            // gives "2.5", 3.0 gives "3". AppSettings.UNIT_TYPE must be a valid index into
            // UNIT_NAMES.
            String value = LOCATION_LABEL.replaceAll("@@VALUE@@", empty ? "" : DECIMAL_FORMAT.format(UnitConverter.convert(0, (float) lastLocation,
              AppSettings.UNIT_TYPE)));

            if (!empty) {
                value = new StringBuffer().append(value).append(" ").append(UnitConverter.UNIT_NAMES[AppSettings.UNIT_TYPE]).toString();

            }

            locationField.setText(value);

        }

        if (isFlagSet(COLUMN_FLAG)) {
            // A negative line value disables the field and shows the bare label.
            if (lastLine < 0) {
                if (lineField.isEnabled()) {
                    lineField.setEnabled(false);
                }
                lineField.setText(LINE_LABEL.replaceAll("@@VALUE@@", ""));
            } else {
                // Re-enabled only on a real update, so blanking after deactivation leaves the
                // field disabled.
                if (!lineField.isEnabled() && !empty) {
                    lineField.setEnabled(true);
                }
                lineField.setText(LINE_LABEL.replaceAll("@@VALUE@@", empty ? "" : String.valueOf(lastLine)));
            }
        }

        if (isFlagSet(LANG_FLAG)) {
            columnField.setText(COLUMN_LABEL.replaceAll("@@VALUE@@", empty ? "" : String.valueOf(lastColumn)));
            cellInfoField.setText("fucking"); 
        }

        String cellText = "";

        // The cell reference is shown only when the caret is inside a table; otherwise, and when
        // blanking, it is cleared to an empty string.
        if (!empty && RowUtil.isInTable(editor.getEditorManager().getActiveEditor().getDocumentContext())) {
            DocumentContext wdc = editor.getEditorManager().getActiveEditor().getDocumentContext();
            int caretOffset = wdc.getSelectionStart();
            XMLDocument doc = (XMLDocument)wdc.getDocument();
            Element run = doc.findTagAt(caretOffset, XML.Tag.TABLE_CELL);

            // Skipped when no table cell encloses the offset or when the run type equals 7.
            if (run != null && ModelProperties.getRunType(run.getAttributes()) != 7) {
                int column = RowUtil.getColumnIndex(wdc, caretOffset, false);
                int row = RowUtil.getRowIndex(wdc, caretOffset, false);
                StringBuffer sb = new StringBuffer();
                // Both indices get +1 before formatting, so row 0, column 2 becomes toLetters(3)
                // followed by "1".
                sb.append( NumberFormats.toLetters(column+1)).append(String.valueOf(row+1)); //column as letters, row as number
                cellText = sb.toString();
            }
        }
        this.cellInfoField.setText(cellText);

        // The language shown comes from the character element at or just before the caret.
        if (!editor.getEditorManager().isEmpty() && !empty) {
            DocumentContext wdc = editor.getEditorManager().getActiveEditor().getDocumentContext();
            XMLDocument doc = (XMLDocument)wdc.getDocument();
            int pos = wdc.getCaretPosition();

            Element section = doc.findTagAt(pos, XML.Tag.SECTION);
            int compareOffset = pos;
            // Inside a section the character before the caret decides, so at offset 10 element 9
            // is read; at offset 0 or at the section's end offset the caret position itself is
            // used.
            if (pos > 0 && pos != section.getEndOffset()) {
                compareOffset = pos - 1;
            }
            Element langEl = doc.getCharacterElement(compareOffset);
            int langs = ModelProperties.getLanguageIndex(langEl.getAttributes());
            // getLanguageIndex selects which of the run's locales applies, so it must lie within
            // the array that getLocales returns.
            Locale locale = ModelProperties.getLocales(langEl.getAttributes())[langs];
            LanguageId lang = new LanguageId(com.tf.common.i18n.LocaleUtil.getLanguageId(locale));
            String langStr = " ";

            // Any exception from getDisplayName falls back to a single space, as do null or empty
            // names, so the field is never set to empty text.
            try {
                langStr = lang.getDisplayName();
            } catch (Exception e) {
                langStr = " ";
            }

            if (langStr == null || langStr.length() <= 0) {
                langField.setText(" ");
            } else {
                langField.setText(langStr);
                // Scrolls back to the start so a long name shows its beginning.
                langField.setCaretPosition(0);
            }
        } else {
            langField.setText(" ");
        }
    }

    /**
     * True when any bit of flagset is set in changedFlags.
     */
    private boolean isFlagSet(int flagset) {
        return (changedFlags & flagset) > 0;
    }

    /**
     * Registers for model changes, enables the position fields and resets the cached values before
     * refreshing, so every field is drawn for the newly active document.
     */
    public void onDocumentActivated(DocumentContext wdc) {
        active = true;

        ((DocumentModel)wdc.getModel()).addModelListener(this);

        relPageField.setEnabled(true);
        sectionField.setEnabled(true);
        absPageField.setEnabled(true);
        locationField.setEnabled(true);
        lineField.setEnabled(true);
        columnField.setEnabled(true);

        positionInfo.reset();
        resetPositions();

        refreshFromModel();

        if ((Boolean.getBoolean("write.developerMode")) == true) {
            gcTimer.start();
        }
    }

    /**
     * Unregisters from the model and blanks all fields through updateStatusText(true); the fields
     * stay disabled until the next activation.
     */
    public void onDocumentDeactivated(DocumentContext wdc) {
        active = false;

        ((DocumentModel)wdc.getModel()).removeModelListener(this);

        relPageField.setEnabled(false);
        sectionField.setEnabled(false);
        absPageField.setEnabled(false);
        locationField.setEnabled(false);
        lineField.setEnabled(false);
        columnField.setEnabled(false);

        updateStatusText(true);

        if ((Boolean.getBoolean("write.developerMode")) == true) {
            gcTimer.stop();
        }
    }

    /**
     * Black while overwrite mode is on, otherwise the same gray as the borders.
     */
    public void updateOvrColor() {
        if (OverwriteMode.isOn()) {
            ovrLabel.setForeground(Color.BLACK);
        } else {
            ovrLabel.setForeground(GRAY_BORDER.getLineColor());
        }
    }

    /**
     * Shows the glass pane to swallow input and swaps the status panel for the progress panel. A
     * determinate run uses the range 0 to 100. Types 0 to 3 select the opening, saving, printing
     * or counting message; any other type leaves the label empty. Must be followed by hideProgress
     * to restore the bar.
     */
    public void showProgress(int type, boolean determinate) {
        setGlassPaneVisible(true);

        statusPanel.setVisible(false);
        progressPanel.setVisible(true);
        progressBar.setValue(0);

        if (determinate) {
            progressBar.setMinimum(0);
            progressBar.setMaximum(100);
        }

        String labelText = "";
        String secondText = null;

        switch (type) {
            case 0:
                labelText = MessageResources.getString("IDMS_SB_OPENING");
                break;
            case 1:
                labelText = MessageResources.getString("IDMS_SB_SAVING");
                break;
            case 2:
                labelText = MessageResources.getString("IDMS_SB_PRINTING");
                break;
            case 3:
                labelText = MessageResources.getString("IDMS_SB_COUNTING1");
                secondText = MessageResources.getString("IDMS_SB_COUNTING2");
        }

        ((JLabel)findComponent("IDC_LBL_PROGRESS")).setText(labelText);

        if (secondText != null) {
            ((JLabel)findComponent("IDC_LBL_PROGRESS2")).setText(secondText);
        } else {
            ((JLabel)findComponent("IDC_LBL_PROGRESS2")).setText("");
        }

        // Lays the panel out again after the visibility swap.
        this.validate();
    }

    /**
     * Sets whether the glass pane is visible or not.
     */
    public void setGlassPaneVisible(boolean state) {
        editor.getGlassPane().setVisible(state);
    }

    /**
     * Reverts showProgress: hides the glass pane, restores the status panel and clears the
     * indeterminate and string-painted states so the next showProgress starts plain.
     */
    public void hideProgress() {
        setGlassPaneVisible(false);

        statusPanel.setVisible(true);
        progressPanel.setVisible(false);
        progressBar.setIndeterminate(false);
        progressBar.setStringPainted(false);
        editor.setCursor(CursorFactory.getCursor(0));
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * The value argument is not used and only a repaint happens, so the bar's value must be set
     * through getProgressBar.
     */
    public void onProgress(int value) {
        repaintProgress();
    }

    public ProgressListener getViewer() {
        return documentView;
    }

    /**
     * Package-level accessors for private state; the get* variants below only delegate to these.
     */
    static Timer gcTimerOf(StatusBarPanel panel) {
        return panel.gcTimer;
    }

    static JLabel memoryLabelOf(StatusBarPanel panel) {
        return panel.memoryLabel;
    }

    static NumberFormat getIntegerFormat() {
        return INTEGER_FORMAT;
    }

    static JProgressBar progressBarOf(StatusBarPanel panel) {
        return panel.progressBar;
    }

    static Timer getTimer(StatusBarPanel panel) {
        return gcTimerOf(panel);
    }

    static JLabel getStatusLabel(StatusBarPanel panel) {
        return memoryLabelOf(panel);
    }

    /**
     * Static overload beside the instance getProgressBar; it returns the given panel's bar.
     */
    static JProgressBar getProgressBar(StatusBarPanel panel) {
        return progressBarOf(panel);
    }
}
