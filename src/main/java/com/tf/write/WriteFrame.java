/*
 * Builds an editor window from four string tables: ACTIONS is turned into action instances by
 * reflection, then KEYS, MENUS and TOOLS look those keys up to make shortcuts, menu items and tool
 * bar buttons, so the registration must come first. Every edit, caret move, button or menu click
 * and dispatched action restarts a 150 ms one-shot timer, and the timer's refresh brings the
 * action states, font and size boxes and status bar in line with the document. WriteMode keeps the
 * list of windows: the constructor adds the frame, and closeView removes it and ends the program
 * when it was the last one. setEditor swaps the shown editor, unregistering and disposing the old
 * one, and dropped files go to WriteMode.open.
 */
package com.tf.write;

import com.tf.common.control.AppControl;
import com.tf.common.manager.AppInfo;
import com.tf.common.util.AppProperties;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.PictureToolBar;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.uc;
import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.PageChangeEvent;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.resource.ResourceBundleUtil;
import com.tf.write.viewer.ui.DrawingToolBar;
import com.tf.write.viewer.ui.MenuAclChecker;
import com.tf.write.viewer.ui.UiUtil;
import com.tf.write.viewer.ui.control.StatusBarPanel;
import com.tf.write.viewer.ui.control.StyleComboBox;
import com.tf.write.viewer.ui.control.WriteComboBox;
import com.tf.write.viewer.ui.util.ComboBoxUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The main window: the menu bar, the tool bars (standard, formatting, outlining, tables, a
 * spare one, and the drawing tool bar at index 5), the document area and the status bar. Each
 * window shows one document; its WriteApplet loads it. The action states follow the caret.
 * main opens each file named on the command line, or a new document.
 */
public class WriteFrame extends JFrame implements WriteFrameApi, DropTargetListener {

    /** The menus: key paths (Sub/Key makes a submenu), "-" a separator; unregistered keys drop out. */
    private static final String[][] MENUS = {
            {"MenuFile", "NewWrite", "Open", "Close", "-", "Save", "SaveAs", "SaveAsPDF", "-", "PageSetup", "DoPrint",
                    "PrintDirect", "-", "MenuFileRecent"},
            {"MenuEdit", "Undo", "Redo", "-", "Cut", "Copy", "Paste", "MenuClear/ClearContent", "MenuClear/SelectAll", "-",
                    "Find", "Replace", "Goto"},
            {"MenuInsert", "InsertBreak", "InsertPageNumberFrame", "TextBoxHorizontal", "BookMark", "-", "Reference/InsertFootnote", "Reference/NoteOption", "Reference/IndexAndTables"},
            {"MenuFormat", "Font", "ParagraphList", "OutlineAndShade", "StyleTextbox"},
            {"MenuTools", "WordCount"},
            {"MenuTable", "MenuTableInsert/InsertTable", "MenuTableDelete/DeleteRow", "-", "TableProperties"}};

    /**
     * The action table: each key with the class of its action, in com.tf.write.viewer.action unless
     * the name is qualified. A class taking a String is given the key. Classes are loaded by name,
     * so a missing one only leaves its key unregistered.
     */
    private static final String[] ACTIONS = {"Close", "Close", "OptionalClose", "OptionalClose", "Save", "Save",
            "PrintDirect", "PrintDirect", "Undo", "Undo", "Redo", "Redo", "Cut", "Cut", "Copy", "Copy", "Paste", "Paste",
            "InsertFootnote", "InsertFootnote", "InsertTable", "InsertTable", "BookMark", "BookMark", "InsertBreak", "InsertBreak",
            "DeleteRow", "com.tf.write.model.DeleteRowAction", "ClearContent", "com.tf.write.model.DeleteSelectionAction",
            "FieldUpdate", "com.tf.write.model.ModelAction",
            "NewWrite", "FileAction", "Open", "FileAction", "SaveAs", "FileAction", "SaveAsPDF", "FileAction",
            "Find", "DialogAction", "Replace", "DialogAction", "Goto", "DialogAction", "Font", "DialogAction",
            "PageSetup", "DialogAction", "ParagraphList", "DialogAction", "OutlineAndShade", "DialogAction",
            "TableProperties", "DialogAction", "NoteOption", "DialogAction", "DoPrint", "DialogAction",
            "IndexAndTables", "DialogAction", "WordCount", "DialogAction", "StyleTextbox", "DialogAction",
            "DrawingGrouping", "DrawingMenuAction", "DrawingGroup", "DrawingMenuAction", "DrawingUngroup", "DrawingMenuAction",
            "DrawingOrder", "DrawingMenuAction", "DrawingToFront", "DrawingMenuAction", "DrawingToBack", "DrawingMenuAction",
            "DrawingForward", "DrawingMenuAction", "DrawingBackward", "DrawingMenuAction", "DrawingFrontText", "DrawingMenuAction",
            "DrawingBehindText", "DrawingMenuAction", "TextBoxHorizontal", "DrawingMenuAction",
            "CharBold", "FormatAction", "CharUnderline", "FormatAction", "FontNameSelect", "FormatAction",
            "FontSizeSelect", "FormatAction", "CharColor", "FormatAction", "AlignLeft", "FormatAction",
            "AlignCenter", "FormatAction", "AlignRight", "FormatAction", "SingleLineSpacing", "FormatAction",
            "OneAndHalfLineSpacing", "FormatAction", "DoubleLineSpacing", "FormatAction", "ListNumbered", "FormatAction",
            "PromoteHeading1", "FormatAction", "Demote", "FormatAction", "SelectAll", "FormatAction",
            "IncreaseIndent", "FormatAction", "DecreaseIndent", "FormatAction", "InsertPageNumberFrame", "FormatAction",
            "ListBullet", "FormatAction"};

    /**
     * The tool bars before the drawing one: "#font" and "#size" are the combo boxes,
     * "Key:text" gives a button its text; an action with a selected state makes a toggle button.
     */
    private static final String[][] TOOLS = {
            {"NewWrite", "Open", "Save", "-", "DoPrint", "-", "Cut", "Copy", "Paste", "-", "Undo", "Redo", "-", "Find"},
            {"#font", "#size", "-", "CharBold:B", "CharUnderline:U", "-", "AlignLeft:\u2261L", "AlignCenter:\u2261C",
                    "AlignRight:\u2261R", "-", "SingleLineSpacing:1.0", "OneAndHalfLineSpacing:1.5", "DoubleLineSpacing:2.0", "-",
                    "ListNumbered:1."},
            {"PromoteHeading1:H1", "Demote:\u2192"},
            {"InsertTable", "DeleteRow", "TableProperties"},
            {}};

    /** The tool bars of each row of the tool bar area. */
    private static final int[][] TOOL_ROWS = {{0, 2, 3, 4}, {1}, {5}};

    /** Key bindings of the frame's actions. */
    private static final String[] KEYS = {"NewWrite", "ctrl N", "Open", "ctrl O", "Save", "ctrl S", "DoPrint", "ctrl P",
            "Undo", "ctrl Z", "Redo", "ctrl Y", "Cut", "ctrl X", "Copy", "ctrl C", "Paste", "ctrl V", "SelectAll", "ctrl A",
            "Find", "ctrl F", "Replace", "ctrl H", "Goto", "ctrl G", "CharBold", "ctrl B", "CharUnderline", "ctrl U",
            "AlignLeft", "ctrl L", "AlignCenter", "ctrl E", "AlignRight", "ctrl R", "Font", "ctrl D"};

    private final AppSettings settings = new AppSettings();
    private final ActionRegistry actionTable = new ActionRegistry(this);
    private final WriteActionManager actionManager = new WriteActionManager(this);
    private final WriteApplet applet = new WriteApplet(this);
    private final DocumentFrame documents = new DocumentFrame();
    private final ViewerFrameHolder drawingHost = new ViewerFrameHolder(this);
    private final EditStatus status = new EditStatus(this);
    /**
     * Slots 0 to 4 are filled from the five TOOLS entries and slot 5 holds the drawing tool bar,
     * which updateToolBars casts back.
     */
    private final JToolBar[] toolBars = new JToolBar[6];
    private final WriteComboBox fontBox = new StyleComboBox();
    private final WriteComboBox sizeBox = new WriteComboBox();
    private final StatusBarPanel statusBar;
    private final Timer refreshTimer;
    private PictureToolBar pictureToolBar;
    /**
     * Mirrors the shown document's modified flag; onDocumentChanged flips it only on a change, and
     * updateTitle adds " *" while it is set.
     */
    private boolean modified;
    /**
     * Only stored by setViewMode and returned by getViewMode and getMode; nothing else in this
     * class reads it.
     */
    private int viewMode = 2;

    public WriteFrame() {
        // Registered before anything else, so that removeFrame in closeView can tell whether other
        // windows are still open.
        WriteMode.addFrame(this);
        // Must run before bindKeys, createMenuBar and createToolBar, because each of them looks
        // keys up in actionTable and drops the ones it cannot find.
        registerActions();
        bindKeys();
        setJMenuBar(createMenuBar());
        UiUtil.updateRecentFiles(this);

        // TOOLS has five entries, filling slots 0 to 4; its last entry is empty, so bar 4 never
        // gets a component.
        for (int i = 0; i < TOOLS.length; i++) {
            toolBars[i] = createToolBar(TOOLS[i]);
        }
        toolBars[5] = new DrawingToolBar(drawingHost, true);
        JPanel tools = new UiUtil().createToolBarPanel();
        tools.setLayout(new BoxLayout(tools, BoxLayout.Y_AXIS));
        for (int row = 0; row < TOOL_ROWS.length; row++) {
            JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            line.setOpaque(false);
            line.setAlignmentX(0f);
            for (int i = 0; i < TOOL_ROWS[row].length; i++) {
                // Tool bars with no components are left out of their row. For row 0 = {0, 2, 3,
                // 4}, bar 4 is skipped, and so is any bar whose actions all failed to load.
                if (toolBars[TOOL_ROWS[row][i]].getComponentCount() > 0) {
                    line.add(toolBars[TOOL_ROWS[row][i]]);
                }
            }
            tools.add(line);
        }

        statusBar = new StatusBarPanel(this);
        getContentPane().add(tools, BorderLayout.NORTH);
        getContentPane().add(documents, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        // The frame itself is the drop listener, so files dropped on the document area reach
        // drop().
        new DropTarget(documents, DnDConstants.ACTION_COPY, this);

        // One-shot timer, because setRepeats(false) is called below. Each restart() pushes the
        // refresh 150 ms further on, so a burst of caret or edit events within that time costs a
        // single refresh.
        refreshTimer = new Timer(150, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        refreshTimer.setRepeats(false);

        // The window never closes by itself; the listener below decides whether it may close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The Close action runs only while a document is shown. If an editor is still
                // shown afterwards, the window stays open.
                Action close = actionTable.get("Close");
                if (close != null && getEditor() != null) {
                    close.actionPerformed(new ActionEvent(WriteFrame.this, ActionEvent.ACTION_PERFORMED, "Close"));
                }
                // Closes the window once no editor is left. The isDisplayable test skips closeView
                // when the frame was already disposed while the action ran.
                if (getEditor() == null && isDisplayable()) {
                    closeView();
                }
            }
        });
        setSize(900, 700);
        setLocationByPlatform(true);
        // With no editor yet, the title is just the application name and refresh sets the first
        // action states.
        updateTitle();
        refresh();
    }

    public static void main(final String[] args) {
        DebugHelper.printStartupInfo();
        // Windows are created on the event dispatch thread. With no arguments one new document is
        // opened; remote paths are passed on as they are, and local names are made absolute
        // against the working directory.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (args.length == 0) {
                    WriteMode.open(null);
                }
                for (int i = 0; i < args.length; i++) {
                    WriteMode.open(WriteMode.isDownloadPath(args[i]) ? args[i] : new File(args[i]).getAbsolutePath());
                }
            }
        });
    }

    private void registerActions() {
        // ACTIONS is read in pairs of key and class name, so its length must stay even.
        for (int i = 0; i < ACTIONS.length; i += 2) {
            // A class name without a dot is taken from the viewer action package. For example,
            // "FileAction" becomes com.tf.write.viewer.action.FileAction, while
            // "com.tf.write.model.DeleteRowAction" is used as it stands.
            String name = ACTIONS[i + 1].indexOf('.') < 0 ? "com.tf.write.viewer.action." + ACTIONS[i + 1] : ACTIONS[i + 1];
            try {
                Class type = Class.forName(name);
                Action action;
                try {
                    // A constructor taking a String is tried first and gets the key, which lets
                    // one class such as DialogAction serve many keys. Only when that constructor
                    // is missing is the no-argument one used.
                    action = (Action) type.getConstructor(String.class).newInstance(ACTIONS[i]);
                } catch (NoSuchMethodException e) {
                    action = (Action) type.getConstructor().newInstance();
                }
                actionTable.put(ACTIONS[i], action);
            } catch (ReflectiveOperationException e) {
                DebugLog.log("no action " + ACTIONS[i] + ": " + e);
            } catch (LinkageError e) {
                DebugLog.log("no action " + ACTIONS[i] + ": " + e);
            }
        }
        // Second pass over the registered keys only. An action gets its resource label as name
        // when it set none, and its key as action command, so the events it fires carry the key.
        Object[] all = actionTable.keys();
        for (int i = 0; i < all.length; i++) {
            Action action = actionTable.get(all[i]);
            if (action.getValue(Action.NAME) == null) {
                action.putValue(Action.NAME, label((String) all[i]));
            }
            action.putValue(Action.ACTION_COMMAND_KEY, all[i]);
        }
    }

    private void bindKeys() {
        // WHEN_IN_FOCUSED_WINDOW makes the shortcuts work wherever the focus is inside the frame.
        InputMap keys = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        for (int i = 0; i < KEYS.length; i += 2) {
            Action action = actionTable.get(KEYS[i]);
            if (action == null) {
                continue;
            }
            // The accelerator property lets menu items built from the action show the shortcut.
            // The input map turns the keystroke into the key, and the action map turns the key
            // into the action.
            action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KEYS[i + 1]));
            keys.put(KeyStroke.getKeyStroke(KEYS[i + 1]), KEYS[i]);
            getRootPane().getActionMap().put(KEYS[i], action);
        }
    }

    private String label(String key) {
        // Falls back to the key itself when the resources give null, so an unlabeled key still
        // shows as its own name.
        Object label = ResourceBundleUtil.getResources().get(key);
        return label != null ? (String) label : key;
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        for (int i = 0; i < MENUS.length; i++) {
            JMenu menu = new JMenu(label(MENUS[i][0]));
            for (int j = 1; j < MENUS[i].length; j++) {
                addMenuItem(menu, MENUS[i][j]);
            }
            // A menu is left out only when nothing at all was added to it: getItemCount also
            // counts separators and submenus.
            if (menu.getItemCount() > 0) {
                bar.add(menu);
            }
        }
        // The Debug button appears only when the system property write.developerMode is "true".
        if (Boolean.getBoolean("write.developerMode")) {
            final JButton debug = new JButton("Debug");
            debug.setBorderPainted(false);
            debug.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    new com.tf.write.model.view5.debug.DebugMenu(WriteFrame.this).showAt(debug);
                }
            });
            bar.add(debug);
        }
        return bar;
    }

    private void addMenuItem(JMenu menu, String path) {
        // Paths are split at the first slash and handled recursively. "MenuClear/ClearContent" and
        // "MenuClear/SelectAll" both end up in one submenu, because the second lookup finds the
        // first by its label text.
        int slash = path.indexOf('/');
        if (slash > 0) {
            String name = label(path.substring(0, slash));
            JMenu sub = null;
            for (int i = 0; i < menu.getItemCount() && sub == null; i++) {
                if (menu.getItem(i) instanceof JMenu && name.equals(menu.getItem(i).getText())) {
                    sub = (JMenu) menu.getItem(i);
                }
            }
            // The submenu is added before its item is checked, so it stays even when no item is
            // added to it.
            if (sub == null) {
                menu.add(sub = new JMenu(name));
            }
            addMenuItem(sub, path.substring(slash + 1));
        } else if (path.equals("-")) {
            menu.addSeparator();
        } else if (path.equals("MenuFileRecent")) {
            // The Recent submenu is added without items and tagged with its key as action command.
            JMenu recent = new JMenu(label(path));
            recent.setActionCommand(path);
            menu.add(recent);
        } else if (actionTable.get(path) != null && !MenuAclChecker.isRestricted(path)) {
            JMenuItem item = menu.add(actionTable.get(path));
            item.addActionListener(new RefreshListener());
        }
    }

    private JToolBar createToolBar(String[] keys) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals("-")) {
                bar.addSeparator();
            } else if (keys[i].startsWith("#")) {
                bar.add(createComboBox(keys[i]));
            } else if (actionTable.get(keys[i].split(":")[0]) != null) {
                Action action = actionTable.get(keys[i].split(":")[0]);
                // A toggle button is used only when the action already has a SELECTED_KEY value;
                // otherwise it is a plain button.
                AbstractButton button = action.getValue(Action.SELECTED_KEY) != null ? new JToggleButton(action)
                        : new JButton(action);
                // Not focusable, so clicking a button leaves the keyboard focus in the document.
                button.setFocusable(false);
                // The tooltip is taken from the action's name before any text override below, so a
                // button shown as "B" keeps its full label as tooltip.
                button.setToolTipText(button.getText());
                if (keys[i].indexOf(':') > 0) {
                    button.setText(keys[i].substring(keys[i].indexOf(':') + 1));
                }
                button.addActionListener(new RefreshListener());
                bar.add(button);
            }
        }
        return bar;
    }

    private JComboBox createComboBox(String name) {
        // "#font" picks the font box; any other name picks the size box. Only the size box is
        // filled, from FontSizes.SIZES.
        final WriteComboBox box = name.equals("#font") ? fontBox : sizeBox;
        final String key = box == fontBox ? "FontNameSelect" : "FontSizeSelect";
        for (int i = 0; box == sizeBox && i < FontSizes.SIZES.length; i++) {
            box.addItem(String.valueOf(FontSizes.SIZES[i]));
        }
        box.setEditable(true);
        box.setCallback(this);
        // The font box is 160 pixels wide and the size box 56. The maximum size is set equal to
        // the preferred size, so the tool bar layout does not stretch the boxes.
        box.setPreferredSize(new Dimension(box == fontBox ? 160 : 56, box.getPreferredSize().height));
        box.setMaximumSize(box.getPreferredSize());
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An editable JComboBox fires "comboBoxEdited" after the change event for the same
                // entry, so skipping it dispatches each choice once. Silent boxes and empty
                // selections are not dispatched. The text is passed as action command: choosing
                // "12" runs FontSizeSelect with "12".
                if (!ComboBoxUtils.isSilent(box) && box.getSelectedItem() != null
                        && !"comboBoxEdited".equals(e.getActionCommand())) {
                    dispatchAction(key, new ActionEvent(WriteFrame.this, ActionEvent.ACTION_PERFORMED,
                            box.getSelectedItem().toString()));
                }
            }
        });
        return box;
    }

    /** Refreshes the action states after a menu item or tool button ran. */
    private class RefreshListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Coalesced through the timer, so the states are read after the action's effects have
            // settled.
            refreshTimer.restart();
        }
    }

    /** Opens the path (null: a new document) in this window. */
    public void open(String path) {
        applet.load(path);
    }

    /** The window shows nothing, or an untitled document nobody changed. */
    boolean isReusable() {
        EditorFrame editor = getEditor();
        // A window still loading is never reused. An untitled, unmodified document or no document
        // at all makes the window reusable.
        return !applet.isLoading() && (editor == null
                || (editor.getController().isUntitled() && !editor.getController().getDocument().isModified()));
    }

    /** Shows the editor (null: none) in the document area, closing the one shown before. */
    void setEditor(EditorFrame editor) {
        EditorFrame old = getEditor();
        // The old editor is detached from the status bar and unregistered from WriteMode before it
        // is disposed. unregister removes the path only while its registered window still shows
        // this very controller.
        if (old != null) {
            statusBar.onDocumentDeactivated(old.getDocumentContext());
            WriteMode.unregister(old.getController().getFileName(), old.getController());
            old.dispose();
        }
        documents.setEditor(editor);
        if (editor != null) {
            // Caret moves only schedule a refresh. Document events go through onDocumentChanged,
            // which also keeps the modified flag in step.
            editor.getDocumentContext().addCaretListener(new CaretListener() {
                public void caretChanged(PageChangeEvent e) {
                    refreshTimer.restart();
                }
            });
            editor.getController().getDocument().addDocumentListener(new DocumentListener2() {
                public void onEvent(ViewEvent e) {
                    onDocumentChanged();
                }
            });
            statusBar.onDocumentActivated(editor.getDocumentContext());
        }
        // A newly shown editor starts unmodified; from here on, onDocumentChanged keeps the flag
        // in step with the document.
        setModified(false);
        updateTitle();
        refresh();
    }

    /** The loaded document is ready for editing. */
    void startEditing() {
        // Needs an editor already set by setEditor, since getEditor() is used without a null
        // check. The ClearModelTask runs after the events already queued.
        setActive(true);
        getEditor().requestEditorFocus();
        SwingUtilities.invokeLater(new ClearModelTask(this, this));
        updateSpellChecker();
        updateTitle();
        refresh();
    }

    // --- WriteFrameApi

    public WriteApplet getApplet() {
        return applet;
    }

    public EditorFrame getEditor() {
        return documents.getEditor();
    }

    public DocumentFrame getActiveDocument() {
        return documents;
    }

    public DocumentFrame getActivePane() {
        return documents;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public ActionRegistry getActionTable() {
        return actionTable;
    }

    public ActionMap getBaseActionMap() {
        return actionTable;
    }

    public InputMap getInputMap() {
        return getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Runs the action of the key; false when there is none or it is disabled. */
    public boolean dispatchAction(String actionKey, ActionEvent e) {
        Action action = actionTable.get(actionKey);
        // Returns false without running anything when the key is unregistered or its action is
        // disabled.
        if (action == null || !action.isEnabled()) {
            return false;
        }
        // A WriteAction is given the shown document's context. Other actions, and a WriteAction
        // while no editor is shown, get the plain actionPerformed call.
        if (action instanceof WriteAction && getEditor() != null) {
            ((WriteAction) action).perform(e, getEditor().getDocumentContext());
        } else {
            action.actionPerformed(e);
        }
        refreshTimer.restart();
        return true;
    }

    public WriteActionManager getActionManager() {
        return actionManager;
    }

    public EditStatus getStatus() {
        return status;
    }

    public EditStatus getFormatState() {
        return status;
    }

    /** Brings the action states, combo boxes and status bar in line with the document. */
    public void refresh() {
        // The manager is bound to this window first, so the format handler read next belongs to
        // this window's document.
        actionManager.bindWindow(this);
        CharacterFormat format = actionManager.getFormatHandler();
        if (format != null && format.getFontName() != null) {
            ComboBoxUtils.selectItemSilently(fontBox, format.getFontName());
        }
        if (format != null) {
            // in points (the model keeps half points); blank where the selection's sizes differ
            int size = format.getFontSize();
            // The model gives half points, so 24 shows as "12" and 21 as "10.5", while a negative
            // size clears the box. Both boxes are set silently, so the change does not dispatch
            // FontNameSelect or FontSizeSelect back.
            ComboBoxUtils.selectItemSilently(sizeBox, size < 0 ? "" : size % 2 == 0 ? String.valueOf(size / 2)
                    : String.valueOf(size / 2f));
        }
        // The argument is true when the window shows no document.
        statusBar.updateStatusText(getEditor() == null);
    }

    public void onComboBoxAction() {
        // After a combo box choice, the keyboard focus goes back to the document.
        if (getEditor() != null) {
            getEditor().requestEditorFocus();
        }
    }

    public void updateTitle() {
        String name = AppInfo.getText("@@TFWRITE@@");
        if (getEditor() != null) {
            String file = getEditor().getController().getFileName();
            // A working copy is shown under its original file name. For example, a modified
            // "C:/docs/a.doc" gives "a.doc * - " followed by the application name.
            name = new File(WriteMode.isTemporaryName(file) ? WriteMode.getOriginalName(file) : file).getName()
                    + (modified ? " *" : "") + " - " + name;
        }
        setTitle(name);
    }

    public void updateStatus() {
        statusBar.updateStatusText(getEditor() == null);
    }

    public void updateStatus(int type, boolean flag) {
        updateStatus();
    }

    public void setModified(boolean flag) {
        modified = flag;
        // Besides the title star, the root pane property windowModified is set, which the macOS
        // look and feel shows in the window's close button.
        getRootPane().putClientProperty("windowModified", Boolean.valueOf(flag));
        updateTitle();
    }

    public void prepareForSave() {
        if (getEditor() != null) {
            getEditor().getDocumentContext().requestFocusInWindow();
        }
    }

    /** Leaves the window open without a document. */
    public void resetView() {
        // Unlike closeView, the window stays open and remains in WriteMode's list, so it can take
        // the next document.
        setEditor(null);
        applet.clear();
    }

    /** Closes the window and its document; the last window ends the program. */
    public void closeView() {
        setEditor(null);
        applet.clear();
        dispose();
        // removeFrame always runs, because it is the left operand. The program exits only when
        // this was the last window and the system property tfo.doNotExit is not "true".
        if (!WriteMode.removeFrame(this) && !Boolean.getBoolean("tfo.doNotExit")) {
            System.exit(0);
        }
    }

    public void close() {
        closeView();
    }

    public int getDocumentCount() {
        return getEditor() == null ? 0 : 1;
    }

    /** The document was opened or closed: the action states follow. */
    public void setActive(boolean active) {
        // The flag is not read; either value only schedules a refresh.
        refreshTimer.restart();
    }

    public JToolBar getToolBar(int index) {
        // Index 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
        return toolBars[index];
    }

    static JToolBar[] getToolBars(WriteFrame frame) {
        return frame.toolBars;
    }

    static EditorPane getEditorPane(WriteFrame frame) {
        return frame.getEditor();
    }

    static PictureToolBar getPictureToolBar(WriteFrame frame) {
        // Reads the frame's own field, set only through setPictureToolBar, while getPictureToolbar
        // below asks the drawing host instead.
        return frame.pictureToolBar;
    }

    static void setPictureToolBar(WriteFrame frame, PictureToolBar toolBar) {
        frame.pictureToolBar = toolBar;
    }

    public PictureToolBar getPictureToolbar() {
        return drawingHost.getPictureToolBar();
    }

    public DrawingContext getDrawingContext() {
        return drawingHost;
    }

    public StatusBarPanel getStatusBar() {
        return statusBar;
    }

    public void setStatusMessage(String message) {
        // The message goes into the status bar's tooltip, not its text.
        statusBar.setToolTipText(message);
    }

    public void setActionEnabled(int type, boolean flag) {
        // The type argument is not read: every registered action is switched, including ones that
        // are not on any menu or tool bar.
        Object[] keys = actionTable.keys();
        for (int i = 0; i < keys.length; i++) {
            actionTable.get(keys[i]).setEnabled(flag);
        }
    }

    public void setComponentsEnabled(boolean enable) {
        for (int i = 0; i < toolBars.length; i++) {
            toolBars[i].setEnabled(enable);
            for (int j = 0; j < toolBars[i].getComponentCount(); j++) {
                Component c = toolBars[i].getComponent(j);
                Action action = c instanceof AbstractButton ? ((AbstractButton) c).getAction() : null;
                // When enabling, a button whose action is disabled stays off; with enable true and
                // Undo disabled, the Undo button stays disabled. In the menu bar only the
                // top-level components are switched.
                c.setEnabled(enable && (action == null || action.isEnabled()));
            }
        }
        getJMenuBar().setEnabled(enable);
        for (int j = 0; j < getJMenuBar().getComponentCount(); j++) {
            getJMenuBar().getComponent(j).setEnabled(enable);
        }
    }

    public void setWaiting(boolean flag) {
        statusBar.setGlassPaneVisible(flag);
    }

    public void updateToolBars() {
        ((DrawingToolBar) toolBars[5]).updateComponents();
    }

    public JComboBox getStyleComboBox() {
        // This window has no style or zoom box, so these two getters give null.
        return null;
    }

    public JComboBox getFontComboBox() {
        return fontBox;
    }

    public JComboBox getSizeComboBox() {
        return sizeBox;
    }

    public JComboBox getZoomComboBox() {
        return null;
    }

    public JComboBox[] getComboBoxes() {
        return new JComboBox[] {fontBox, sizeBox};
    }

    public void setDocument(uc document) {
        // Without an editor the document is not passed on.
        if (getEditor() != null) {
            getEditor().getViewer().setDocument(document);
        }
    }

    public void activate() {
        setActive(true);
        toFront();
    }

    public void deactivate() {
        setActive(false);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getMode() {
        return viewMode;
    }

    public int getFrameType() {
        return 0;
    }

    public AppControl getControl(int kind) {
        return null;
    }

    public AppProperties getProperties() {
        return null;
    }

    public float scale(float value) {
        // No scaling: the value comes back as given.
        return value;
    }

    public void applyDefaults() {
    }

    public void restoreSettings() {
    }

    /** Starts, wakes or (spelling off) stops the background spell checking of the document shown. */
    public void updateSpellChecker() {
        EditorFrame editor = getEditor();
        // Does nothing when no editor is shown or the model has no element watcher. Otherwise the
        // static AppSettings.spellingEnabled setting picks between wake and stop.
        com.tf.write.model.DocumentModel model = editor == null ? null : editor.getDocumentContext().getModel();
        if (model != null && model.getElementWatcher() != null) {
            if (AppSettings.spellingEnabled) {
                model.getElementWatcher().wake();
            } else {
                model.getElementWatcher().stop(true);
            }
        }
    }

    public void setFullScreen(boolean flag) {
        // Maximizes the window in both directions rather than switching to exclusive full-screen
        // mode.
        setExtendedState(flag ? MAXIMIZED_BOTH : NORMAL);
    }

    /** The document changed: the title shows whether it is modified, the action states follow. */
    public void onDocumentChanged() {
        EditorFrame editor = getEditor();
        // The flag is flipped only when it differs from the document's. For example, the first
        // edit of a clean document calls setModified(true), and later edits leave the title alone.
        if (editor != null && editor.getController().getDocument().isModified() != modified) {
            setModified(!modified);
        }
        refreshTimer.restart();
    }

    // --- DropTargetListener: files dropped on the document area are opened

    public void dragEnter(DropTargetDragEvent e) {
    }

    public void dragOver(DropTargetDragEvent e) {
    }

    public void dropActionChanged(DropTargetDragEvent e) {
    }

    public void dragExit(DropTargetEvent e) {
    }

    public void drop(DropTargetDropEvent e) {
        try {
            // The drop is accepted before the data is read, so a drop without a file list fails in
            // getTransferData and is reported with dropComplete(false).
            e.acceptDrop(DnDConstants.ACTION_COPY);
            List files = (List) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            for (int i = 0; i < files.size(); i++) {
                // Each file goes through WriteMode.open, so a file already open brings its window
                // to the front instead of opening twice. Files opened before an exception stay
                // open.
                WriteMode.open(((File) files.get(i)).getAbsolutePath());
            }
            e.dropComplete(true);
        } catch (Exception ex) {
            e.dropComplete(false);
        }
    }
}
