/*
 * A modal dialog that edits footnote and endnote numbering settings and then either inserts a note
 * or applies those settings. It holds one properties object for each note type, but the
 * number-format, start-at and numbering controls are shared and show whichever type is selected.
 * Switching the type radio saves the controls into the type being left and loads the other type's
 * values, with listenersEnabled off while loading. Insert and Apply copy the controls into the
 * current type, check the start number against the chosen format's range, pass both objects to a
 * model action, and close. The static useFootnote carries the last chosen type into the next
 * dialog.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.event.ValueChangeEvent;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.NoteProperties;
import com.tf.write.model.TableProperties;
import com.tf.write.model.ModelBase;
import com.tf.write.model.ChangeNoteAction;
import com.tf.write.model.InsertNoteAction;
import com.tf.write.model.util.NumberFormats;
import com.tf.write.model.util.NumberingStyle;
import com.tf.write.resource.MessageResources;
import com.tf.common.manager.AppInfo;
import com.tf.common.control.OptionDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class InsertNoteDialog extends BaseDialog implements DialogListener, MnemonicTarget
{
    private WriteFrameApi owner;
    private ButtonGroup noteTypeGroup = new ButtonGroup();
    private NoteProperties footnoteAttrs;
    private TableProperties endnoteAttrs;
    /**
     * Stays false until the first load of numbering values and is cleared during each later load,
     * so itemStateChanged ignores the events those loads fire and does not enable Apply or swap
     * settings.
     */
    private boolean listenersEnabled = false;
    /**
     * One of MODE_ANY, MODE_FOOTNOTE_ONLY or MODE_ENDNOTE_ONLY; any non-zero mode disables Insert
     * and the controls for the other note type.
     */
    private int insertMode = 0;
    /**
     * Static, so it is shared by all dialogs. It decides which radio starts selected and is
     * updated by insert and by a fixed mode.
     */
    private static boolean useFootnote = true;
    public static final int MODE_ANY = 0;
    public static final int MODE_FOOTNOTE_ONLY = 1;
    public static final int MODE_ENDNOTE_ONLY = 2;
    /**
     * The focus manager that was current before initialize installed DialogFocusManager; it is
     * read through getPreviousFocusManager.
     */
    private FocusManager previousFocusManager = null;
    /**
     * Makes the Enter key insert at most once per dialog; it is set only after validation
     * succeeds, so Enter can be pressed again after fixing an invalid value.
     */
    private boolean enterHandled = false;

    private InsertNoteDialog(WriteFrameApi owner, NoteProperties footnoteAttrs, TableProperties endnoteAttrs,
            boolean hasSection, int mode)
    {
        super(owner, true, "com/tf/write/viewer/ui/dlg/template/DlgInsertFootnote.ui",
                MessageResources.getBundle());
        // The parameter already has this type, so only a null owner fails the test; a null owner
        // leaves the field null, and then insert and applyChanges do nothing.
        if (owner instanceof WriteFrameApi)
        {
            this.owner = owner;
        }
        this.insertMode = mode;
        // A fixed mode overrides the remembered choice before initialize reads it to pick the
        // starting radio.
        if (mode == 1)
        {
            useFootnote = true;
        }
        else if (mode == 2)
        {
            useFootnote = false;
        }
        this.footnoteAttrs = footnoteAttrs;
        this.endnoteAttrs = endnoteAttrs;
        // Must run after both property objects are assigned, because it reads their positions and
        // numbering.
        initialize(hasSection);
    }

    public static void show(WriteFrameApi owner, NoteProperties footnoteAttrs, TableProperties endnoteAttrs,
            boolean hasSection)
    {
        // Mode 0 is MODE_ANY, so both note types can be chosen.
        show(owner, footnoteAttrs, endnoteAttrs, hasSection, 0);
    }

    public static void show(WriteFrameApi owner, NoteProperties footnoteAttrs, TableProperties endnoteAttrs,
            boolean hasSection, int mode)
    {
        InsertNoteDialog footDlg = new InsertNoteDialog(owner, footnoteAttrs, endnoteAttrs, hasSection, mode);
        footDlg.setVisible(true);
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        // 27 is the Escape key and 10 is the Enter key. Enter inserts only in MODE_ANY, since the
        // other modes disable inserting.
        if (e.getKeyCode() == 27)
        {
            closeDialog();
        }
        else if ((e.getKeyCode() == 10) && (!this.enterHandled) && (this.insertMode == 0))
        {
            // The controls are copied into the selected type before validation and insert, so the
            // values the user typed are the ones sent.
            saveCurrentNote();
            if (validateStartAt())
            {
                insert();
                this.enterHandled = true;
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // A custom mark containing anything other than whitespace disables the number format and
        // start-at controls; clearing the mark enables them again.
        if (e.getSource() == findComponent("IDC_CUSTOM_MARK"))
        {
            JTextField field = (JTextField)findComponent("IDC_CUSTOM_MARK");
            if (field.getText().trim().length() == 0)
            {
                ((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO")).setEnabled(true);
                ((TFSpinControl)findComponent("IDC_START_AT")).setEnabled(true);
            }
            else
            {
                ((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO")).setEnabled(false);
                ((TFSpinControl)findComponent("IDC_START_AT")).setEnabled(false);
            }
        }
    }

    @Override
    public void onSpinnerChanged(ValueChangeEvent evt)
    {
        enableApply();
        // Values below 1 are pushed back to 1, so a start-at of 0 becomes 1. Every spinner change
        // enables Apply.
        if ((evt.getSource() == findComponent("IDC_START_AT")) && (evt.getValue() < 1.0d))
        {
            ((TFSpinControl)findComponent("IDC_START_AT")).setValue(1.0d);
        }
    }

    private void saveCurrentNote()
    {
        if (((JRadioButton)findComponent("IDC_FOOTNOTE")).isSelected())
        {
            saveFootnoteSettings();
        }
        else
        {
            saveEndnoteSettings();
        }
    }

    private void saveFootnoteSettings()
    {
        this.footnoteAttrs.setPositionIndex(((JComboBox)findComponent("IDC_FOOTNOTE_COMBO")).getSelectedIndex());
        this.footnoteAttrs.setNumberFormat(((NumberingStyle)((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO"))
                .getSelectedItem()).getName());
        // The spinner's double is cut to an int and then raised to at least 1: 2.7 gives 2, and
        // 0.5 gives 0 and then 1.
        this.footnoteAttrs.setStartNumber(Math.max((int)((TFSpinControl)findComponent("IDC_START_AT")).getValue(), 1));
        this.footnoteAttrs.setRestartIndex(((JComboBox)findComponent("IDC_NUMBERING")).getSelectedIndex());
    }

    private void saveEndnoteSettings()
    {
        this.endnoteAttrs.setPositionIndex(((JComboBox)findComponent("IDC_ENDNOTE_COMBO")).getSelectedIndex());
        this.endnoteAttrs.setNumberFormat(((NumberingStyle)((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO"))
                .getSelectedItem()).getName());
        this.endnoteAttrs.setStartNumber(Math.max((int)((TFSpinControl)findComponent("IDC_START_AT")).getValue(), 1));
        this.endnoteAttrs.setRestartIndex(((JComboBox)findComponent("IDC_NUMBERING")).getSelectedIndex());
    }

    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        // The name is looked up before the guard, but nothing acts on it while listeners are
        // disabled.
        String name = getComponentName(evt.getSource());
        if (!this.listenersEnabled)
        {
            return;
        }
        // 1 is ItemEvent.SELECTED. The shared controls still hold the type being left, so they are
        // saved into it before the other type is loaded; doing it the other way round would copy
        // one type's values into the other.
        if (evt.getStateChange() == 1)
        {
            if (name.equals("IDC_FOOTNOTE"))
            {
                ((JComboBox)findComponent("IDC_ENDNOTE_COMBO")).setEnabled(false);
                ((JComboBox)findComponent("IDC_FOOTNOTE_COMBO")).setEnabled(true);
                saveEndnoteSettings();
                loadFootnoteNumbering();
                return;
            }
            if (name.equals("IDC_ENDNOTE"))
            {
                ((JComboBox)findComponent("IDC_FOOTNOTE_COMBO")).setEnabled(false);
                ((JComboBox)findComponent("IDC_ENDNOTE_COMBO")).setEnabled(true);
                saveFootnoteSettings();
                loadEndnoteNumbering();
                return;
            }
        }
        // Changes from any other component, in either direction, enable Apply; the radios' own
        // events never do.
        if ((!name.equals("IDC_FOOTNOTE")) && (!name.equals("IDC_ENDNOTE")))
        {
            enableApply();
        }
    }

    private void enableApply()
    {
        ((JButton)findComponent("IDC_APPLY")).setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String name = getComponentName(e.getSource());
        if (name.equals("IDC_SIGN"))
        {
            // After the settings dialog's show call returns, the custom-mark field is read again
            // to decide whether numbering controls stay enabled.
            SettingsDialog setting = SettingsDialog.createForDialog(this, 2, this);
            if (setting != null)
            {
                setting.prepare();
                setting.setListener(new MarkSelectionListener(this));
                setting.setModal(true);
                setting.show();
                if (getNonEmptyText("IDC_CUSTOM_MARK") != null)
                {
                    ((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO")).setEnabled(false);
                    ((TFSpinControl)findComponent("IDC_START_AT")).setEnabled(false);
                    return;
                }
                ((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO")).setEnabled(true);
                ((TFSpinControl)findComponent("IDC_START_AT")).setEnabled(true);
                return;
            }
            return;
        }
        if (name.equals("IDC_INSERT"))
        {
            saveCurrentNote();
            insert();
            return;
        }
        if (name.equals("IDC_APPLY"))
        {
            saveCurrentNote();
            applyChanges();
            return;
        }
        if (name.equals("IDC_CANCEL"))
        {
            dispose();
        }
    }

    public void insert()
    {
        if (this.owner != null)
        {
            if (!validateStartAt())
            {
                return;
            }
            JRadioButton rbtn = (JRadioButton)findComponent("IDC_FOOTNOTE");
            // Remembers the chosen type so the next dialog opens on it.
            useFootnote = rbtn.isSelected();
            String customMark = ((JTextField)findComponent("IDC_CUSTOM_MARK")).getText().trim();
            // A blank mark becomes null, which is passed on as "no custom mark".
            if ((customMark != null) && (customMark.length() == 0))
            {
                customMark = null;
            }
            DocumentContext document = getView();
            ModelBase aProvider = (ModelBase)document.getModel();
            Action action = aProvider.getAction("InsertFootnote");
            ActionEvent aEvent = new ActionEvent(document, 1001, "RefernceInsertionAction");
            ((InsertNoteAction)action).setParameters(!rbtn.isSelected(), this.footnoteAttrs, this.endnoteAttrs,
                    isApplyToSection(), getView(), customMark);
            action.actionPerformed(aEvent);
            closeDialog();
        }
    }

    private boolean validateStartAt()
    {
        NumberingStyle style = (NumberingStyle)((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO"))
                .getSelectedItem();
        // The spinner value is truncated to a whole number. With a format range of 1 to 10, a
        // value of 12 shows the message and returns false.
        long startAt = (long)((TFSpinControl)findComponent("IDC_START_AT")).getValue();
        if ((startAt < style.getMin()) || (startAt > style.getMax()))
        {
            String noticesTitle = AppInfo.getString("@@TFWRITE@@");
            // The MIN and MAX placeholders in the resource text are replaced with the selected
            // format's bounds.
            String message = MessageResources.getString("ID_INVALID_NOTE_START_AT")
                    .replaceAll("@@MIN@@", style.getMin() + "")
                    .replaceAll("@@MAX@@", style.getMax() + "");
            OptionDialog.showMessage(this, message, noticesTitle, 2);
            return false;
        }
        return true;
    }

    public void applyChanges()
    {
        if (this.owner != null)
        {
            if (!validateStartAt())
            {
                return;
            }
            DocumentContext document = getView();
            ModelBase aProvider = (ModelBase)document.getModel();
            Action action = aProvider.getAction("ChangeFootnote");
            ActionEvent aEvent = new ActionEvent(document, 1001, "ReferenceAttributeChangeAction");
            ((ChangeNoteAction)action).setParameters(this.footnoteAttrs, this.endnoteAttrs, isApplyToSection());
            action.actionPerformed(aEvent);
            closeDialog();
        }
    }

    private boolean isApplyToSection()
    {
        JComboBox applyCombo = (JComboBox)findComponent("IDC_APPLY_CHANGE");
        // With a single item only the document entry exists, so the change applies to the whole
        // document. Otherwise the section entry sits at index 0, and selecting it means the
        // section.
        if (applyCombo.getItemCount() == 1)
        {
            return false;
        }
        return applyCombo.getSelectedIndex() == 0;
    }

    private void initialize(boolean hasSection)
    {
        this.noteTypeGroup.add((JRadioButton)findComponent("IDC_FOOTNOTE"));
        this.noteTypeGroup.add((JRadioButton)findComponent("IDC_ENDNOTE"));
        fillChoices("IDC_FOOTNOTE_COMBO", "ID_FOOTNOTE_COMBO", this.footnoteAttrs.getPositionIndex());
        fillChoices("IDC_ENDNOTE_COMBO", "ID_ENDNOTE_COMBO", this.endnoteAttrs.getPositionIndex());
        JComboBox numberFormatCombo = (JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO");
        String[] numberFormatStrings = MessageResources.getStringArray("ID_FTNEDN_NUMBER_FORMAT");
        for (int i = 0; i < numberFormatStrings.length; i++)
        {
            numberFormatCombo.addItem(NumberFormats.findFormatByStyle(numberFormatStrings[i]));
        }
        JComboBox applyChangeCombo = (JComboBox)findComponent("IDC_APPLY_CHANGE");
        applyChangeCombo.addItem(MessageResources.getString("ID_APPLY_DOCUMENT"));
        if (hasSection)
        {
            // Inserted at the front so that index 0 is the section entry whenever one exists.
            applyChangeCombo.insertItemAt(MessageResources.getString("ID_APPLY_SECTION"), 0);
        }
        // Selects the section entry when it exists, otherwise the document entry.
        applyChangeCombo.setSelectedIndex(0);
        ((JButton)findComponent("IDC_CONVERT")).setEnabled(false);
        ((JButton)findComponent("IDC_APPLY")).setEnabled(false);
        // Runs while listenersEnabled is still false, so events fired by setSelected and by
        // loading are ignored.
        if (useFootnote)
        {
            ((JRadioButton)findComponent("IDC_FOOTNOTE")).setSelected(true);
            ((JComboBox)findComponent("IDC_ENDNOTE_COMBO")).setEnabled(false);
            loadFootnoteNumbering();
        }
        else
        {
            ((JRadioButton)findComponent("IDC_ENDNOTE")).setSelected(true);
            ((JComboBox)findComponent("IDC_FOOTNOTE_COMBO")).setEnabled(false);
            loadEndnoteNumbering();
        }
        if (this.insertMode == 1)
        {
            ((JRadioButton)findComponent("IDC_ENDNOTE")).setEnabled(false);
        }
        else if (this.insertMode == 2)
        {
            ((JRadioButton)findComponent("IDC_FOOTNOTE")).setEnabled(false);
        }
        // With a fixed note type only Apply stays usable: Insert, the custom mark and the symbol
        // button are turned off.
        if (this.insertMode != 0)
        {
            ((JButton)findComponent("IDC_INSERT")).setEnabled(false);
            ((JTextField)findComponent("IDC_CUSTOM_MARK")).setEnabled(false);
            ((JButton)findComponent("IDC_SIGN")).setEnabled(false);
        }
        ((TFSpinControl)findComponent("IDC_START_AT")).setMinimum(1.0d);
        ((JComponent)findComponent("IDC_LBL_LOCATION")).setForeground(Color.BLUE);
        ((JComponent)findComponent("IDC_LBL_FORMAT")).setForeground(Color.BLUE);
        ((JComponent)findComponent("IDC_LBL_APPLY")).setForeground(Color.BLUE);
        ((JTextField)findComponent("IDC_CUSTOM_MARK")).setBorder(DialogListener.FIELD_BORDER);
        hideConvertButton();
        DialogFocusManager dfm = new DialogFocusManager();
        // The focus manager is application-wide, so the old one is kept before DialogFocusManager
        // replaces it; a FocusRestorer is also added as a window listener on this dialog.
        this.previousFocusManager = FocusManager.getCurrentManager();
        FocusManager.setCurrentManager(dfm);
        addWindowListener(new FocusRestorer(this));
    }

    private void hideConvertButton()
    {
        ((JButton)findComponent("IDC_CONVERT")).setVisible(false);
    }

    /**
     * Footnotes offer three restart options: continuous, each section and each page. The stored
     * restart index must be 0 to 2, because JComboBox.setSelectedIndex rejects an index outside
     * the list.
     */
    private void loadFootnoteNumbering()
    {
        this.listenersEnabled = false;
        JComboBox numbering = (JComboBox)findComponent("IDC_NUMBERING");
        numbering.removeAllItems();
        numbering.addItem(MessageResources.getString("ID_NUMBERING_COUNTINUOUS"));
        numbering.addItem(MessageResources.getString("ID_NUMBERING_EACHSECTION"));
        numbering.addItem(MessageResources.getString("ID_NUMBERING_EACHPAGE"));
        numbering.setSelectedIndex(this.footnoteAttrs.getRestartIndex());
        setSpinValue("IDC_START_AT", this.footnoteAttrs.getStartNumber());
        ((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO"))
                .setSelectedItem(NumberFormats.findFormatByStyle(this.footnoteAttrs.getNumberFormat()));
        this.listenersEnabled = true;
    }

    /**
     * Endnotes offer only two restart options, so their stored restart index must be 0 or 1.
     */
    private void loadEndnoteNumbering()
    {
        this.listenersEnabled = false;
        JComboBox numbering = (JComboBox)findComponent("IDC_NUMBERING");
        numbering.removeAllItems();
        numbering.addItem(MessageResources.getString("ID_NUMBERING_COUNTINUOUS"));
        numbering.addItem(MessageResources.getString("ID_NUMBERING_EACHSECTION"));
        numbering.setSelectedIndex(this.endnoteAttrs.getRestartIndex());
        setSpinValue("IDC_START_AT", this.endnoteAttrs.getStartNumber());
        ((JComboBox)findComponent("IDC_NUMBER_FORMAT_COMBO"))
                .setSelectedItem(NumberFormats.findFormatByStyle(this.endnoteAttrs.getNumberFormat()));
        this.listenersEnabled = true;
    }

    @Override
    public String getHelpKey()
    {
        return null;
    }

    @Override
    public char getMnemonic()
    {
        return (char)0;
    }

    @Override
    public void setMnemonic(String id, char key)
    {
    }

    /**
     * Static accessor taking the dialog as an argument, so other classes can reach the private
     * field.
     */
    static FocusManager getPreviousFocusManager(InsertNoteDialog dlg)
    {
        return dlg.previousFocusManager;
    }
}
