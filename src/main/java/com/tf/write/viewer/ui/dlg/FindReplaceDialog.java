/*
 * Runs one dialog per frame with three tabs: one finds text, one replaces it, and one moves the
 * caret to pages, sections, bookmarks, fields, headings, notes, tables or graphics in the frame's
 * document view. Button and item events come in through actionPerformed and itemStateChanged and
 * go to doFind, doReplace, doReplaceAll or goTo. The search paths collect start-sorted
 * SearchSegment lists for a story or a highlight-combo item, run TextSearcher over pooled
 * TextIterator buffers, and then select or highlight the ItemRange results. Per-dialog state
 * (anchorPosition, matchCount, wrapped, dirty and lastFindText) decides whether a Find Next
 * continues the running search or starts over through resetSearchState; the recent-find list is
 * static and shared by every dialog. Focus changes swap the caret's selection mode and rebuild the
 * highlight and recent-find combos, and switchTab deselects and then reselects the tab pane so
 * stateChanged runs on every open.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.OptionDialog;
import com.tf.common.manager.AppInfo;
import com.tf.common.util.CommonUtil;
import com.tf.write.AppSettings;
import com.tf.write.WriteFrameApi;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.DocumentCaret;
import com.tf.write.model.Element;
import com.tf.write.model.ElementState;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.FieldResult;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.RangeKind;
import com.tf.write.model.SearchRangePool;
import com.tf.write.model.TextIterator;
import com.tf.write.model.TextRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.PageChangeEvent;
import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldInstance;
import com.tf.write.model.field.FieldPosition;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.MessageDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * The dialog which shows the find & replace & goto dialog
 */
public final class FindReplaceDialog extends BaseDialog implements DialogEventHandler, ChangeListener, CaretListener,
    WindowFocusListener, ListSelectionListener {

  /**
   * Sentinel -1 meaning "no tab" for pendingTab and currentTab; it is also reused as the starting
   * anchorPosition, the value that clears the tab pane's selection and the starting
   * sectionMax/pageMax, and the result handlers compare ItemRange starts against it and against
   * one less than it.
   */
  static private final int NO_TAB = -1;

  /** tab index to show when open */
  public static final int FIND_TAB = 0;
  /** tab index to show when open */
  public static final int REPLACE_TAB = 1;
  /** tab index to show when open */
  public static final int GOTO_TAB = 2;

  /** index of find tab */
  static private final int FIND_TAB_INDEX = 0;

  /** index of replace tab */
  static private final int REPLACE_TAB_INDEX = 1;

  /** index of goto tab */
  static private final int GOTO_TAB_INDEX = 2;

  /**
   * Foreground given to the two section title labels on each of the find and replace tabs.
   */
  static private final Color LABEL_COLOR = new Color(0x000046D5);

  /**
   * Background given to the two separator panels on each of the find and replace tabs.
   */
  static private final Color SEPARATOR_COLOR = new Color(0x00D0D0BF);

  /** a reference to the dialog instance */
  private static FindReplaceDialog instance = null;

  /**
   * Every dialog made by getInstance, looked up by a linear scan that compares frames with equals.
   */
  private static ArrayList instances = new ArrayList();

  /** a flag indicates whether the advanced options part is shown */
  private boolean moreOptionsShown = false;

  /** a vector of recently found texts(max 7) */
  private static Vector recentFindTexts = new Vector(7);

  /** a vector of recently replaced texts */
  private static Vector recentReplaceTexts = new Vector(7);

  /** the tab whose find text has to be copied to the other tab */
  private int pendingTab = NO_TAB;

  /** the tab where the user is currently working on */
  private int currentTab = NO_TAB;

  /** the controller of UI components state, FindOptions and HighlightAllItems */
  private FindOptionsController findState = null;

  /** an anchor position in search order, the caret returns here when searching has ended. */
  private int anchorPosition = NO_TAB;

  /** current find text */
  private String findText = null;

  /** last find text */
  private String lastFindText = null;

  /** a flag indicates whether this dialog has moved the selection or changed the document */
  private boolean dirty = false;

  /** the list model for the go to items */
  private GoToWhatItems gotoModel = null;

  /** a container for document ranges which are found. this is used for highlight all found items */
  private Vector foundRanges = new Vector();

  /** to save the caret mode setting when the focus is lost */
  private int savedCaretMode;

  /**
   * Chosen once by the static block below, before any constructor runs, so that super() in the
   * constructor already receives the right template.
   */
  private static String TEMPLATE_PATH = null;

  static {
    // When CommonUtil.isMac() is true a separate template is loaded; every other platform shares
    // the default one.
    if (CommonUtil.isMac()) {
      TEMPLATE_PATH = "com/tf/write/viewer/ui/dlg/template/DlgFindReplace_MAC.ui";
    } else {
      TEMPLATE_PATH = "com/tf/write/viewer/ui/dlg/template/DlgFindReplace.ui";
    }
  }

  /** the number of matches found since the search was started */
  private int matchCount = 0;

  /** a flag indicates whether the search has wrapped around */
  private boolean wrapped = false;

  /**
   * Creates a new instance of FindReplaceDialog.
   * @param frame a parent frame
   */
  public FindReplaceDialog(WriteFrameApi frame) {
    // The base dialog is built from the template and the message bundle, so every findComponent
    // lookup in this class depends on component names defined in that template.
    super(frame, false, TEMPLATE_PATH, MessageResources.getBundle());
    // The caret's selection mode at creation is kept so windowLostFocus can put it back after
    // windowGainedFocus forces mode 0.
    savedCaretMode = ((DocumentCaret) getView().getCaret()).getSelectionMode();
    // Components are wired only after the template is loaded and the caret mode is saved.
    initComponents();
  }

  /**
   * Opens the dialog of the given frame on the given tab.
   * @param frame to call getInstance(frame)
   * @param tab desired tab
   */
  public static void open(WriteFrameApi frame, int tab) {
    // The static instance is reassigned on every open, even when an existing dialog is reused, so
    // currentInstance returns the dialog opened most recently.
    instance = getInstance(frame);
    // showTab registers the caret listener, selects the tab, resets the cancel labels and shows
    // the dialog.
    instance.showTab(tab);
  }

  /**
   * Returns the instance which is associated with this frame.
   * @param frame a parent frame which this dialog should be associated with.
   * @return the instance
   */
  private static FindReplaceDialog getInstance(WriteFrameApi frame) {
    // Reuses the dialog already bound to this frame; with two frames open each has its own dialog
    // and its own search state, while the recent-find history stays static and shared.
    for (int i = 0; i < instances.size(); i++) {
      if (((FindReplaceDialog) instances.get(i)).getFrame().equals(frame)) {
        return ((FindReplaceDialog) instances.get(i));
      }
    }

    // No dialog exists for this frame yet, so one is made and remembered for later calls.
    FindReplaceDialog dialog = new FindReplaceDialog(frame);
    instances.add(dialog);

    return dialog;
  }

  // ////////////////////////////////////////////////////////////////////////////
  // ////////////////////// implementation of WindowFocusListener ///////////////
  // ////////////////////////////////////////////////////////////////////////////

  /**
   * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
   */
  public void windowGainedFocus(WindowEvent e) {
    // While the dialog has focus the caret stays visible and its selection mode is forced to 0;
    // the mode saved in the constructor is restored when focus leaves.
    if (getView() != null) {
      ((DocumentCaret) getView().getCaret()).setCaretVisible(true);

      ((DocumentCaret) getView().getCaret()).setSelectionMode(0);

      // no document model yet
      if (getFrame().getWindow().getEditor().getModel() == null) {
        // Without a document model there is nothing to search, so the dialog is closed rather than
        // just hidden.
        closeDialog();
        return;
      }

      // The highlight combo is rebuilt on every focus gain, because the selection and the caret's
      // story may have changed while the document had focus.
      refreshHighlightItems();
      // Both find combos are refilled from the shared history, so they pick up texts entered in
      // another frame's dialog.
      refreshFindCombos();
    } else {
      // document closing occurred..
      hideDialog();
    }

  }

  /**
   * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
   */
  public void windowLostFocus(WindowEvent e) {
    // Puts the caret's own selection mode back so the document behaves as before once focus leaves
    // the dialog.
    if (getView() != null) {
      ((DocumentCaret) getView().getCaret()).setSelectionMode(savedCaretMode);

      // no document model yet
      if (getFrame().getWindow().getEditor().getModel() == null) {
        closeDialog();
        return;
      }

      // The highlight combo is rebuilt on losing focus as well; the recent-find combos are
      // refreshed only when focus is gained.
      refreshHighlightItems();

    } else {
      // document closing occurred..
      hideDialog();
    }

  }

  // ////////////////////////////////////////////////////////////////////////////
  // ////////////////////// implementation of DialogEventHandler ////////////////
  // ////////////////////////////////////////////////////////////////////////////

  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Dispatch goes by the template component name, compared without case; the find and replace
    // tabs have paired buttons, the replace tab's ending in 2, that share each action.
    String compName = getComponentName(e.getSource());

    if (compName.equalsIgnoreCase("IDC_BTN_MORE_LESS") || compName.equalsIgnoreCase("IDC_BTN_MORE_LESS2")) {
      // One flag serves both tabs, so expanding the options on one tab also expands the other
      // tab's panel.
      moreOptionsShown = !moreOptionsShown;
      setMoreOptions(moreOptionsShown);
    } else if (compName.equalsIgnoreCase("IDC_BTN_CANCEL") || compName.equalsIgnoreCase("IDC_BTN_CANCEL2")
        || compName.equalsIgnoreCase("IDC_CLOSE") || compName.equalsIgnoreCase("IDC_BTN_GOTO_CLOSE")) {
      // The cancel and close buttons only hide the dialog, so its search state and history survive
      // until the next open.
      hideDialog();
    } else if (compName.equalsIgnoreCase("IDC_BTN_FIND_NEXT") || compName.equalsIgnoreCase("IDC_BTN_FIND_NEXT2")) {
      doFind();
    } else if (compName.equalsIgnoreCase("IDC_BTN_REPLACE")) {
      doReplace();
    } else if (compName.equalsIgnoreCase("IDC_BTN_REPLACE_ALL")) {
      doReplaceAll();
    } else if (compName.equalsIgnoreCase("IDC_BTN_GOTO_PREVIOUS")) {
      // 13 asks for the previous target and 12 for the next, as goTo documents.
      goTo(13);
    } else if (compName.equalsIgnoreCase("IDC_BTN_GOTO_NEXT")) {
      goTo(12);
    }
  }

  /**
   * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
   */
  public void windowClosing(WindowEvent e) {
    // Closing from the title bar hides the dialog the same way, so getInstance can reuse it later.
    hideDialog();
  }

  /**
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(ItemEvent e) {
    String compName = getComponentName(e.getSource());

    // Every checkbox or combo change is first forwarded to the options controller by component
    // name, and then the match report is blanked.
    FindOptionsController.notifyControlChanged(findState, compName);
    clearReport();

    // Changing the search direction on either tab starts a new search, because resetSearchState
    // anchors at the selection's maximum when searching up and at its minimum otherwise.
    if (compName.equalsIgnoreCase("IDC_CMB_SEARCH") || compName.equalsIgnoreCase("IDC_CMB_SEARCH2")) {
      resetSearchState();
    }
  }

  /**
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  public void valueChanged(ListSelectionEvent e) {
    // Only the go-to list is handled; the selected item's type decides which input widget is shown
    // and which help text appears.
    if (getComponentName(e.getSource()).equalsIgnoreCase("IDC_LST_GO_TO_WHAT")) {
      JList goToList = (JList) e.getSource();
      int index = goToList.getSelectedIndex();

      // Type 0 targets take a number typed into the text field; the label resource's %% is
      // replaced by the target's text, and the number help text is shown.
      if (gotoModel.getType(index) == 0) {
        setComponentText("IDC_LBL_GOTO_ENTER_SOMETHING", MessageResources.getString("IDMS_FRG_ENTER_NUMBER").replaceAll("%%",
            gotoModel.getText(index)));
        ((JComponent) findComponent("IDC_TXT_GOTO_INPUT")).setVisible(true);
        ((JComponent) findComponent("IDC_CMB_GOTO_INPUT")).setVisible(false);

        // The previous input is cleared so that a number typed for another target is not reused.
        setComponentText("IDC_TXT_GOTO_INPUT", "");
        setComponentText("IDC_TXT_GOTO_HELP", MessageResources.getString("IDMS_FRG_HELP1"));
      } else if (gotoModel.getType(index) == 1) {
        // Type 1 targets take a name from the editable combo, whose item list updateGotoTargets
        // fills for the selected target.
        setComponentText("IDC_LBL_GOTO_ENTER_SOMETHING", MessageResources.getString("IDMS_FRG_ENTER_NAME").replaceAll("%%",
            gotoModel.getText(index)));
        ((JComponent) findComponent("IDC_TXT_GOTO_INPUT")).setVisible(false);
        ((JComponent) findComponent("IDC_CMB_GOTO_INPUT")).setVisible(true);

        ((JTextField) ((JComboBox) findComponent("IDC_CMB_GOTO_INPUT")).getEditor().getEditorComponent()).setText("");
        setComponentText("IDC_TXT_GOTO_HELP", "");

        updateGotoTargets();
      }

      // For bookmarks, Previous is disabled and Next gets the go-to label, because goTo ignores
      // the direction for bookmarks and jumps straight to the named one.
      if (gotoModel.getId(index).equals("bookmark")) {
        ((Component) findComponent("IDC_BTN_GOTO_PREVIOUS")).setEnabled(false);
        ((JButton) findComponent("IDC_BTN_GOTO_NEXT")).setText(MessageResources.getString("IDMS_GOTO"));
      } else {
        ((Component) findComponent("IDC_BTN_GOTO_PREVIOUS")).setEnabled(true);
        ((JButton) findComponent("IDC_BTN_GOTO_NEXT")).setText(MessageResources.getString("IDMS_NEXT"));
      }
    }
  }

  /**
   * Fills the go-to combo for the selected target: bookmark names from BookmarkManager, or field
   * names from FieldFactory; any other target gets an empty model.
   */
  private void updateGotoTargets() {
    int index = getSelectedIndex("IDC_LST_GO_TO_WHAT");
    String id = gotoModel.getId(index);

    if (id.equals("bookmark")) {
      JComboBox bookmarkCombo = (JComboBox) findComponent("IDC_CMB_GOTO_INPUT");

      BookmarkManager bookManager = new BookmarkManager(getView());
      Object bookmarks[] = bookManager.getBookmarks(0, AppSettings.BOOKMARK_FILTER);
      bookmarkCombo.setModel(new DefaultComboBoxModel(bookmarks));
    } else if (id.equals("field")) {
      JComboBox fieldCombo = (JComboBox) findComponent("IDC_CMB_GOTO_INPUT");

      Object fields[] = FieldFactory.getFieldNames();
      // Two extra slots frame the field names: index 0 holds the any-field entry and the last slot
      // an empty string, so 3 field names make an array of 5 items with the names at 1 to 3.
      Object items[] = new Object[fields.length + 2];
      items[0] = MessageResources.getString("IDMS_FRG_GO_TO_ANY_FIELD");
      items[items.length - 1] = "";

      System.arraycopy(fields, 0, items, 1, fields.length);
      fieldCombo.setModel(new DefaultComboBoxModel(items));
      // At most five rows drop down at once.
      fieldCombo.setMaximumRowCount(5);
    } else {
      ((JComboBox) findComponent("IDC_CMB_GOTO_INPUT")).setModel(new DefaultComboBoxModel());
    }
  }

  /**
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
   */
  public void stateChanged(ChangeEvent e) {
    // Runs when the tab pane's selection changes, including both halves of the deselect/reselect
    // pair in switchTab; the NO_TAB deselect matches none of the branches and only clears the
    // report.
    if (getComponentName(e.getSource()).equalsIgnoreCase("IDC_TABBEDPANE")) {
      JTabbedPane tabbedPane = (JTabbedPane) findComponent("IDC_TABBEDPANE");

      if (tabbedPane.getSelectedIndex() == FIND_TAB_INDEX) {
        // Find tab is selected
        currentTab = FIND_TAB;

        // The find and replace tabs keep the shared expanded state, while the go-to tab always
        // collapses the option panels.
        setMoreOptions(moreOptionsShown);
        // Enter triggers Find Next on the find tab.
        getRootPane().setDefaultButton((JButton) findComponent("IDC_BTN_FIND_NEXT"));
        ((JComboBox) findComponent("IDC_CMB_FIND_WHAT")).grabFocus();

        // Text typed on the replace tab is copied here only when pendingTab names that tab; the
        // flag is then cleared so the same text isn't copied twice.
        if (pendingTab == REPLACE_TAB) {
          syncFindFields(REPLACE_TAB, FIND_TAB);
          pendingTab = NO_TAB;
        }

        // The whole find text is selected so typing replaces it.
        JTextComponent tc = ((JTextComponent) ((JComboBox) findComponent("IDC_CMB_FIND_WHAT")).getEditor().getEditorComponent());
        tc.selectAll();
      } else if (tabbedPane.getSelectedIndex() == REPLACE_TAB_INDEX) {
        // Replace tab is selected
        currentTab = REPLACE_TAB;

        setMoreOptions(moreOptionsShown);
        getRootPane().setDefaultButton((JButton) findComponent("IDC_BTN_FIND_NEXT2"));
        ((JComboBox) findComponent("IDC_CMB_FIND_WHAT2")).grabFocus();

        // The same hand-over in the other direction, from the find tab's combo into the replace
        // tab's.
        if (pendingTab == FIND_TAB) {
          syncFindFields(FIND_TAB, REPLACE_TAB);
          pendingTab = NO_TAB;
        }

        JTextComponent tc = ((JTextComponent) ((JComboBox) findComponent("IDC_CMB_FIND_WHAT2")).getEditor().getEditorComponent());
        tc.selectAll();
      } else if (tabbedPane.getSelectedIndex() == GOTO_TAB_INDEX) {
        // GoTo tab is selected
        currentTab = GOTO_TAB;

        // The go-to tab has no search options, so the panels are collapsed and Enter triggers its
        // Next button.
        setMoreOptions(false);
        getRootPane().setDefaultButton((JButton) findComponent("IDC_BTN_GOTO_NEXT"));
        // Focus for the go-to tab is set by a task queued on the event thread, after this change
        // event has finished.
        SwingUtilities.invokeLater(new GotoTabFocusTask(this));
      }

      // clear report label
      clearReport();

      // When CommonUtil reports that a relayout is needed, a refresh task is queued as well.
      if (CommonUtil.isRelayoutNeeded()) {
        SwingUtilities.invokeLater(new DebugRefreshTask(this));
      }
    }
  }

  // ////////////////////////////////////////////////////////////////////////////
  // ////////////////////// implementation of CaretListener ///////////////////////
  // ////////////////////////////////////////////////////////////////////////////

  /**
   * @see com.tf.write.model.event.CaretListener#caretChanged(com.tf.write.model.event.PageChangeEvent)
   */
  public void caretChanged(PageChangeEvent pageEvent) {
    // Any caret change clears dirty, which makes the next Find Next start a new search;
    // selectRange and setDocumentCaret set dirty again after moving the caret, so dirty survives
    // only while the caret sits where this dialog last put it.
    if (dirty) dirty = false;

    // With DebugLog.DEBUG on, the page and section of the selection start are logged on each caret
    // change.
    if (DebugLog.DEBUG) {
      DebugLog.log("PAGE : " + Pagination.of(getView()).getPageNumber(getSelectionStart()) + "   "
          + "SECTION : " + getSectionNumber(getSelectionStart()));
    }
  }

  // ///////////////////////////////////////////////////////////////////
  // ///////////////////// instance private methods ////////////////////
  // ///////////////////////////////////////////////////////////////////

  /**
   * clears the foundRanges vector
   */
  private void clearFoundRanges() {
    if (foundRanges.size() > 0) {
      foundRanges.removeAllElements();
    }
  }

  /**
   * show the tab given
   * @param tab
   */
  private void showTab(int tab) {
    // add CaretListener if necessary
    addCaretListener();

    // The listener is registered before the dialog appears, so caret moves made while it is open
    // clear dirty.
    switchTab(tab);
    // Every open resets the buttons to Cancel; a highlight or a Replace All relabels them Close.
    showCancelLabels();
    setVisible(true);

    // A DialogShowTask is queued to run after the dialog has become visible.
    SwingUtilities.invokeLater(new DialogShowTask(this));
  }

  /**
   * close the dialog
   */
  private void hideDialog() {
    // The match report is blanked so a reopened dialog shows no stale count.
    clearReport();
    setVisible(false);
    // hidden, not closed: the document takes the focus back as it does when a dialog closes
    windowClosed(null);
  }

  /**
   * register this to the view as a CaretListener
   */
  private void addCaretListener() {
    // The view's listener array is scanned with equals, so repeated opens don't register this
    // dialog twice.
    CaretListener listeners[] = getView().getCaretListeners();
    boolean contains = false;

    if (listeners != null && listeners.length > 0) {
      for (int i = 0; i < listeners.length; i++) {
        if (listeners[i].equals(this)) {
          contains = true;
          break;
        }
      }

      if (!contains) {
        getView().addCaretListener(this);

        if (DebugLog.DEBUG) {
          DebugLog.log("::::::::::: Find/Replace/GoTo Dialog Caret Listener added...:::::::::::");
        }
      }
    }
  }

  /**
   * checks the existence of text ranges
   * @return true when the doc has text ranges
   */
  private boolean hasSelectionRanges() {
    // True when the view reports at least one selected range, a null array counting as none; it
    // decides whether the highlight combo offers the current-selection item and whether a backward
    // match ending at the search start is skipped.
    TextRange ranges[] = getView().getSelectedRanges();

    if (ranges != null && ranges.length > 0) {
      return true;
    }

    return false;
  }

  // ///////////////////////////////////////////////////////////////////
  // ///////////////// instance private methods ended //////////////////
  // ///////////////////////////////////////////////////////////////////

  // ///////////////////////////////////////////////////////////////////
  // /////////////// common initialization methods ////////////////////
  // ///////////////////////////////////////////////////////////////////

  /**
   * initialize components of dialog.
   */
  private void initComponents() {
    // Focus events drive the caret-mode swap and the combo refreshes.
    addWindowFocusListener(this);

    // tabbed pane
    JTabbedPane tabbedPane = (JTabbedPane) findComponent("IDC_TABBEDPANE");
    // The tab pane starts with no selection, so the first switchTab always produces a selection
    // change.
    tabbedPane.setSelectedIndex(NO_TAB);
    // The change listener is added after the deselect above, so that deselect does not reach
    // stateChanged.
    tabbedPane.addChangeListener(this);

    // The controller must exist before the tab initializers, which push their controls' states
    // into it.
    findState = new FindOptionsController(this, this);

    initFindFields();
    initReplaceFields();
    initGotoFields();

    // The listed option controls are hidden before the starting flags are saved; switchTab
    // restores these saved flags until the first search saves new ones.
    hideAdvancedOptions();

    // save the initial option flags
    FindOptionsController.saveFlagsOf(findState);
  }

  /**
   * initialize components of the find tab.
   */
  private void initFindFields() {
    JComboBox findWhat = (JComboBox) findComponent("IDC_CMB_FIND_WHAT");
    JTextField findEditorField = (JTextField) findWhat.getEditor().getEditorComponent();
    // A FindTextListener on the editor's document reacts to typed text; Find Next starts disabled
    // below.
    findEditorField.getDocument().addDocumentListener(new FindTextListener(this, findEditorField));
    findWhat.setEditable(true);

    JComponent findNext = (JComponent) findComponent("IDC_BTN_FIND_NEXT");
    findNext.setEnabled(false);

    // The highlight combo starts with only the main-document item, selected; refreshHighlightItems
    // replaces the list when focus arrives.
    insertComboItem("IDC_CMB_HIGHLIGHT_ALL_ITEMS", "IDMS_FRG_FOUND_IN_MAIN_DOCUMENT", 0);
    setSelectedIndex("IDC_CMB_HIGHLIGHT_ALL_ITEMS", 0);

    // The direction combo is filled from the search-direction resource list.
    fillChoices("IDC_CMB_SEARCH", "IDMS_FRG_SEARCH_DIRECTION");

    // separator panels
    ((JPanel) findComponent("IDC_PAN_SEP1")).setBackground(SEPARATOR_COLOR);
    ((JPanel) findComponent("IDC_PAN_SEP2")).setBackground(SEPARATOR_COLOR);

    // labels
    ((JLabel) findComponent("IDC_LBL_SEARCH_OPTIONS")).setForeground(LABEL_COLOR);
    ((JLabel) findComponent("IDC_LBL_FIND")).setForeground(LABEL_COLOR);

    // Starting control states are pushed into the controller by name, the same way
    // itemStateChanged reports user changes.
    FindOptionsController.notifyControlChanged(findState, "IDC_CHK_HIGHLIGHT_ALL_ITEMS");
    FindOptionsController.notifyControlChanged(findState, "IDC_CHK_SOUNDS_LIKE_JAPANESE");

    // The direction combo starts at index 2, and the controller is notified of it explicitly by
    // name.
    setSelectedIndex("IDC_CMB_SEARCH", 2);
    FindOptionsController.notifyControlChanged(findState, "IDC_CMB_SEARCH");
  }

  /**
   * initialize components of the replace tab.
   */
  private void initReplaceFields() {
    JComboBox findWhat = (JComboBox) findComponent("IDC_CMB_FIND_WHAT2");

    JTextField findEditorField = (JTextField) findWhat.getEditor().getEditorComponent();
    // Mirrors the find tab: a ReplaceTextListener watches the replace tab's find editor.
    findEditorField.getDocument().addDocumentListener(new ReplaceTextListener(this, findEditorField));

    findWhat.setEditable(true);

    // Find Next, Replace and Replace All all start disabled on the replace tab.
    JComponent findNext = (JComponent) findComponent("IDC_BTN_FIND_NEXT2");
    findNext.setEnabled(false);

    JComponent replaceBtn = (JComponent) findComponent("IDC_BTN_REPLACE");
    replaceBtn.setEnabled(false);

    JComponent rAllBtn = (JComponent) findComponent("IDC_BTN_REPLACE_ALL");
    rAllBtn.setEnabled(false);

    JComboBox replaceWith = (JComboBox) findComponent("IDC_CMB_REPLACE_WITH");
    // The replacement combo is editable, and its text is read directly whenever a replacement
    // runs.
    replaceWith.setEditable(true);

    fillChoices("IDC_CMB_SEARCH2", "IDMS_FRG_SEARCH_DIRECTION");

    // separator panels
    ((JPanel) findComponent("IDC_PAN_SEP21")).setBackground(SEPARATOR_COLOR);
    ((JPanel) findComponent("IDC_PAN_SEP22")).setBackground(SEPARATOR_COLOR);

    // labels
    ((JLabel) findComponent("IDC_LBL_SEARCH_OPTIONS2")).setForeground(LABEL_COLOR);
    ((JLabel) findComponent("IDC_LBL_FIND2")).setForeground(LABEL_COLOR);

    FindOptionsController.notifyControlChanged(findState, "IDC_CHK_SOUNDS_LIKE_JAPANESE2");

    setSelectedIndex("IDC_CMB_SEARCH2", 2);
    FindOptionsController.notifyControlChanged(findState, "IDC_CMB_SEARCH2");
  }

  /**
   * initialize components of the goto tab.
   */
  private void initGotoFields() {
    // initialize targets list
    JList goToList = (JList) findComponent("IDC_LST_GO_TO_WHAT");

    goToList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    goToList.setLayoutOrientation(JList.VERTICAL);
    // Seven targets show without scrolling.
    goToList.setVisibleRowCount(7);
    goToList.addListSelectionListener(this);

    // valueChanged and goTo read types and ids from this model by the list's selected index, so
    // the model and the list filled next must hold the targets in the same order.
    gotoModel = new GoToWhatItems(this);

    fillChoices(goToList, "IDMS_FRG_GO_TO_WHAT");
    setSelectedIndex(goToList, 0);

    // initialize help messages area
    JTextArea helpArea = (JTextArea) findComponent("IDC_TXT_GOTO_HELP");

    // The help area is a transparent, read-only, unfocusable text block that wraps at word
    // boundaries inside a 3-pixel margin.
    helpArea.setAutoscrolls(false);
    helpArea.setOpaque(false);
    helpArea.setLineWrap(true);
    helpArea.setMargin(new Insets(3, 3, 3, 3));
    helpArea.setEditable(false);
    helpArea.setFocusable(false);
    helpArea.setWrapStyleWord(true);

    // initialize input fields
    JTextField inputField = (JTextField) findComponent("IDC_TXT_GOTO_INPUT");
    // A GotoInputListener watches the number field's text.
    inputField.getDocument().addDocumentListener(new GotoInputListener(this));
    inputField.setBorder(DialogEventHandler.INPUT_BORDER);
    JComboBox dropDown = (JComboBox) findComponent("IDC_CMB_GOTO_INPUT");
    dropDown.setEditable(true);
  }

  /**
   * hides the options which are not supported.
   */
  private void hideAdvancedOptions() {
    ((JComponent) findComponent("IDC_CHK_SOUNDS_LIKE_ENGLISH")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_SOUNDS_LIKE_ENGLISH2")).setVisible(false);

    ((JComponent) findComponent("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2")).setVisible(false);

    ((JComponent) findComponent("IDC_CHK_MATCH_KASHIDA")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_MATCH_KASHIDA2")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_MATCH_DIACRITICS")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_MATCH_DIACRITICS2")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_MATCH_ALEF_HAMZA")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_MATCH_ALEF_HAMZA2")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_MATCH_CONTROL_CHARACTERS")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_MATCH_CONTROL_CHARACTERS2")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_SOUNDS_LIKE_JAPANESE")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_SOUNDS_LIKE_JAPANESE2")).setVisible(false);

    ((JComponent) findComponent("IDC_BTN_OPTIONS")).setVisible(false);
    ((JComponent) findComponent("IDC_BTN_OPTIONS2")).setVisible(false);

    ((JComponent) findComponent("IDC_CHK_REVISE_HANGUL_ENDINGS")).setVisible(false);

    ((JComponent) findComponent("IDC_PAN_REPLACE_FORMAT")).setVisible(false);
    ((JComponent) findComponent("IDC_PAN_FIND_FORMAT")).setVisible(false);

    ((JComponent) findComponent("IDC_CHK_USE_WILDCARDS")).setVisible(false);
    ((JComponent) findComponent("IDC_CHK_USE_WILDCARDS2")).setVisible(false);
  }

  // ///////////////////////////////////////////////////////////////////
  // ////////////// / common initialization methods ended /////////////
  // ///////////////////////////////////////////////////////////////////

  // ///////////////////////////////////////////////////////////////////
  // ////////////////////// commands ///////////////////////////////////
  // ///////////////////////////////////////////////////////////////////

  /**
   * Find button action. Highlights all matches when the highlight option of the find tab is checked, otherwise finds
   * the next match in the search direction.
   */
  private void doFind() {
    // The find text comes from the tab in use; any tab other than the find tab, the go-to tab
    // included, reads the replace tab's combo.
    if (currentTab == FIND_TAB) {
      findText = getComponentText("IDC_CMB_FIND_WHAT");
    } else {
      findText = getComponentText("IDC_CMB_FIND_WHAT2");
    }

    // A null or empty find text does nothing at all, not even a history entry.
    if (findText == null || findText.length() == 0) return;

    // add to recent finds
    rememberFindText(findText);

    // Highlighting all matches applies only on the find tab with that option checked; the replace
    // tab always moves one match at a time.
    if (currentTab == FIND_TAB && FindOptionsController.isHighlightAllItemsOf(findState)) {
      highlightFirstMatch();
    } else {
      if (currentTab == FIND_TAB) {
        // Direction dispatch: the down flag runs findPreviousInSelection, which scans forward from
        // the selection start; the up flag runs findNextInSelection, which scans backward from the
        // selection end; the all flag runs findNextInRanges, which scans forward and wraps without
        // asking.
        if (FindOptionsController.isSearchDownOf(findState)) {
          findPreviousInSelection();
        } else if (FindOptionsController.isSearchUpOf(findState)) {
          findNextInSelection();
        } else if (FindOptionsController.isSearchAllOf(findState)) {
          findNextInRanges();
        }
      } else if (currentTab == REPLACE_TAB) {
        if (FindOptionsController.isSearch2DownOf(findState)) {
          findPreviousInSelection();
        } else if (FindOptionsController.isSearch2UpOf(findState)) {
          findNextInSelection();
        } else if (FindOptionsController.isSearch2AllOf(findState)) {
          findNextInRanges();
        }
      }
    }

    // save the status
    FindOptionsController.saveFlagsOf(findState);
  }

  /**
   * Replace button action - replaces the selected match and finds the next occurrence of the searched string in the
   * search direction.
   */
  private void doReplace() {
    // The same find-text lookup as doFind, so a Replace also records the text in the history.
    if (currentTab == FIND_TAB) {
      findText = getComponentText("IDC_CMB_FIND_WHAT");
    } else {
      findText = getComponentText("IDC_CMB_FIND_WHAT2");
    }

    if (findText == null || findText.length() == 0) return;

    // add to recent finds
    rememberFindText(findText);

    // real replacement occurs here.
    String foundItem = null;
    int start, stop;

    // Only a non-empty selection can be replaced; with an empty one the call just finds the next
    // match, so the first press selects a match and the second replaces it.
    if (getSelectionStart() != getSelectionEnd()) {
      start = getMinSelection();
      stop = getMaxSelection();

      try {
        // The selected text is read from the model; if reading fails, foundItem stays null and
        // nothing is replaced.
        foundItem = getView().getDocument().getText(start, (stop - start));
      } catch (ErrorCodeException e1) {
        e1.printStackTrace();
      }

      // dirty must still be set, meaning the caret has not moved since this dialog last placed it;
      // a selection the user made by hand is searched from but not replaced.
      if (foundItem != null && dirty) {
        try {
          // The character attributes at the selection start are captured before the deletion, so
          // the inserted text keeps that formatting.
          Element element2 = ((XMLDocument) getView().getDocument()).getCharacterElement(start);

          ((XMLDocument) getView().getDocument()).beginEdit(start);
          // The finally closes the edit started just above even when the deletion or the insertion
          // throws.
          try {
            com.tf.write.model.EditKeyHandler.deleteBetween(start, stop, getView()); // remove text, a bookmark keeps its marks
            getView().getDocument().insertString(start, getComponentText("IDC_CMB_REPLACE_WITH"),
                element2.getAttributes()); // insert replace text
          } finally {
            ((XMLDocument) getView().getDocument()).endEdit();
          }

          // adjust the anchor position
          if (anchorPosition > start) {
            // An anchor after the replaced text moves by the length difference: replacing 'cat'
            // with 'horse' before an anchor at 50 moves it to 52.
            String s = getComponentText("IDC_CMB_REPLACE_WITH");

            // A null replacement counts as empty, moving the anchor back by the find text's
            // length.
            if (s == null) {
              s = "";
            }

            int offset = s.length() - findText.length();
            anchorPosition += offset;
          }

          // dirty is set again so the next press still treats the caret as this dialog's own.
          dirty = true;
        } catch (ErrorCodeException e) {
          e.printStackTrace();
        }
      }
    }

    // find next occurrence of search string with the direction set
    if (FindOptionsController.isSearch2DownOf(findState)) {
      // The next match is then sought using the replace tab's direction flags, whichever tab is
      // current.
      findPreviousInSelection();
    } else if (FindOptionsController.isSearch2UpOf(findState)) {
      findNextInSelection();
    } else if (FindOptionsController.isSearch2AllOf(findState)) {
      findNextInRanges();
    }

    // save the status
    FindOptionsController.saveFlagsOf(findState);
  }

  /**
   * Replace all button action - replaces all matches following the direction settings.
   */
  private void doReplaceAll() {
    if (currentTab == FIND_TAB) {
      findText = getComponentText("IDC_CMB_FIND_WHAT");
    } else {
      findText = getComponentText("IDC_CMB_FIND_WHAT2");
    }

    if (findText == null || findText.length() == 0) return;

    // add to recent finds
    rememberFindText(findText);

    // Both texts go down as char arrays; an empty replacement deletes the matches.
    char findChars[] = findText.toCharArray();

    char replaceChars[] = "".toCharArray(); // default

    // getComponentText is called twice, and the second call's text is used.
    if (getComponentText("IDC_CMB_REPLACE_WITH") != null) {
      replaceChars = getComponentText("IDC_CMB_REPLACE_WITH").toCharArray();
    }

    // Highlights left from an earlier find are dropped.
    clearFoundRanges();
    // a search of its own: the anchor a wrapped Find Next has passed does not stop it
    wrapped = false;

    // follows the direction settings, too.
    if (FindOptionsController.isSearch2DownOf(findState)) {
      // Direction dispatch: down replaces from the selection to the story's end and then, after a
      // confirmation, the part before; up does the part before first; all replaces through the
      // whole document without asking.
      replaceAllFromSelection(findChars, replaceChars);
    } else if (FindOptionsController.isSearch2UpOf(findState)) {
      replaceAllInDocument(findChars, replaceChars);
    } else if (FindOptionsController.isSearch2AllOf(findState)) {
      replaceAllInSection(findChars, replaceChars);
    }

    // The cancel buttons are relabelled Close.
    updateReportLabel();

    // save the status
    FindOptionsController.saveFlagsOf(findState);
  }

  /**
   * replaces the matches before the selection start, then after a confirmation the rest.
   * @param findChars
   * @param replaceChars
   */
  private void replaceAllInDocument(char findChars[], char replaceChars[]) {
    final XMLDocument modelManager = (XMLDocument) getView().getDocument();
    int start = getMinSelection();
    // The split runs over the start-sorted segments of the caret's story.
    Vector ranges = collectRangesForStory();

    try {
      // The selection's minimum becomes a model position whose offset is the split point between
      // the two passes.
      FieldResult pathToStartCharacter = modelManager.createPosition(start);
      // findSegmentIndex returns the first segment whose bounds include the split offset, or
      // ranges.size() when none does.
      int sectionIndex = findSegmentIndex(ranges, pathToStartCharacter.getOffset());

      ((XMLDocument) getView().getDocument()).beginEdit(((SearchSegment) ranges.elementAt(0)).getStart());
      // First pass: every segment before the split, then the split segment up to the split offset,
      // replaced and counted.
      int count1 = countReplacements(findChars, replaceChars, ranges, pathToStartCharacter.getOffset(), sectionIndex);

      String title = AppInfo.resolve("@@TFWRITE@@");

      // The count so far is shown with a request to continue; 0 from the box means OK.
      int n = OptionDialog.showConfirmDialog(FindReplaceDialog.this, MessageResources.getString("IDMS_FRG_MSG_DONE10").replaceAll(
          "%%", String.valueOf(count1)), title, 0, 1);

      // ok
      if (n == 0) {
        // Second pass from the split to the story's end; count1 is passed in so the segment ends
        // are shifted by the first pass's length changes: replacing 'a' with 'abc' four times
        // shifts them by 8.
        int count2 = countReplacementsFrom(findChars, replaceChars, ranges, pathToStartCharacter.getOffset(), sectionIndex,
            count1);
        // The total of both passes is reported.
        OptionDialog.showMessageDialog(FindReplaceDialog.this, MessageResources.getString("IDMS_FRG_MSG_DONE7").replaceAll(
            "%%", String.valueOf(count1 + count2)), title, 1);
      }

      ((XMLDocument) getView().getDocument()).endEdit();
    } catch (ErrorCodeException e1) {
      // A failure is checked only when DebugLog.TRACE is on, and no count is shown.
      if (DebugLog.TRACE) {
        DebugLog.check(false);
      }
    }
  }

  private void replaceAllFromSelection(char findChars[], char replaceChars[]) {
    // The selection start becomes anchorPosition and serves as the split point for both passes.
    anchorPosition = getMinSelection();
    Vector ranges = collectRangesForStory();
    int sectionIndex = findSegmentIndex(ranges, anchorPosition);

    int count1 = 0;
    ((XMLDocument) getView().getDocument()).beginEdit(anchorPosition);
    // First pass from the split to the end of the story, with no earlier shift because count1 is
    // still 0.
    count1 = countReplacementsFrom(findChars, replaceChars, ranges, anchorPosition, sectionIndex, count1);
    String title = AppInfo.resolve("@@TFWRITE@@");

    // The first count is shown with a request to also do the part before the split; 0 means OK.
    int n = OptionDialog.showConfirmDialog(FindReplaceDialog.this, MessageResources.getString("IDMS_FRG_MSG_DONE9").replaceAll("%%",
        String.valueOf(count1)), title, 0, 1);

    // ok
    if (n == 0) {
      // The part before the split comes second; every first-pass edit lies after it, so its
      // offsets need no shift.
      int count2 = countReplacements(findChars, replaceChars, ranges, anchorPosition, sectionIndex);
      OptionDialog.showMessageDialog(FindReplaceDialog.this, MessageResources.getString("IDMS_FRG_MSG_DONE7").replaceAll(
          "%%", String.valueOf(count1 + count2)), title, 1);
    }

    ((XMLDocument) getView().getDocument()).endEdit();
  }

  /**
   * Replaces matches from the first segment's start up to dest, segment by segment, and returns
   * the number replaced.
   */
  private int countReplacements(char findChars[], char replaceChars[], Vector ranges, int dest, int sectionIndex) {
    int totalCount = 0;
    SearchSegment segment = null;

    // before
    for (int i = 0; i < sectionIndex; i++) {
      segment = (SearchSegment) ranges.elementAt(i);
      // Earlier replacements in this call push later offsets on by the length difference times the
      // count so far: with 'ab' replaced by 'abcd' and 3 replacements made, the next segment is
      // read 6 characters further on.
      int delta = (replaceChars.length - findChars.length) * totalCount;
      totalCount += countReplacementsInRange(findChars, replaceChars, segment.getStart() + delta,
          segment.getEnd() + delta);
    }

    // the section which the dest is currently in.
    segment = (SearchSegment) ranges.elementAt(sectionIndex);
    int delta = (replaceChars.length - findChars.length) * totalCount;
    // The segment holding dest is done only from its start up to dest, both shifted the same way.
    return totalCount + countReplacementsInRange(findChars, replaceChars, segment.getStart() + delta, dest + delta);
  }

  /**
   * Replaces from dest to the end of its segment and then through every later segment;
   * replaceCount is the number already made before this call and shifts the segment bounds.
   */
  private int countReplacementsFrom(char findChars[], char replaceChars[], Vector ranges, int dest, int sectionIndex,
      int replaceCount) {
    int totalCount = 0;
    SearchSegment segment = null;

    // seg. that the dest is within
    segment = (SearchSegment) ranges.elementAt(sectionIndex);
    int delta = (replaceChars.length - findChars.length) * replaceCount;
    // The segment end is shifted by the earlier replacements, while dest is used as given.
    totalCount += countReplacementsInRange(findChars, replaceChars, dest, segment.getEnd() + delta);

    // the following segments
    for (int i = sectionIndex + 1; i < ranges.size(); i++) {
      segment = (SearchSegment) ranges.elementAt(i);
      // Later segments shift by all replacements so far, both those passed in and those made in
      // this call.
      delta = (replaceChars.length - findChars.length) * (totalCount + replaceCount);
      totalCount += countReplacementsInRange(findChars, replaceChars, segment.getStart() + delta,
          segment.getEnd() + delta);
    }

    return totalCount;
  }

  /**
   * Returns the index of the first segment whose inclusive bounds hold dest, or ranges.size() when
   * none does; an offset equal to one segment's end and the next one's start picks the earlier
   * segment.
   */
  private static int findSegmentIndex(Vector ranges, int dest) {
    SearchSegment segment = null;
    int index;

    for (index = 0; index < ranges.size(); index++) {
      segment = (SearchSegment) ranges.elementAt(index);
      if (segment.getStart() <= dest && segment.getEnd() >= dest) break;
    }

    return index;
  }

  /**
   * Replaces every match through the whole document in one forward loop, inside a single edit,
   * without asking, and then reports the count.
   */
  private void replaceAllInSection(char findChars[], char replaceChars[]) {
    int replaceCount = 0;
    int start = 0;
    ItemRange foundRange = null;

    ((XMLDocument) getView().getDocument()).beginEdit(getView().getCaretPosition());

    while (true) {
      // Each round reads from start to the document's current end, so earlier replacements are
      // already in the text searched.
      TextIterator range = searchRange(start, getView().getDocument().getLength() - start);

      // The false flag is the one every forward search passes; findMatchInRange, the backward
      // search, passes true.
      foundRange = TextSearcher.search(range.text, range.begin, range.length, findChars, 0, findChars.length,
          0, start, findState, false, getView());
      // The pooled buffer goes back before the model is edited.
      releaseRange(range);

      // A null result or a negative start ends the loop.
      if (foundRange != null && ItemRange.startOf(foundRange) >= 0) {
        replaceCount++;

        try {
          // The text from endOf to extentOf of the result is deleted and the replacement is
          // inserted at endOf with the attributes found there.
          Element element2 = ((XMLDocument) getView().getDocument()).getCharacterElement(ItemRange.endOf(foundRange));
          com.tf.write.model.EditKeyHandler.deleteBetween(ItemRange.endOf(foundRange), ItemRange.extentOf(foundRange), getView());
          getView().getDocument().insertString(ItemRange.endOf(foundRange), new String(replaceChars),
              element2.getAttributes());
        } catch (ErrorCodeException e1) {
          // On failure the edit is closed and no count is shown.
          e1.printStackTrace();
          ((XMLDocument) getView().getDocument()).endEdit();
          return;
        }

        // Searching resumes after the inserted text, so a replacement that contains the find text
        // is not matched again: replacing 'a' with 'aa' at 10 resumes at 12.
        start = ItemRange.endOf(foundRange) + replaceChars.length;
      } else {
        break;
      }
    }

    ((XMLDocument) getView().getDocument()).endEdit();

    String title = AppInfo.resolve("@@TFWRITE@@");

    OptionDialog.showMessageDialog(FindReplaceDialog.this, MessageResources.getString("IDMS_FRG_MSG_DONE7").replaceAll(
        "%%", String.valueOf(replaceCount)), title, 1);
  }

  /**
   * Replaces matches between start and dest and returns the count; dest moves with each
   * replacement so the range keeps covering the same original text.
   */
  private int countReplacementsInRange(char findChars[], char replaceChars[], int start, int dest) {
    int replaceCount = 0;
    int rangeStart = start;
    int extent = dest - start;
    ItemRange foundRange = null;

    while (true) {
      TextIterator range = searchRange(rangeStart, extent);

      foundRange = TextSearcher.search(range.text, range.begin, range.length, findChars, 0, findChars.length,
          0, rangeStart, findState, false, getView());

      if (foundRange != null && ItemRange.startOf(foundRange) >= 0) {
        // Each match's endOf is printed to standard error.
        System.err.println(" result:   " + ItemRange.endOf(foundRange));
        replaceCount++;
        // the 'end' position of follow up range should be modified
        dest += replaceChars.length - findChars.length;

        try {
          Element element2 = ((XMLDocument) getView().getDocument()).getCharacterElement(ItemRange.endOf(foundRange));
          com.tf.write.model.EditKeyHandler.deleteBetween(ItemRange.endOf(foundRange), ItemRange.extentOf(foundRange), getView());
          getView().getDocument().insertString(ItemRange.endOf(foundRange), new String(replaceChars),
              element2.getAttributes());
        } catch (ErrorCodeException e1) {
          // On failure the buffer is released and the count so far is returned.
          e1.printStackTrace();
          releaseRange(range);
          return replaceCount;
        }

        // Resumes after the inserted text: with start 0, dest 20 and 'x' replaced by 'yy' at 5,
        // dest becomes 21, the search resumes at 7 and the extent is 14.
        rangeStart = ItemRange.endOf(foundRange) + replaceChars.length;
        extent = dest - rangeStart;

        // Once the range is used up the loop stops without another search.
        if (extent <= 0) {
          releaseRange(range);
          return replaceCount;
        }

        releaseRange(range);
      } else {
        releaseRange(range);
        break;
      }
    }
    return replaceCount;
  }

  /**
   * Given direction Moves the selection to given type of object.
   * command implementation of 'goto' function
   * @param direction 13 for previous, 12 for next
   */
  private void goTo(int direction) {
    // The selected target's id picks the kind of move.
    int index = getSelectedIndex("IDC_LST_GO_TO_WHAT");
    String id = gotoModel.getId(index);

    // Pages and sections are clamped absolute or relative moves, bookmarks ignore the direction,
    // fields are found by scanning character elements, and the other kinds step through element
    // cursors.
    if (id.equals("page")) {
      gotoPage(direction);
    } else if (id.equals("section")) {
      gotoSection(direction);
    } else if (id.equals("line")) {
      // not supported
    } else if (id.equals("bookmark")) {
      gotoBookmark();
    } else if (id.equals("field")) {
      gotoField(direction);
    } else if (id.equals("heading")) {
      gotoHeading(direction);
    } else if (id.equals("footnote") || id.equals("endnote")) {
      gotoNote(id, direction);
    } else if (id.equals("table")) {
      gotoTable(direction);
    } else if (id.equals("graphic")) {
      gotoGraphic(direction);
    }

    // For number-typed targets a non-empty input is refocused and selected, ready for the next
    // number.
    if (gotoModel.getType(index) == 0) {
      JTextField inputField = (JTextField) findComponent("IDC_TXT_GOTO_INPUT");

      if (inputField.getText().length() > 0) {
        inputField.requestFocusInWindow();
        inputField.selectAll();
      }
    }
  }

  /**
   * goto next/previous graphic object
   * @param direction next/previous
   */
  private void gotoGraphic(int direction) {
    XMLDocument modelManager = (XMLDocument) getView().getDocument();
    // A cursor over every graphic element in document order.
    ElementState p = modelManager.createTagCursor(XML.Tag.GRAPHIC);
    int count = 0;
    int index = 1;

    // Previous means one back; Next reads the typed number, with unparsable text falling back to
    // -1 or 1.
    if (direction == 13) {
      index = -1;
    } else {
      index = readGotoNumber(true);
    }

    // Relative mode (empty input, a sign, or any non-digit first character) counts from the caret;
    // absolute mode counts from the document start.
    if (isRelativeGoto()) {
      // A relative 0 is treated as 1.
      if (index == 0) index = 1;
      // factorBefore holds the list index of the last listed graphic before the caret and
      // factorAfter that of the first one after it, with -1 for none; currentPos ends as the last
      // index.
      int factorBefore = -1;
      int factorAfter = -1;
      int currentPos = -1;
      ArrayList anchors = new ArrayList();
      int pos = getView().getCaretPosition();

      while (p.isValid()) {
        Element anchor = modelManager.findTagAt(p.getStartOffset(), XML.Tag.GRAPHIC);
        Element drawing = modelManager.findTagAt(anchor.getStartOffset(), XML.Tag.CHARACTER);
        // The wrap type of the drawing found at the anchor decides whether this graphic is listed.
        int mode =
            WrapPlacement.getWrapType(ModelProperties.getDrawingShape(drawing.getAttributes()));

        // only graphics of wrap type 0 are counted
        if (mode != 0) {
          p.next();
          continue;
        }

        anchors.add(anchor);
        currentPos++;

        // A graphic exactly at the caret counts as neither before nor after it.
        if (p.getStartOffset() < pos) {
          factorBefore = currentPos;
        } else if (factorAfter < 0 && p.getStartOffset() > pos) {
          factorAfter = currentPos;
        }

        p.next();
      }

      // Backward: -1 lands on factorBefore, -2 one earlier, and overshooting clamps to the first
      // graphic; with factorBefore 2, -5 computes -2 and goes to index 0.
      if (index < 0) {
        if ((factorBefore + index + 1) >= 0) {
          getView().setCaretPosition(((Element) anchors.get(factorBefore + index
              + 1)).getStartOffset());
        } else if (currentPos >= 0) {
          getView().setCaretPosition(((Element) anchors.get(0)).getStartOffset());
        }
      } else {
        // Forward: +1 lands on factorAfter and larger numbers go further, clamped to the last
        // graphic; with factorAfter 3, currentPos 4 and +5, index 7 is past 4, so the last graphic
        // is chosen.
        if ((factorAfter + index - 1) <= currentPos && (factorAfter + index - 1) >= 0) {
          getView().setCaretPosition(((Element) anchors.get(factorAfter + index
              - 1)).getStartOffset());
        } else if ((factorAfter + index - 1) > currentPos && currentPos >= 0) {
          getView().setCaretPosition(((Element) anchors.get(currentPos)).getStartOffset());
        }
      }
    } else {
      // An absolute 0 goes to the first graphic, or to offset 0 when there is none.
      if (p.isValid() && index == 0) {
        getView().setCaretPosition(p.getStartOffset());
        return;
      } else if (index == 0) {
        getView().setCaretPosition(0);
        return;
      }

      Element p2 = null;

      // Absolute mode counts every graphic from 1, with no wrap-type filter, until the count
      // equals the number.
      while (p.isValid()) {

        count++;

        if (count == index) {
          getView().setCaretPosition(p.getStartOffset());
          return;
        } else {
          // p2 keeps the last graphic passed, which becomes the target when the number exceeds the
          // count.
          p2 = modelManager.findTagAt(p.getStartOffset(), XML.Tag.GRAPHIC);
          p.next();
        }
      }

      // A number past the last graphic lands on that last one: 9 in a document with 4 graphics
      // goes to the fourth.
      if (index > count && p2 != null) {
        getView().setCaretPosition(p2.getStartOffset());
        return;
      }
    }
  }

  /**
   * goto next/previous table
   * @param direction next/previous
   */
  private void gotoTable(int direction) {
    // Same scheme as gotoGraphic, over table elements, with every table listed in relative mode.
    XMLDocument modelManager = (XMLDocument) getView().getDocument();
    ElementState p = modelManager.createTagCursor(XML.Tag.TABLE);
    int count = 0;
    int index = 1;

    if (direction == 13) {
      index = -1;
    } else {
      index = readGotoNumber(true);
    }

    // Relative mode treats 0 as 1; absolute 0 goes to the first table or to offset 0.
    if (isRelativeGoto()) {
      if (index == 0) index = 1;
      int factorBefore = -1;
      int factorAfter = -1;
      int currentPos = -1;
      ArrayList anchors = new ArrayList();
      int pos = getView().getCaretPosition();

      while (p.isValid()) {
        // Each table's element is listed, and its place relative to the caret updates factorBefore
        // and factorAfter.
        Element anchor = modelManager.findTagAt(p.getStartOffset(), XML.Tag.TABLE);

        anchors.add(anchor);
        currentPos++;

        if (p.getStartOffset() < pos) {
          factorBefore = currentPos;
        } else if (factorAfter < 0 && p.getStartOffset() > pos) {
          factorAfter = currentPos;
        }

        p.next();
      }

      // With tables at list indexes 0 to 3 and the caret between the second and third,
      // factorBefore is 1: -1 goes to index 1, -2 to index 0, and -3 clamps to index 0.
      if (index < 0) {
        if ((factorBefore + index + 1) >= 0) {
          getView().setCaretPosition(((Element) anchors.get(factorBefore + index
              + 1)).getStartOffset());
        } else if (currentPos >= 0) {
          getView().setCaretPosition(((Element) anchors.get(0)).getStartOffset());
        }
      } else {
        // With factorAfter 2 and currentPos 3, +2 reaches index 3 and +4 computes 5, which clamps
        // to the last table.
        if ((factorAfter + index - 1) <= currentPos && (factorAfter + index - 1) >= 0) {
          getView().setCaretPosition(((Element) anchors.get(factorAfter + index
              - 1)).getStartOffset());
        } else if ((factorAfter + index - 1) > currentPos && currentPos >= 0) {
          getView().setCaretPosition(((Element) anchors.get(currentPos)).getStartOffset());
        }
      }
    } else {
      // Absolute mode then counts tables from 1 in document order.
      if (p.isValid() && index == 0) {
        getView().setCaretPosition(p.getStartOffset());
        return;
      } else if (index == 0) {
        getView().setCaretPosition(0);
        return;
      }

      Element p2 = null;

      while (p.isValid()) {

        count++;

        if (count == index) {
          getView().setCaretPosition(p.getStartOffset());
          return;
        } else {
          p2 = modelManager.findTagAt(p.getStartOffset(), XML.Tag.TABLE);
          p.next();
        }
      }

      if (index > count && p2 != null) {
        getView().setCaretPosition(p2.getStartOffset());
        return;
      }
    }
  }

  /**
   * goto next/previous note. if given index is negative calculate location backward
   * @param noteType footnote, endnote
   * @param direction next, previous
   */
  private void gotoNote(String noteType, int direction) {
    // Moves to a footnote or endnote. The caret is placed at the note element's start, just before
    // its reference mark. In relative mode 0 does nothing.
    int index = 1;

    if (direction == 13) {
      index = -1;
    } else {
      index = readGotoNumber(true);
    }
    final XMLDocument modelManager = (XMLDocument) getView().getDocument();

    ElementState p = null;
    // Footnotes are searched when noteType is "footnote"; any other id searches endnotes.
    XML.Tag key = XML.Tag.FOOTNOTE;

    if (noteType.equals("footnote")) {
      key = XML.Tag.FOOTNOTE;
      p = modelManager.createTagCursor(key);
    } else {
      key = XML.Tag.ENDNOTE;
      p = modelManager.createTagCursor(key);
    }

    if (isRelativeGoto()) {
      if (index == 0) return;
      int factorBefore = -1;
      int factorAfter = -1;
      int currentPos = -1;
      ArrayList anchors = new ArrayList();
      int pos = getView().getCaretPosition();

      while (p.isValid()) {
        Element anchor = modelManager.findTagAt(p.getStartOffset(), key);
        anchors.add(anchor);
        currentPos++;

        // A note that starts exactly at the caret counts as neither before nor after it.
        if (p.getStartOffset() < pos) {
          factorBefore = currentPos;
        } else if (factorAfter < 0 && p.getStartOffset() > pos) {
          factorAfter = currentPos;
        }

        p.next();
      }

      // Backward clamps like the other kinds: with factorBefore 1, -4 computes -2 and lands on the
      // first note.
      if (index < 0) {
        if ((factorBefore + index + 1) >= 0) {
          getView().setCaretPosition(((Element) anchors.get(factorBefore + index
              + 1)).getStartOffset());
        } else if (currentPos >= 0) {
          getView().setCaretPosition(((Element) anchors.get(0)).getStartOffset());
        }
      } else {
        // Forward moves need a note after the caret: factorAfter must be at least 0, and
        // overshooting clamps to the last note.
        if ((factorAfter + index - 1) <= currentPos && factorAfter >= 0) {
          getView().setCaretPosition(((Element) anchors.get(factorAfter + index - 1))
              .getStartOffset());
        } else if ((factorAfter + index - 1) > currentPos && factorAfter >= 0) {
          getView().setCaretPosition(((Element) anchors.get(currentPos)).getStartOffset());
        }
      }
    } else {
      Element p2 = null;

      // Absolute 0 goes to the first note, or to offset 0 when there is none.
      if (p.isValid() && index == 0) {
        getView().setCaretPosition(p.getStartOffset());
        return;
      } else if (index == 0) {
        getView().setCaretPosition(0);
        return;
      }

      int count = 0;

      while (p.isValid()) {
        count++;

        if (count == index) {
          getView().setCaretPosition(p.getStartOffset());
          return;
        } else {
          p2 = modelManager.findTagAt(p.getStartOffset(), key);
          p.next();
        }
      }

      if (index > count && p2 != null) {
        getView().setCaretPosition(p2.getStartOffset());
        return;
      }
    }
  }

  // goto a heading
  private void gotoHeading(int direction) {
    // Previous is -1; Next reads the typed number, with unparsable text falling back to -1 or 1.
    int index = 1;
    if (direction == 13) {
      index = -1;
    } else {
      index = readGotoNumber(true);
    }

    // A 0 does nothing in either mode.
    if (index == 0) return;

    // Absolute mode walks paragraphs from the start, counting only headings and stopping at the
    // numbered one.
    if (!isRelativeGoto()) {
      final XMLDocument modelManager = (XMLDocument) getView().getDocument();
      ElementState p = modelManager.createTagCursor(XML.Tag.PARAGRAPH);
      AttributeMap sprm = null;
      int count = 0;

      while (p.isValid()) {
        sprm = p.getAttributes();

        if (ModelProperties.isHeading(sprm)) // count only headings
        {
          count++;
        }

        if (count == index) {
          getView().setCaretPosition(p.getStartOffset());
          break;
        }

        p.next();
      }

      // A number larger than the heading count sends the caret to offset 0.
      if (count < index) // the requested index is bigger than the number of the headings
      {
        getView().setCaretPosition(0);
      }
    } else {
      // Relative backward walks paragraphs from just before the caret's paragraph toward the
      // start, subtracting one per heading until as many headings as asked have been passed; with
      // fewer headings the caret stays put.
      if (index < 0) {
        XMLDocument modelManager = (XMLDocument) getView().getDocument();
        Element element = modelManager.findTagAt(getView().getCaretPosition(),
            XML.Tag.PARAGRAPH);

        if (element != null) {
          AttributeMap map = null;
          // The walk begins one character before the caret paragraph's start, inside the paragraph
          // before it.
          int i = element.getStartOffset() - 1;
          int count = Math.abs(index);
          String name = null;

          while (i >= 0) {
            element = modelManager.findTagAt(i, XML.Tag.PARAGRAPH);

            if (element != null) {
              map = element.getAttributes();
              name = (String) map.getAttribute(XML.Tag.NAME);

              if (ModelProperties.isHeading(map)) count -= 1;

              if (count == 0) {
                getView().setCaretPosition(element.getStartOffset());
                break;
              } else {
                // Jumps to one character before this paragraph to reach the previous one.
                i = element.getStartOffset() - 1;
              }

            } else {
              // An offset without a paragraph steps back one character.
              i--;
            }
          }

        } else {
          // A caret outside any paragraph only triggers a debug check.
          if (DebugLog.DEBUG) {
            DebugLog.checkAndDump(false, true);
          }
        }
      } else if (index > 0) {
        XMLDocument modelManager = (XMLDocument) getView().getDocument();
        Element element = modelManager.findTagAt(getView().getCaretPosition(),
            XML.Tag.PARAGRAPH);

        if (element != null) {
          // Relative forward begins at the end of the caret's paragraph, so a heading holding the
          // caret is not counted.
          int i = element.getEndOffset();
          AttributeMap map = null;
          int count = index;

          // The walk stops one short of the document length; with fewer headings ahead than asked,
          // the caret stays put.
          while (i < modelManager.getLength() - 1) {
            element = modelManager.findTagAt(i, XML.Tag.PARAGRAPH);

            if (element != null) {
              map = element.getAttributes();

              if (ModelProperties.isHeading(map)) count -= 1;

              if (count == 0) {
                getView().setCaretPosition(element.getStartOffset());
                break;
              } else {
                i = element.getEndOffset();
              }
            } else {
              i++;
            }
          }
        } else {
          if (DebugLog.DEBUG) {
            DebugLog.checkAndDump(false, true);
          }
        }
      }
    }
  }

  /**
   * goto next/previous doc field
   * @param direction next, previous
   */
  private void gotoField(int direction) {
    // The field type chosen in the combo; a negative type matches any field.
    int fieldType = FieldFactory.getFieldType(getComponentText("IDC_CMB_GOTO_INPUT"));
    int index = getView().getCaretPosition();
    XMLDocument modelManager = (XMLDocument) getView().getDocument();
    Element element = null;

    // The scan starts one character before or after the caret, so a field at the caret itself is
    // skipped.
    if (direction == 13) {
      index -= 1;
    } else {
      index += 1;
    }

    // Backward stops below 0; forward stops one short of the document length.
    while (direction == 13 ? index >= 0 : index < modelManager.getLength() - 1) {
      element = modelManager.findTagAt(index, XML.Tag.CHARACTER);

      if (element != null) {
        FieldInfo2 fieldInfo = ModelProperties.getFieldInfo(element.getAttributes());

        // Only character elements whose field info has type 0 are candidates.
        if (fieldInfo != null && fieldInfo.getType() == 0) {
          if (fieldType < 0) {
            getView().setCaretPosition(element.getStartOffset());
            return;
          } else {
            // For a specific type, a Field is built from the element's position and its name
            // mapped back to a type for the comparison.
            FieldPosition fp = FieldFactory.getFieldPosition(element.getStartOffset(), getView());

            try {
              FieldInstance fi = new FieldInstance(fp, getView());
              // Field.initialize() runs before each createField call.
              Field.initialize();

              // if matching found
              if (FieldFactory.getFieldType(Field.createField(fi, getFrame(), null).getName()) == fieldType) {
                getView().setCaretPosition(element.getStartOffset());
                return;
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }

      // The scan steps element by element: backward to just before this element, forward to its
      // end.
      if (direction == 13) {
        index = element.getStartOffset() - 1;
      } else {
        index = element.getEndOffset();
      }
    }
  }

  /**
   * goto a bookmark given
   */
  private void gotoBookmark() {
    // The name typed or picked in the combo is looked up; an unknown name shows an error and
    // leaves the caret where it is.
    final String bookmarkName = getComponentText("IDC_CMB_GOTO_INPUT");
    final BookmarkManager bookManager = new BookmarkManager(getView());

    final BookmarkEntry book = bookManager.findByName(bookmarkName);

    if (book == null) {
      MessageDialog.showMessage(this, "IDMS_FRG_GO_TO_WRONG_BOOKNUMBER", 1);
    } else {
      int start = book.getStart();
      int end = book.getEnd();

      // Setting the caret and then moving it selects the bookmark's span from its start to its
      // end.
      getView().setCaretPosition(start);
      getView().moveCaretPosition(end);
    }
  }

  // Goto section.
  private void gotoSection(int direction) {
    int index = 1;
    // sectionMax starts at NO_TAB and is only filled in for Next.
    int sectionMax = NO_TAB;
    int sectionMin = 1;
    int offset = getMinSelection();
    // A section number of 0 means no section start matched, and then the caret is left alone.
    int currentSection = getSectionNumber(offset);

    if (currentSection == 0) {
      if (DebugLog.DEBUG) {
        DebugLog.checkWithMessage(false, "invalid section number...", true);
      }

      return;
    }

    if (direction == 13) {
      // Previous goes one section back and stays at 1 from the first section.
      index = currentSection > 1 ? currentSection - 1 : 1;
    } else if (direction == 12) {
      sectionMax = getSectionCount();

      try {
        // Next reads the number strictly; a bad number shows an error and index keeps its default
        // of 1, so the caret goes to section 1.
        index = readGotoNumber(false);

        if (isRelativeGoto()) {
          // A relative number is added to the current section: from section 3, '+2' gives 5 and
          // '-7' gives -4, which clamps to 1; empty input reads as 1, the next section.
          index = currentSection + index;
        }

        if (index < sectionMin) {
          index = sectionMin;
        } else if (index > sectionMax) {
          index = sectionMax;
        }
      } catch (NumberFormatException e) {
        MessageDialog.showMessage(this, "IDMS_FRG_GO_TO_WRONG_DESTINATION", 1);
      }
    } else {
      if (DebugLog.DEBUG) {
        DebugLog.checkWithMessage(false, "wrong goto direction...", true);
      }

      return;
    }

    // getSectionStart returns 0 for an index outside the sections.
    offset = getSectionStart(index);

    getView().setCaretPosition(offset);
  }

  private void gotoPage(int direction) {
    int index = 1;
    int pageMax = NO_TAB;
    int pageMin = 1;

    int offset = getMinSelection();
    // Pagination gives the page that holds the selection's minimum; page 0 stops the move.
    int currentPage = Pagination.of(getView()).getPageNumber(offset);

    if (currentPage == 0) {
      if (DebugLog.DEBUG) {
        DebugLog.checkWithMessage(false, "invalid page number...", true);
      }

      return;
    }

    if (direction == 13) {
      // Previous goes one page back and stays at 1 from the first page.
      index = currentPage > 1 ? currentPage - 1 : 1;
    } else if (direction == 12) {
      // Next clamps to the page count: on page 8 of 10, '+5' computes 13 and goes to page 10.
      pageMax = Pagination.of(getView()).getPageCount();

      try {
        // As with sections, a bad number shows an error and the caret goes to page 1.
        index = readGotoNumber(false);

        if (isRelativeGoto()) {
          index = currentPage + index;
        }

        if (index < pageMin) {
          index = pageMin;
        } else if (index > pageMax) {
          index = pageMax;
        }
      } catch (NumberFormatException e) {
        MessageDialog.showMessage(this, "IDMS_FRG_GO_TO_WRONG_DESTINATION", 1);
      }
    } else {
      if (DebugLog.DEBUG) {
        DebugLog.checkWithMessage(false, "wrong goto direction...", true);
      }

      return;
    }

    // The caret moves to the start offset of the chosen page.
    offset = Pagination.of(getView()).getPageOffset(index);

    getView().setCaretPosition(offset);
  }

  /**
   * @param backwardBeyond whether an unparsable number falls back to -1 or 1
   * @return an interger given by user
   * @throws NumberFormatException
   */
  private int readGotoNumber(boolean backwardBeyond) throws NumberFormatException {
    // Empty input means 1, a lone '-' means -1 and a lone '+' means 1; anything else goes through
    // parseInt.
    final String gotoNumber = getComponentText("IDC_TXT_GOTO_INPUT");

    // default value
    if (gotoNumber.length() == 0) {
      return 1; // defaults
    } else if (gotoNumber.charAt(0) == '-' && gotoNumber.length() == 1) {
      return -1;
    } else if (gotoNumber.charAt(0) == '+' && gotoNumber.length() == 1) {
      return 1;
    } else {
      try {
        return parseInt(gotoNumber);
      } catch (NumberFormatException e) {
        // With backwardBeyond true, unparsable text becomes -1 when it starts with '-' and 1
        // otherwise, so '-x' gives -1 and 'abc' gives 1; with false the exception reaches the
        // caller.
        if (backwardBeyond == true) {
          if (gotoNumber.startsWith("-")) {
            return -1;
          } else {
            return 1;
          }
        } else {
          throw e;
        }
      }
    }
  }

  /**
   * @return whether the given goto number is relative one
   */
  private boolean isRelativeGoto() {
    // Only a digit as the first character makes the goto absolute: '5' is absolute, while '',
    // '+5', '-5' and 'x' are relative.
    final String gotoNumber = getComponentText("IDC_TXT_GOTO_INPUT");

    if (gotoNumber.length() == 0) {
      return true;
    } else if (gotoNumber.charAt(0) == '-' || gotoNumber.charAt(0) == '+'
        || !Character.isDigit(gotoNumber.charAt(0))) {
      return true;
    } else {
      return false;
    }
  }

  // ///////////////////////////////////////////////////////////////////
  // ////////////////////// commands ///////////////////////////////////
  // ///////////////////////////////////////////////////////////////////

  // ///////////////////////////////////////////////////////////////////
  // ////////////////////// reports ///////////////////////////////////
  // ///////////////////////////////////////////////////////////////////

  /**
   * to store a given find text
   * @param findText a given find text strig
   */
  private void rememberFindText(String findText) {
    // Newest first, capped at seven entries; a text equal to the newest entry is not added again,
    // though it may still appear deeper in the list.
    String last = null;

    if (recentFindTexts.size() > 0) {
      last = (String) recentFindTexts.get(0);
    }

    if (findText.equals(last)) {
      return;
    }

    // At capacity the oldest entry, at index 6, is dropped before inserting.
    if (recentFindTexts.size() == 7) {
      recentFindTexts.removeElementAt(6);
    }

    recentFindTexts.insertElementAt(findText, 0);
    // Both tabs' combos are rebuilt to show the new order.
    refreshFindCombos();
  }

  /**
   * to refresh Findcombo box
   */
  private void refreshFindCombos() {
    // An empty history leaves the combos untouched.
    if(recentFindTexts.size() <= 0) {
      return;
    }
    ((JComboBox) findComponent("IDC_CMB_FIND_WHAT")).removeAllItems();
    ((JComboBox) findComponent("IDC_CMB_FIND_WHAT2")).removeAllItems();

    // Both combos get the same items in the same order.
    for (int i = 0; i < recentFindTexts.size(); i++) {
      ((JComboBox) findComponent("IDC_CMB_FIND_WHAT")).addItem((String) recentFindTexts.elementAt(i));
      ((JComboBox) findComponent("IDC_CMB_FIND_WHAT2")).addItem((String) recentFindTexts.elementAt(i));
    }
  }

  /**
   * highlights all matches in the ranges chosen in the highlight combo box
   */
  private void highlightFirstMatch() {
    // The selected highlight item picks the ranges: the current-selection item scans the view's
    // selected ranges, and any other item scans its story's segments.
    char findChars[] = findText.toCharArray();
    clearFoundRanges();
    String item = (String) ((JComboBox) findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS")).getSelectedItem();

    if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_CURRENT_SELECTION"))) {
      highlightInTextRanges(findChars);
    } else {
      highlightInRanges(findChars, collectRangesForSelection(item));
    }
  }

  /**
   * Counts and records every match in each segment, then highlights them, shows the count and
   * relabels the cancel buttons.
   */
  private void highlightInRanges(char findChars[], Vector ranges) {
    int count = 0;
    int mapping = 0;

    for (int i = 0; i < ranges.size(); i++) {
      SearchSegment seg = (SearchSegment) ranges.elementAt(i);
      count += countMatchesInRange(seg.getStart(), seg.getEnd(), findChars);
      mapping = seg.getStart();
    }

    applyFoundRanges();
    setReportCount(count);
    updateReportLabel();
  }

  /**
   * Searches one buffer covering start to dest again and again, recording each match, and returns
   * how many were found.
   */
  private int countMatchesInRange(int start, int dest, char findChars[]) {
    ItemRange foundRange = null;
    int startMatch = 0;
    int replaceCount = 0;

    // The second argument is a character count, dest minus start.
    TextIterator range = searchRange(start, dest - start);

    while (true) {
      foundRange = TextSearcher.search(range.text, range.begin, range.length, findChars, 0, findChars.length,
          startMatch, start, findState, false, getView());

      if (foundRange == null || ItemRange.startOf(foundRange) < 0) {
        break;
      }

      // The next search starts at the found start plus its length, so each search begins after the
      // previous match.
      startMatch = ItemRange.startOf(foundRange) + ItemRange.lengthOf(foundRange);
      addFoundRange(foundRange);
      replaceCount++;
    }

    releaseRange(range);
    return replaceCount;
  }

  /**
   * collect header footer ranges of the given range type
   * @param type range type
   * @return a list of ranges found
   */
  private Vector collectHeaderFooterRanges(RangeKind type) {
    // Collects header and footer segments of one kind; which header type value and which footer
    // type value are kept depends on the RangeKind passed.
    Vector ranges = new Vector();
    ElementState p = null;

    // search range for header
    p = ((XMLDocument) getView().getDocument()).createTagCursor(XML.Tag.HEADER);

    while (p.isValid()) {
      int def = ModelProperties.getHeaderType(p.getAttributes());

      // Headers are filtered by the SECTION and ROW kinds, footers by CELL and TABLE; any other
      // kind keeps type value 1.
      if (RangeKind.SECTION.equals(type)) {
        if (def == 4) {
          addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Header"), findState);
        }
      } else if (RangeKind.ROW.equals(type)) {
        if (def == 2) {
          addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Header"), findState);
        }
      } else {
        if (def == 1) {
          addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Header"), findState);
        }
      }

      p.next();
    }

    // search range for footer
    p = ((XMLDocument) getView().getDocument()).createTagCursor(XML.Tag.FOOTER);

    while (p.isValid()) {
      int def = ModelProperties.getFooterType(p.getAttributes());

      if (RangeKind.CELL.equals(type)) {
        if (def == 4) {
          addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Footer"), findState);
        }
      } else if (RangeKind.TABLE.equals(type)) {
        if (def == 2) {
          addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Footer"), findState);
        }
      } else {
        if (def == 1) {
          addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Footer"), findState);
        }
      }

      p.next();
    }

    return ranges;
  }

  /**
   * collect all header footer ranges
   * @return a list of ranges found
   */
  private Vector collectHeaderFooterAll() {
    // Every header and then every footer, merged into one list sorted by start.
    Vector ranges = new Vector();
    ElementState p = null;

    // search range for header
    p = ((XMLDocument) getView().getDocument()).createTagCursor(XML.Tag.HEADER);

    while (p.isValid()) {
      addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Header"), findState);
      p.next();
    }

    // search range for footer
    p = ((XMLDocument) getView().getDocument()).createTagCursor(XML.Tag.FOOTER);

    while (p.isValid()) {
      addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), "Footer"), findState);
      p.next();
    }

    return ranges;
  }

  /**
   * collect the ranges of the elements with the given tag
   * @param key XML.Tag to be matched
   * @param type range type
   * @return a list of ranges found
   */
  private Vector collectStoryRanges(XML.Tag key, String type) {
    // Each element carrying the tag becomes a segment labelled with type, kept in start order.
    Vector ranges = new Vector();
    ElementState p = null;

    p = ((XMLDocument) getView().getDocument()).createTagCursor(key);

    while (p.isValid()) {
      addSortedSegment(ranges, new SearchSegment(this, p.getStartOffset(), p.getEndOffset(), type),
          findState);
      p.next();
    }

    return ranges;
  }

  /**
   * Collecting the ranges of the story the caret is in: header/footer, footnotes, endnotes or the main document
   * @return a list of ranges found
   */
  private Vector collectRangesForStory() {
    // the range we should search.
    final RangeKind currentStory = getView().getRangeKind();

    // The view's RangeKind picks the story: isParagraph() selects headers and footers, SELECTION
    // footnotes, PARAGRAPH endnotes, and anything else the main document.
    if (currentStory.isParagraph()) {
      return collectHeaderFooterAll();
    } else if (RangeKind.SELECTION.equals(currentStory)) {
      return collectStoryRanges(XML.Tag.FOOTNOTE,
          "Footnote");
    } else if (RangeKind.PARAGRAPH.equals(currentStory)) {
      return collectStoryRanges(XML.Tag.ENDNOTE,
          "Endnote");
    } else {
      return collectMainDocumentRanges();
    }
  }

  /**
   * @param item an item of the highlight combo box
   * @return the ranges belonging to the item, null for the text boxes of headers and footers
   */
  private Vector collectRangesForSelection(String item) {
    // The text boxes of headers and footers and unknown items return null.
    if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_MAIN_DOCUMENT"))) {
      return collectMainDocumentRanges();
    } else if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_HEADERS_AND_FOOTERS"))) {
      return collectHeaderFooterAll();
    } else if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_FOOTNOTES"))) {
      return collectStoryRanges(XML.Tag.FOOTNOTE,
          "Footnote");
    } else if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_ENDNOTES"))) {
      return collectStoryRanges(XML.Tag.ENDNOTE,
          "Endnote");
    } else if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_TEXTBOXES_MAIN_DOCUMENT"))) {
      return collectStoryRanges(XML.Tag.TEXTBOX, "Textbox(Main)");
    } else if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_TEXTBOXES_HEADERS_AND_FOOTERS"))) {
      return null;
    } else {
      return null;
    }
  }

  /**
   * append a range into segment vector, sorted by start offset
   * @param segments
   * @param segment
   * @param findState the controller which gives the dialog
   */
  private static void addSortedSegment(Vector segments, SearchSegment segment, FindOptionsController findState) {
    // Keeps the list ordered by start: the segment goes in before the first existing one that
    // starts later, and is appended when none does.
    SearchSegment existing = null;
    boolean isAdded = false;
    int size = segments.size();

    loop: for (int i = 0; i < size; i++) {
      existing = ((SearchSegment) segments.elementAt(i));

      // The inserted copy is rebuilt with the dialog taken from the controller, while an appended
      // segment is stored as given.
      if (existing.getStart() > segment.getStart()) {
        segments.add(i, new SearchSegment(FindOptionsController.getDialogOf(findState), segment
            .getStart(), segment.getEnd(), segment.getType()));
        isAdded = true;
        break loop;
      } else if (existing.getStart() < segment.getStart()) {
        // A segment that starts strictly after an earlier one and ends strictly inside it is
        // dropped as contained: with [10,50) present, [20,30) is dropped, [5,8) goes in front, and
        // [10,30) is placed after it because an equal start is never treated as contained.
        if (existing.getEnd() > segment.getEnd()) {
          isAdded = true; // contained so needn't to be added.
          break loop;
        }
      }
    }

    if (!isAdded) {
      segments.addElement(segment);
    }
  }

  /**
   * to get all ranges found except main document
   * @return the sorted ranges
   */
  private Vector collectAllRanges() {
    // Gathers every story outside the main text (headers, footers, footnotes, endnotes, comments
    // and text boxes) into one start-sorted list; collectMainDocumentRanges takes its gaps.
    Vector result = new Vector();
    Vector temp = null;

    temp = collectHeaderFooterAll();

    for (int i = 0; i < temp.size(); i++) {
      addSortedSegment(result, (SearchSegment) temp.elementAt(i), findState);
    }

    temp = collectStoryRanges(XML.Tag.FOOTNOTE, "Footnote");

    for (int i = 0; i < temp.size(); i++) {
      addSortedSegment(result, (SearchSegment) temp.elementAt(i), findState);
    }

    temp = collectStoryRanges(XML.Tag.ENDNOTE, "Endnote");

    for (int i = 0; i < temp.size(); i++) {
      addSortedSegment(result, (SearchSegment) temp.elementAt(i), findState);
    }

    // Comment ranges appear only here, so comments are excluded from the main document without
    // being offered as a highlight item.
    temp = collectStoryRanges(XML.Tag.COMMENT,
        "Comment");

    for (int i = 0; i < temp.size(); i++) {
      addSortedSegment(result, (SearchSegment) temp.elementAt(i), findState);
    }

    temp = collectStoryRanges(XML.Tag.TEXTBOX,
        "Textbox(Main)");

    for (int i = 0; i < temp.size(); i++) {
      addSortedSegment(result, (SearchSegment) temp.elementAt(i), findState);
    }
    return result;
  }

  /**
   * to get main document range. this is page range excluding other range type such as header, footer, footnote, endnote, annotation and
   * text box.
   * @return main document range
   */
  private Vector collectMainDocumentRanges() {
    // The main document is made of the gaps between the other stories, starting at offset 0. With
    // other ranges [10,20) and [30,40) the result is [0,10), [20,30) and [40,end). A range that starts
    // before the current position is passed over without effect.
    Vector ranges = new Vector();
    Vector allRanges = collectAllRanges();
    int i = 0;
    int start = 0;
    SearchSegment r = null;

    while (i < allRanges.size()) {
      r = ((SearchSegment) allRanges.elementAt(i));

      // A gap before the next story becomes a main segment, and start jumps to that story's start
      // so the same story is met again without advancing i.
      if (start < r.getStart()) {
        ranges.addElement(new SearchSegment(FindOptionsController.getDialogOf(findState), start, r.getStart(), "Main"));
        start = r.getStart();
        continue;
      }

      // At a story's start, start jumps to its end; a story beginning before start is passed over.
      if (start == r.getStart()) {
        start = r.getEnd();
        i++;
      } else {
        i++;
      }
    }

    // Text after the last story, up to the document length, closes the list.
    int end = getView().getDocument().getLength();

    if (start < end) {
      ranges.addElement(new SearchSegment(FindOptionsController.getDialogOf(findState), start, end, "Main"));
    }

    return ranges;
  }

  /**
   * changes the labels of the cancel buttons to close
   */
  private void updateReportLabel() {
    ((JButton) findComponent("IDC_BTN_CANCEL")).setText(MessageResources.getString("IDMS_CLOSE"));
    ((JButton) findComponent("IDC_BTN_CANCEL2")).setText(MessageResources.getString("IDMS_CLOSE"));
  }

  /**
   * reset the labels
   */
  private void showCancelLabels() {
    ((JButton) findComponent("IDC_BTN_CANCEL")).setText(MessageResources.getString("IDMS_CANCEL"));
    ((JButton) findComponent("IDC_BTN_CANCEL2")).setText(MessageResources.getString("IDMS_CANCEL"));
  }

  /**
   * highlights all matches in the selected text ranges
   * @param findChars
   */
  private void highlightInTextRanges(char findChars[]) {
    // The view's selected ranges are sorted in place before scanning, so matches are recorded in
    // document order.
    TextRange ranges[] = getView().getSelectedRanges();
    TextRange range = null;

    Arrays.sort(ranges);

    ItemRange found = null;
    int replaceCount = 0;
    TextIterator textRange = null;

    for (int i = 0; i < ranges.length; i++) {
      int start = 0;
      range = ranges[i];
      start = range.getStartOffset();

      textRange = searchRange(start, range.getEndOffset() - start);
      // The match offset restarts at 0 for each selected range.
      int startMatch = 0;

      while (true) {
        found = TextSearcher.search(textRange.text, textRange.begin, textRange.length, findChars, 0,
            findChars.length, startMatch, start, findState, false, getView());

        if (found == null || ItemRange.startOf(found) < 0) {
          break;
        }

        startMatch = ItemRange.startOf(found) + ItemRange.lengthOf(found);
        addFoundRange(found);
        replaceCount++;
      }

      releaseRange(textRange);
    }

    // Every match is highlighted and the first becomes the selection.
    applyFoundRanges();
    setReportCount(replaceCount);
    updateReportLabel();
  }

  /**
   * searches backward from the selection end
   */
  private void findNextInSelection() {
    // A new search begins unless the same text is searched again and the caret hasn't moved since
    // the dialog last placed it.
    if (lastFindText == null || !lastFindText.equals(findText) || !dirty) {
      resetSearchState();
    }

    char findChars[] = findText.toCharArray();
    final String item = (String) ((JComboBox) findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS")).getSelectedItem();

    // With the current-selection item chosen, the caret's whole story is searched instead of the
    // selected ranges.
    if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_CURRENT_SELECTION"))) {
      searchBackwardInRanges(findChars, collectRangesForStory());
    } else {
      searchBackwardInRanges(findChars, collectRangesForSelection(item));
    }
  }

  private void searchBackwardInRanges(char findChars[], Vector ranges) {
    // A null list, as collectRangesForSelection returns for header and footer text boxes and
    // unknown items, ends the search silently.
    if (ranges == null) return;

    // The backward search starts at the selection's maximum.
    int start = getMaxSelection();
    SearchSegment first = (SearchSegment) ranges.elementAt(0);
    // _min is the first segment's start; _max becomes the last segment's end, because the loop
    // below visits segments from last to first.
    int _min = first.getStart();
    int _max = 0;
    SearchSegment range = null;
    ItemRange foundRange = null;

    loop: for (int i = ranges.size() - 1; i >= 0; i--) {
      range = ((SearchSegment) ranges.elementAt(i));
      int rangeStart = range.getStart();
      int rangeDest = range.getEnd();

      // Only the first segment visited, the last one in the list, sets _max.
      if (_max == 0) {
        _max = rangeDest;
      }

      // The segment holding start is searched from its start up to start, and then earlier
      // segments whole.
      if (rangeStart <= start && rangeDest >= start) {
        foundRange = findMatchBackward(findChars, ranges, rangeStart, start, i);
        break loop;
      }
    }

    // with the caret outside the chosen item's ranges the search starts at the end of the last of them
    if (range.getStart() > start || range.getEnd() < start) {
      start = _max;
      range = (SearchSegment) ranges.elementAt(ranges.size() - 1);
      foundRange = findMatchBackward(findChars, ranges, range.getStart(), start, ranges.size() - 1);
    }

    // With a selected range present and a match whose extentOf equals start, the match is the
    // current selection; the caret collapses to its endOf and the search repeats from there.
    if (hasSelectionRanges() && foundRange != null && start == ItemRange.extentOf(foundRange)) {
      selectRange(ItemRange.endOf(foundRange), ItemRange.endOf(foundRange));
      findNextInSelection();
    } else {
      // _max is lowered by one before it becomes the wrap target.
      _max--;
      handleSelectionResult(foundRange, start, _min, _max);
    }
  }

  /**
   * Searches the partial segment first, then whole earlier segments from startIndex - 1 down to 0,
   * returning the first hit; otherwise the last miss result is returned, and its start value tells
   * the caller what to do.
   */
  private ItemRange findMatchBackward(char findChars[], Vector ranges, int start, int dest, int startIndex) {
    ItemRange foundRange = null;
    int i = startIndex;

    foundRange = findMatchInRange(findChars, start, dest);
    i--;

    // A null result or a negative start means no match in the first segment searched.
    if (foundRange == null || ItemRange.startOf(foundRange) < 0) {
      while (i >= 0) {
        SearchSegment aRange = (SearchSegment) ranges.elementAt(i);
        foundRange = findMatchInRange(findChars, aRange.getStart(), aRange.getEnd());

        if (foundRange != null && ItemRange.startOf(foundRange) >= 0) {
          return foundRange;
        }

        i--;
      }
    }

    return foundRange;
  }

  /**
   * Backward search: the match offset given is the buffer's end (begin plus length) and the model
   * offset is dest.
   */
  private ItemRange findMatchInRange(char findChars[], int start, int dest) {
    ItemRange found = null;
    TextIterator textRange = searchRange(start, dest - start);

    // The true flag sets this search apart from the forward ones, which pass false.
    found = TextSearcher.search(textRange.text, textRange.begin, textRange.length, findChars, 0,
        findChars.length, textRange.begin + textRange.length, dest, findState, true, getView());
    releaseRange(textRange);

    return found;
  }

  /**
   * Forward counterpart: match offset 0 and model offset start.
   */
  private ItemRange findMatchInRangeForward(char findChars[], int start, int dest) {
    ItemRange found = null;
    TextIterator textRange = searchRange(start, dest - start);

    found = TextSearcher.search(textRange.text, textRange.begin, textRange.length, findChars, 0,
        findChars.length, 0, start, findState, false, getView());
    releaseRange(textRange);

    return found;
  }

  /**
   * A result starting at or after _min is selected. A start of NO_TAB asks whether to continue
   * from the end, with another message once matches were found, and on yes moves to _max and
   * searches again with wrapped set; a start of NO_TAB - 1 reports the end, returns the caret to
   * anchorPosition and resets the count and flag.
   */
  private void handleSelectionResult(ItemRange foundRange, int start, int _min, int _max) {
    // A null result is handed straight to ItemRange.startOf in the checks below.
    if (foundRange == null || ItemRange.startOf(foundRange) < _min) {
      if (ItemRange.startOf(foundRange) == FindReplaceDialog.NO_TAB) {
        if (matchCount == 0) {
          // 0 from the confirm box means yes.
          if (MessageDialog.showConfirm(this, "IDMS_FRG_MSG_DONE6", 3) == 0) {
            // continue from the end
            setDocumentCaret(_max);
            wrapped = true;
            findNextInSelection();
          }
        } else if (matchCount > 0) {
          if (MessageDialog.showConfirm(this, "IDMS_FRG_MSG_DONE5", 3) == 0) {
            setDocumentCaret(_max);
            wrapped = true;
            findNextInSelection();
          }
        }

        return;
      } else if (ItemRange.startOf(foundRange) == FindReplaceDialog.NO_TAB - 1) {
        if (matchCount == 0) {
          MessageDialog.showMessage(this, "IDMS_FRG_MSG_DONE1", 1);
        } else {
          MessageDialog.showMessage(this, "IDMS_FRG_MSG_DONE2", 1);
        }

        setDocumentCaret(anchorPosition);
        matchCount = 0;
        wrapped = false;

        return;
      }
    }

    // A hit is counted, selected from its endOf to its extentOf, and the dialog is moved off it if
    // it covers the match.
    matchCount++;
    selectRange(ItemRange.endOf(foundRange), ItemRange.extentOf(foundRange));

    try {
      keepOnScreen(getView().modelToView(ItemRange.endOf(foundRange)));
    } catch (ErrorCodeException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * searches forward from the selection start
   */
  private void findPreviousInSelection() {
    // The same new-search test as findNextInSelection.
    if (lastFindText == null || !lastFindText.equals(findText) || !dirty) {
      resetSearchState();
    }

    char findChars[] = findText.toCharArray();
    final String item = (String) ((JComboBox) findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS")).getSelectedItem();

    // With the current-selection item chosen, the caret's story is searched forward.
    if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_CURRENT_SELECTION"))) {
      searchForwardInRanges(findChars, collectRangesForStory());
    } else {
      searchForwardInRanges(findChars, collectRangesForSelection(item));
    }
  }

  private void searchForwardInRanges(char findChars[], Vector ranges) {
    // The forward search starts at the selection's minimum.
    int start = getMinSelection();

    // skip the current match
    if ((matchCount != 0) && (getSelectionStart() != getSelectionEnd())) {
      // One past the selection start skips the match already selected; this only applies after a
      // match in the same search, since resetSearchState zeroes matchCount.
      start += 1;
    }

    SearchSegment range = null;
    int size = ranges.size();
    SearchSegment first = (SearchSegment) ranges.elementAt(0);
    int _min = first.getStart();
    ItemRange foundRange = null;

    loop: for (int i = 0; i < size; i++) {
      range = ((SearchSegment) ranges.elementAt(i));

      int rangeStart = range.getStart();
      int rangeDest = range.getEnd();

      // The segment holding start is searched from start to its end, and then later segments
      // whole.
      if (rangeStart <= start && rangeDest >= start) {
        foundRange = findMatchForward(findChars, ranges, start, rangeDest, i);
        break loop;
      }
    }

    // with the caret outside the chosen item's ranges the search starts at the first of them
    if (range.getStart() > start || range.getEnd() < start) {
      // The wrapped search starts at _min and covers the first segment and then the ones after it.
      start = _min;
      foundRange = findMatchForward(findChars, ranges, start, first.getEnd(), 0);
    }

    handleRangeResult(foundRange, start, _min);
  }

  /**
   * Searches from start to dest, then each later segment in order, returning the first hit or the
   * last miss result.
   */
  private ItemRange findMatchForward(char findChars[], Vector ranges, int start, int dest, int startIndex) {
    ItemRange foundRange = null;
    int i = startIndex;

    foundRange = findMatchInRangeForward(findChars, start, dest);
    i++;

    if (foundRange == null || ItemRange.startOf(foundRange) < 0) {
      while (i < ranges.size()) {
        SearchSegment aRange = (SearchSegment) ranges.elementAt(i);
        foundRange = findMatchInRangeForward(findChars, aRange.getStart(), aRange.getEnd());

        if (foundRange != null && ItemRange.startOf(foundRange) >= 0) {
          return foundRange;
        }

        i++;
      }
    }
    return foundRange;
  }

  /**
   * Same outcomes as handleSelectionResult, going forward: a NO_TAB start offers to continue from
   * _min, and a NO_TAB - 1 start ends the search at anchorPosition.
   */
  private void handleRangeResult(ItemRange foundRange, int start, int _min) {
    if (foundRange == null || ItemRange.startOf(foundRange) < _min) {
      // Once matches have been found, the confirm text changes but the wrap does the same.
      if (ItemRange.startOf(foundRange) == FindReplaceDialog.NO_TAB) {
        if (matchCount == 0) {
          if (MessageDialog.showConfirm(this, "IDMS_FRG_MSG_DONE4", 3) == 0) {
            // continue from the start
            setDocumentCaret(_min);
            wrapped = true;
            findPreviousInSelection();
          }
        } else if (matchCount > 0) {
          if (MessageDialog.showConfirm(this, "IDMS_FRG_MSG_DONE3", 3) == 0) {
            setDocumentCaret(_min);
            wrapped = true;
            findPreviousInSelection();
          }
        }

        return;
      } else if (ItemRange.startOf(foundRange) == FindReplaceDialog.NO_TAB - 1) {
        if (matchCount == 0) {
          MessageDialog.showMessage(this, "IDMS_FRG_MSG_DONE1", 1);
        } else {
          MessageDialog.showMessage(this, "IDMS_FRG_MSG_DONE2", 1);
        }

        setDocumentCaret(anchorPosition);
        matchCount = 0;
        wrapped = false;

        return;
      }
    }

    matchCount++;
    selectRange(ItemRange.endOf(foundRange), ItemRange.extentOf(foundRange));

    try {
      keepOnScreen(getView().modelToView(ItemRange.endOf(foundRange)));
    } catch (ErrorCodeException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Find next in all ranges
   */
  private void findNextInRanges() {
    // The same new-search test as the other two Find Next paths.
    if ((lastFindText == null) || !lastFindText.equals(findText) || !dirty) {
      resetSearchState();
    }

    char findChars[] = findText.toCharArray();
    final String item = (String) ((JComboBox) findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS")).getSelectedItem();

    if (item.equals(MessageResources.getString("IDMS_FRG_FOUND_IN_CURRENT_SELECTION"))) {
      searchNextInRanges(findChars, collectRangesForStory());
    } else {
      searchNextInRanges(findChars, collectRangesForSelection(item));
    }
  }

  /**
   * @param findChars
   * @param ranges
   */
  private void searchNextInRanges(char findChars[], Vector ranges) {
    // Forward from the selection's minimum, as in searchForwardInRanges.
    int start = getMinSelection();

    // skip the current match
    if ((matchCount != 0) && (getSelectionStart() != getSelectionEnd())) {
      start += 1;
    }

    SearchSegment range = null;

    int size = ranges.size();
    SearchSegment first = (SearchSegment) ranges.elementAt(0);
    int _min = first.getStart();
    SearchSegment last = (SearchSegment) ranges.elementAt(size - 1);
    // _max, the end of the last segment, is passed on, but handleNextRangeResult doesn't use it.
    int _max = last.getEnd();

    ItemRange foundRange = null;

    loop: for (int i = 0; i < size; i++) {
      range = ((SearchSegment) ranges.elementAt(i));

      int rangeStart = range.getStart();
      int rangeDest = range.getEnd();

      if (rangeStart <= start && rangeDest >= start) {
        foundRange = findMatchForward(findChars, ranges, start, rangeDest, i);
        break loop;
      }
    }

    // with the caret outside the chosen item's ranges the search starts at the first of them
    if (range.getStart() > start || range.getEnd() < start) {
      start = _min;
      foundRange = findMatchForward(findChars, ranges, start, first.getEnd(), 0);
    }

    handleNextRangeResult(foundRange, start, _min, _max);
  }

  /**
   * @param foundRange
   * @param start
   * @param _min
   * @param _max
   */
  private void handleNextRangeResult(ItemRange foundRange, int start, int _min, int _max) {
    // Unlike the other two handlers, a NO_TAB start wraps to _min at once without asking and
    // continues through findPreviousInSelection with wrapped set.
    if (foundRange == null || ItemRange.startOf(foundRange) < _min) {
      if (ItemRange.startOf(foundRange) == FindReplaceDialog.NO_TAB) {
        setDocumentCaret(_min);
        wrapped = true;
        findPreviousInSelection();

        return;
      } else if (ItemRange.startOf(foundRange) == FindReplaceDialog.NO_TAB - 1) {
        if (matchCount == 0) {
          MessageDialog.showMessage(this, "IDMS_FRG_MSG_DONE1", 1);
        } else {
          MessageDialog.showMessage(this, "IDMS_FRG_MSG_DONE2", 1);
        }

        setDocumentCaret(anchorPosition);
        matchCount = 0;
        wrapped = false;

        return;
      }
    }

    matchCount++;
    selectRange(ItemRange.endOf(foundRange), ItemRange.extentOf(foundRange));

    try {
      keepOnScreen(getView().modelToView(ItemRange.endOf(foundRange)));
    } catch (ErrorCodeException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * starts a new search from the current selection
   */
  private void resetSearchState() {
    // The text is recorded so the next Find Next with the same text continues this search.
    lastFindText = findText; // added to new search

    // The anchor is where the search began: the selection's maximum when searching up and its
    // minimum otherwise; a NO_TAB - 1 result returns the caret there.
    if (currentTab == FIND_TAB ? FindOptionsController.isSearchUpOf(findState)
        : FindOptionsController.isSearch2UpOf(findState)) {
      anchorPosition = getMaxSelection();
    } else {
      anchorPosition = getMinSelection();
    }

    // The match count and the wrap flag start over.
    matchCount = 0;
    wrapped = false;
  }

  /**
   * moves the dialog above or below the given rectangle when it covers it
   * @param rectangle
   */
  private void keepOnScreen(Rectangle rectangle) {
    // Moves the dialog only when it overlaps the found match.
    if (overlapsOwner(rectangle)) {
      Rectangle dest = getBounds();

      Rectangle ownBounds = ownerBounds(rectangle);

      // The dialog goes above the match when its height fits above it, otherwise just below: with
      // the match at screen y 120 and a 300-high dialog, 120 - 300 is negative, so the dialog goes
      // to 120 plus the match's height.
      if ((ownBounds.y - dest.height) >= 0) {
        // above
        setLocation(getX(), ownBounds.y - dest.height);
      } else {
        // below
        setLocation(getX(), ownBounds.y + ownBounds.height);
      }
    }
  }

  /**
   * @param rectangle
   * @return true when overlapping occurred
   */
  private boolean overlapsOwner(Rectangle rectangle) {
    Rectangle ownBounds = ownerBounds(rectangle);
    Rectangle dest = getBounds();

    if (dest.intersects(ownBounds)) {
      return true;
    }

    return false;
  }

  /**
   * @param rectangle
   * @return converted rectangle to generate dialog location
   */
  private Rectangle ownerBounds(Rectangle rectangle) {
    // The clone leaves the caller's rectangle unchanged while it is moved into screen coordinates
    // by the view's screen location.
    Rectangle changed = (Rectangle) rectangle.clone();
    changed.x += getView().getLocationOnScreen().x;
    changed.y += getView().getLocationOnScreen().y;
    // Width 1 keeps only the match's left edge column to test against the dialog.
    changed.width = 1;
    return changed;
  }

  /**
   * obtains a range from SearchRangePool and fills it with the given text part.
   * @param segmentStart
   * @param segmentDest
   * @return  a range
   */
  private TextIterator searchRange(int segmentStart, int segmentDest) {
    // Takes a buffer from the pool and fills it with segmentDest characters from segmentStart;
    // callers pass a length there, dest minus start.
    TextIterator range = SearchRangePool.acquire();

    try {
      getView().getDocument().getText(segmentStart, segmentDest, range);
    } catch (ErrorCodeException e) {
      e.printStackTrace();
      // On a read failure null is returned.
      return null;
    }

    return range;
  }

  /**
   * chain method of SearchRangePool.release(range);
   * @param range a range to be released
   */
  private void releaseRange(TextIterator range) {
    SearchRangePool.release(range);
  }

  /**
   * highlights the found ranges and selects the first one
   */
  private void applyFoundRanges() {
    // Clears the caret's ranges and adds each found range with selectTo; the first one also
    // becomes the selection, with an update fired and dirty set so Find Next continues from it.
    final DocumentCaret caret = (DocumentCaret) getView().getCaret();

    caret.clearRanges();
    ItemRange foundRange = null;

    for (int i = 0; i < foundRanges.size(); i++) {
      foundRange = (ItemRange) foundRanges.elementAt(i);

      try {
        // The false flag is passed through as it stands.
        caret.selectTo(ItemRange.endOf(foundRange), ItemRange.extentOf(foundRange), false);

        // Only the first range found is made the selection.
        if (i == 0) {
          caret.setSelection(ItemRange.endOf(foundRange), ItemRange.extentOf(foundRange), false);
          caret.fireCaretUpdate(2);
          dirty = true;
        }
      } catch (ErrorCodeException e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * shows the number of matches in the report label, blank for a negative count
   * @param count
   */
  private void setReportCount(int count) {
    // 0 shows the none-matching text and 1 the singular one; a larger count fills the plural
    // text's %%, so 5 gives that text with '5'.
    if (count < 0) {
      ((JLabel) findComponent("IDC_LBL_REPORT")).setText(" ");
    } else if (count == 0) {
      ((JLabel) findComponent("IDC_LBL_REPORT")).setText(MessageResources.getString("IDMS_FRG_MSG_NONE_MATCHING"));
    } else if (count == 1) {
      ((JLabel) findComponent("IDC_LBL_REPORT")).setText(MessageResources.getString("IDMS_FRG_MSG_SINGULAR_MATCHING"));
    } else {
      ((JLabel) findComponent("IDC_LBL_REPORT")).setText(MessageResources.getString("IDMS_FRG_MSG_PLURAL_MATCHING").replaceAll(
          "%%", String.valueOf(count)));
    }
  }

  /**
   * clear the report
   */
  private void clearReport() {
    setReportCount(-1);
  }

  /**
   * check whether the find text of the current tab is a single word or not.
   * @return true when is a single word
   */
  private boolean isSingleWord() {
    // Uses the find text of the tab in use; a null text is not a single word.
    String text = currentTab == FIND_TAB ? getComponentText("IDC_CMB_FIND_WHAT") : getComponentText("IDC_CMB_FIND_WHAT2");

    if (text == null) {
      return false;
    }

    int count = 0;

    // Counts the word-iterator boundaries after the first: 'hello' gives 1 and passes, 'hi there'
    // gives 3 and fails, 'hi ' gives 2 and fails, and an empty text gives 0 and passes.
    BreakIterator words = BreakIterator.getWordInstance();
    words.setText(text);

    while (words.next() != BreakIterator.DONE) {
      count++;
    }

    if (count > 1) {
      return false;
    }

    return true;
  }

  /**
   * to add a found range.
   * @param range
   */
  private void addFoundRange(ItemRange range) {
    foundRanges.addElement(range);
  }

  // methods for group controllers

  /**
   * @param model
   * @param segmentIndex
   * @return the sum of both, which must not be negative
   */
  private static int addOffsets(int model, int segmentIndex) {
    // With DebugLog.DEBUG on, both offsets are printed before adding.
    if (DebugLog.DEBUG) {
      System.out.println("model.off. : " + model + ", " + "seg.index. : " + segmentIndex);
    }

    // Two non-negative offsets are summed; either one negative throws
    // ArrayIndexOutOfBoundsException.
    if (model >= 0 && segmentIndex >= 0) {
      return model + segmentIndex;
    } else {
      throw new ArrayIndexOutOfBoundsException("negative index");
    }
  }

  /**
   * @param shown whether the advanced options are shown
   */
  private void setMoreOptions(boolean shown) {
    // set label
    if (shown) {
      // Both tabs' buttons and panels change together.
      setComponentText("IDC_BTN_MORE_LESS", MessageResources.getString("IDS_FRG_LESS"));
      ((JPanel) findComponent("IDC_PAN_MORE")).setVisible(true);
      setComponentText("IDC_BTN_MORE_LESS2", MessageResources.getString("IDS_FRG_LESS"));
      ((JPanel) findComponent("IDC_PAN_MORE2")).setVisible(true);
      // pack resizes the dialog to the panels now shown.
      pack();
    } else {
      setComponentText("IDC_BTN_MORE_LESS", MessageResources.getString("IDS_FRG_MORE"));
      ((JPanel) findComponent("IDC_PAN_MORE")).setVisible(false);
      setComponentText("IDC_BTN_MORE_LESS2", MessageResources.getString("IDS_FRG_MORE"));
      ((JPanel) findComponent("IDC_PAN_MORE2")).setVisible(false);
      pack();
    }
  }

  /**
   * @param tab the tab to show
   */
  private void switchTab(int tab) {
    // With DebugLog.DEBUG on, any tab other than the three public constants is rejected and
    // nothing switches.
    if (DebugLog.DEBUG) {
      switch (tab) {
        case FIND_TAB:
        case REPLACE_TAB:
        case GOTO_TAB:
          break;
        default:
          DebugLog.checkWithMessage(false,
              "invalid find/replace/goto tab : " + tab, true);
          return;
      }
    }

    JTabbedPane tabbedPane = (JTabbedPane) findComponent("IDC_TABBEDPANE");

    // The combos are refilled only when the tab actually changes.
    if (currentTab != tab) {
      currentTab = tab;
      refreshFindCombos();
    }

    // deselect first so that the change listener is always notified
    tabbedPane.setSelectedIndex(NO_TAB);
    // The order matters: the deselect and the select each reach stateChanged, and only then are
    // the saved option flags restored onto the controls.
    tabbedPane.setSelectedIndex(tab);
    onTabSwitched();
    FindOptionsController.restoreFlagsOf(findState);
  }

  private void onTabSwitched() {
  }

  /**
   * @return the selection start of the caret
   */
  private int getSelectionStart() {
    return getView().getCaret().getSelectionStart();
  }

  /**
   * @return the selection end of the caret
   */
  private int getSelectionEnd() {
    return getView().getCaret().getSelectionEnd();
  }

  /**
   * sets the caret position
   * @param offset
   */
  private void setDocumentCaret(int offset) {
    // The caret moves first and dirty is set afterwards, so the caret listener's reset doesn't end
    // the running search.
    getView().setCaretPosition(offset);
    dirty = true;
  }

  /**
   * moves the caret position
   * @param offset
   */
  private void setDocumentPosition(int offset) {
    // Same order as setDocumentCaret, but this extends the selection to offset instead of
    // collapsing it.
    getView().moveCaretPosition(offset);
    dirty = true;
  }

  /**
   * selects the given range.
   * @param start
   * @param dest
   */
  private void selectRange(int start, int dest) {
    // Selects from start to dest and fires an update.
    final DocumentCaret caret = (DocumentCaret) getView().getCaret();
    caret.setSelection(start, dest, false);
    caret.fireCaretUpdate(2);
    // dirty is set last, after the caret event has cleared it.
    dirty = true;
  }

  /**
   * The selection's two ends may come in either order; these two helpers give the lower and the
   * higher one.
   */
  private int getMinSelection() {
    return Math.min(getSelectionStart(), getSelectionEnd());
  }

  private int getMaxSelection() {
    return Math.max(getSelectionStart(), getSelectionEnd());
  }

  /**
   * copies the find text of the source tab to the destination tab
   * @param srcTab
   * @param destTab
   */
  private void syncFindFields(int srcTab, int destTab) {
    // Copies the find text of one tab into the other; any other pair of tabs does nothing.
    if (srcTab == FIND_TAB && destTab == REPLACE_TAB) {
      JTextField textFindWhat =
          (JTextField) ((JComboBox) findComponent("IDC_CMB_FIND_WHAT")).getEditor().getEditorComponent();
      JTextField textFindWhat2 =
          (JTextField) ((JComboBox) findComponent("IDC_CMB_FIND_WHAT2")).getEditor()
              .getEditorComponent();

      // The target editor's text is set only when the two texts differ.
      if (!textFindWhat.getText().equals(textFindWhat2.getText())) {
        textFindWhat2.setText(textFindWhat.getText());
      }
    }

    if (srcTab == REPLACE_TAB && destTab == FIND_TAB) {
      JTextField textFindWhat =
          (JTextField) ((JComboBox) findComponent("IDC_CMB_FIND_WHAT")).getEditor().getEditorComponent();
      JTextField textFindWhat2 =
          (JTextField) ((JComboBox) findComponent("IDC_CMB_FIND_WHAT2")).getEditor()
              .getEditorComponent();

      if (!textFindWhat.getText().equals(textFindWhat2.getText())) {
        textFindWhat.setText(textFindWhat2.getText());
      }
    }
  }

  /**
   * refills the highlight combo box
   */
  private void refreshHighlightItems() {
    // With selected ranges, the current-selection item goes first and stays selected; otherwise
    // the list begins with the main document.
    final RangeKind currentSelection = getView().getRangeKind();
    int selectedIndex = 0;

    if (hasSelectionRanges()) {
      selectedIndex = 0;

      ((JComboBox) findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS")).removeAllItems();
      // ++selectedIndex - 1 inserts at 0 and leaves selectedIndex at 1 for the next item.
      insertComboItem("IDC_CMB_HIGHLIGHT_ALL_ITEMS", "IDMS_FRG_FOUND_IN_CURRENT_SELECTION", ++selectedIndex - 1);
      addHighlightItems(currentSelection, selectedIndex);

      // Selecting index 0 after addHighlightItems overrides the story-based choice it made.
      setSelectedIndex("IDC_CMB_HIGHLIGHT_ALL_ITEMS", 0);
    } else {
      // ignores current selection option
      ((JComboBox) findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS")).removeAllItems();
      addHighlightItems(currentSelection, selectedIndex);
    }
  }

  /**
   * Adds the main-document item and then one item per story that has content, and preselects the
   * item of the caret's story.
   */
  private void addHighlightItems(RangeKind currentSelection, int selectedIndex) {
    XMLDocument modelManager = (XMLDocument) getView().getDocument();
    // the main document item is selected unless the current story has its own item
    int itemToSelect = selectedIndex;

    // Each insert uses ++selectedIndex - 1, placing the item at the current count and then growing
    // it by one, so itemToSelect taken just before an insert is that item's index.
    insertComboItem("IDC_CMB_HIGHLIGHT_ALL_ITEMS", "IDMS_FRG_FOUND_IN_MAIN_DOCUMENT", ++selectedIndex - 1);

    ElementState p2 = null;
    boolean hasHeaderOrFooter = false;

    p2 = modelManager.createTagCursor(XML.Tag.HEADER);

    while (p2.isValid()) {
      // An item is offered only when some header or footer spans more than one character.
      if (p2.getEndOffset() - p2.getStartOffset() > 1) {
        hasHeaderOrFooter = true;
        break;
      }

      p2.next();
    }

    p2 = modelManager.createTagCursor(XML.Tag.FOOTER);

    while (p2.isValid()) {
      if (p2.getEndOffset() - p2.getStartOffset() > 1) {
        hasHeaderOrFooter = true;
        break;
      }

      p2.next();
    }

    if (hasHeaderOrFooter) {
      if (currentSelection.isParagraph()) {
        // The headers-and-footers item is preselected when the caret's RangeKind reports
        // isParagraph().
        itemToSelect = selectedIndex;
      }

      insertComboItem("IDC_CMB_HIGHLIGHT_ALL_ITEMS", "IDMS_FRG_FOUND_IN_HEADERS_AND_FOOTERS", ++selectedIndex - 1);
      // The flag is cleared and then reused for footnotes.
      hasHeaderOrFooter = false;
    }

    // Footnotes follow the same rule: any footnote longer than one character adds the item,
    // preselected for the SELECTION kind.
    p2 = modelManager.createTagCursor(XML.Tag.FOOTNOTE);

    while (p2.isValid()) {
      if (p2.getEndOffset() - p2.getStartOffset() > 1) {
        hasHeaderOrFooter = true;
        break;
      }

      p2.next();
    }

    if (hasHeaderOrFooter) {
      if (RangeKind.SELECTION.equals(currentSelection)) {
        itemToSelect = selectedIndex;
      }

      insertComboItem("IDC_CMB_HIGHLIGHT_ALL_ITEMS", "IDMS_FRG_FOUND_IN_FOOTNOTES", ++selectedIndex - 1);
      hasHeaderOrFooter = false;
    }

    p2 = modelManager.createTagCursor(XML.Tag.ENDNOTE);

    // Endnotes likewise, with the item preselected for the PARAGRAPH kind.
    while (p2.isValid()) {
      if (p2.getEndOffset() - p2.getStartOffset() > 1) {
        hasHeaderOrFooter = true;
      }

      p2.next();
    }

    if (hasHeaderOrFooter) {
      if (RangeKind.PARAGRAPH.equals(currentSelection)) {
        itemToSelect = selectedIndex;
      }

      insertComboItem("IDC_CMB_HIGHLIGHT_ALL_ITEMS", "IDMS_FRG_FOUND_IN_ENDNOTES", ++selectedIndex - 1);
      hasHeaderOrFooter = false;
    }

    // the text boxes of the document, preselected with the caret in one
    if (modelManager.createTagCursor(XML.Tag.TEXTBOX).isValid()) {
      // A caret inside a text box preselects the text-box item.
      if (modelManager.getStyleType(getView().getCaretPosition()) == RangeKind.TEXT_BOX) {
        itemToSelect = selectedIndex;
      }

      insertComboItem("IDC_CMB_HIGHLIGHT_ALL_ITEMS", "IDMS_FRG_FOUND_IN_TEXTBOXES_MAIN_DOCUMENT", ++selectedIndex - 1);
    }

    // With selected ranges, refreshHighlightItems then resets the choice to index 0.
    setSelectedIndex("IDC_CMB_HIGHLIGHT_ALL_ITEMS", itemToSelect);
  }

  /**
   * Checks whether the given character is the word part or not
   * @param ch a character to be examined
   * @return true for the word character.
   */
  private static boolean isWordChar(char ch) {
    // Letters, digits and the apostrophe count as word characters, so every character of "don't"
    // is one.
    if (Character.isLetter(ch) || Character.isDigit(ch)) {
      return true;
    } else if (ch == '\'') {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Decimal only.
   */
  private static int parseInt(String s) throws NumberFormatException {
    return parseRadix(s, 10);
  }

  /**
   * Parses an optionally signed integer, reading digits with Character.digit and building the
   * result as a negative number so that Integer.MIN_VALUE can be reached.
   */
  private static int parseRadix(String s, int radix) throws NumberFormatException {
    if (s == null) {
      throw new NumberFormatException("null");
    }

    if (radix < 2) {
      throw new NumberFormatException("radix " + radix
          + " less than Character.MIN_RADIX");
    }

    if (radix > 36) {
      throw new NumberFormatException("radix " + radix
          + " greater than Character.MAX_RADIX");
    }

    // The ranges checked above are the same as Character.MIN_RADIX and MAX_RADIX, 2 and 36.
    int result = 0;
    boolean negative = false;
    int i = 0, max = s.length();
    int limit;
    int multmin;
    int digit;

    // An empty string throws.
    if (max > 0) {
      if (s.charAt(0) == '-') {
        negative = true;
        limit = Integer.MIN_VALUE;
        i++;
      } else if (s.charAt(0) == '+') {
        negative = false;
        limit = -Integer.MAX_VALUE;
        i++;
      } else {
        limit = -Integer.MAX_VALUE;
      }

      // multmin is the smallest value that can still be multiplied by the radix without passing
      // limit.
      multmin = limit / radix;

      if (i < max) {
        digit = Character.digit(s.charAt(i++), radix);

        if (digit < 0) {
          throw new NumberFormatException("For input string: \"" + s + "\"");
        } else {
          // The first digit is stored as a negative number.
          result = -digit;
        }
      }

      while (i < max) {
        // Accumulating negatively avoids surprises near MAX_VALUE
        digit = Character.digit(s.charAt(i++), radix);

        if (digit < 0) {
          throw new NumberFormatException("For input string: \"" + s + "\"");
        }

        // Checked before multiplying: below multmin the product would pass the limit.
        if (result < multmin) {
          throw new NumberFormatException("For input string: \"" + s + "\"");
        }

        result *= radix;

        // Checked after multiplying: subtracting the digit must not pass the limit. For
        // "2147483648", -2147483640 is below -2147483647 + 8, so it throws; for "-2147483648" it
        // equals -2147483648 + 8, so it returns Integer.MIN_VALUE.
        if (result < limit + digit) {
          throw new NumberFormatException("For input string: \"" + s + "\"");
        }

        result -= digit;
      }
    } else {
      throw new NumberFormatException("For input string: \"" + s + "\"");
    }

    if (negative) {
      // A lone '-' leaves i at 1 and throws; a lone '+' has no such check and returns 0.
      if (i > 1) {
        return result;
      } else {
        throw new NumberFormatException("For input string: \"" + s + "\"");
      }
    } else {
      return -result;
    }
  }

  /**
   * @param offset
   * @return section number for the given offset
   */
  public int getSectionNumber(int offset) {
    // 1-based position of the section whose start equals the start of the element getTagElement
    // returns for offset; 0 when no section matches.
    Element element = ((XMLDocument) getView().getDocument()).getTagElement(offset);
    ElementState p = ((XMLDocument) getView().getDocument()).createTagCursor(XML.Tag.SECTION);
    int index = 0;
    boolean found = false;

    while (p.isValid()) {
      index++;

      if (p.getStartOffset() == element.getStartOffset()) {
        found = true;
        break;
      }

      p.next();
    }

    return found ? index : 0;
  }

  /**
   * @return number of sections in this document
   */
  public int getSectionCount() {
    // Counts sections by walking the cursor once.
    ElementState p = ((XMLDocument) getView().getDocument()).createTagCursor(XML.Tag.SECTION);
    int count = 0;

    while (p.isValid()) {
      count++;
      p.next();
    }

    return count;
  }

  /**
   * @param index a section index which the start offset is about to get
   * @return the offset where the section start, 0 when there is no such section.
   */
  public int getSectionStart(int index) {
    // 1-based: index 1 gives the first section's start, while 0, negatives and indexes past the
    // end give 0.
    ElementState p = ((XMLDocument) getView().getDocument()).createTagCursor(XML.Tag.SECTION);
    int sectionCount = 1;

    while (p.isValid()) {
      if (sectionCount == index) {
        return p.getStartOffset();
      }

      sectionCount++;
      p.next();
    }

    return 0;
  }

  // accessors for the helper classes
  static int getCurrentTab(FindReplaceDialog dialog) {
    // Package-level accessors let the listener and task classes read and set private state; they
    // take the dialog as an argument rather than using the static instance.
    return dialog.currentTab;
  }

  /**
   * Returns the tab it stored, so a caller can use the value directly.
   */
  static int setPendingTab(FindReplaceDialog dialog, int tab) {
    dialog.pendingTab = tab;
    return tab;
  }

  static boolean isWordCharacter(char c) {
    return FindReplaceDialog.isWordChar(c);
  }

  static void refreshDialog(FindReplaceDialog dialog) {
    dialog.clearReport();
  }

  /**
   * The dialog passed to open most recently, not necessarily the one whose frame has focus.
   */
  static FindReplaceDialog currentInstance() {
    return instance;
  }

  /**
   * True after a wrap until a new search, an end-of-search result or a Replace All clears it.
   */
  static boolean isWrapped(FindReplaceDialog dialog) {
    return dialog.wrapped;
  }

  /**
   * Wraps addOffsets, so a negative argument throws here too.
   */
  static int sumOffsets(int model, int start) {
    return FindReplaceDialog.addOffsets(model, start);
  }

  /**
   * The position the caret returns to when a search ends.
   */
  static int getAnchorPosition(FindReplaceDialog dialog) {
    return dialog.anchorPosition;
  }
}
