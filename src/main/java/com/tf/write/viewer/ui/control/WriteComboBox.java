package com.tf.write.viewer.ui.control;

import com.tf.common.control.TFComboBox;
import com.tf.write.WriteFrameApi;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.KeyStroke;

/**
 * Combo box that also notifies a WriteFrameApi callback on each action, and fires no action while
 * a key is held down.
 */
public class WriteComboBox
    extends TFComboBox
{
    private Object editedText = null;
    private boolean keyPressing = false;
    private WriteFrameApi callback;
    
    /**
     * Creates a <code>JComboBox</code> that takes it's items from an
     * existing <code>ComboBoxModel</code>.  Since the
     * <code>ComboBoxModel</code> is provided, a combo box created using
     * this constructor does not create a default combo box model and
     * may impact how the insert, remove and add methods behave.
     *
     * @param aModel  the <code>ComboBoxModel</code> that provides the
     *					displayed list of items
     * 
     */
    public WriteComboBox(ComboBoxModel aModel)
    {
        super(aModel);
        setBorder(null);
        // Listeners go on the editor component: gaining focus records the text, and Escape
        // restores it.
        installListeners();
    }

    /**
     * Creates a <code>JComboBox</code> that contains the elements
     * in the specified array.
     *
     * @param items  an array of objects to insert into the combo box
     * 
     */
    public WriteComboBox(final Object items[])
    {
        super(items);
        setBorder(null);
        installListeners();
    }
    
    /**
     * Creates a <code>JComboBox</code> that contains the elements
     * in the specified <code>Vector</code>.
     *
     * @param items  a vector of items to insert into the combo box
     * 
     */
    public WriteComboBox(Vector items)
    {
        super(items);
        setBorder(null);
        installListeners();
    }
    
    /**
     * Creates a default <code>JComboBox</code>.
     * 
     */
    public WriteComboBox()
    {
        super();
        setBorder(null);
        installListeners();
    }
    
    private void installListeners()
    {
        getEditor().getEditorComponent().addKeyListener(new EscapeKeyListener(this));
        getEditor().getEditorComponent().addFocusListener(new ComboFocusListener(this));
    }
    
    public boolean isPopupVisible()
    {
        return true;
    }

    /**
     * Tracks whether the binding runs on a press, so setSelectedItem calls made during a key press
     * fire no action event.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    {
        if (ks.isOnKeyRelease() == false)
        {
            keyPressing = true;
        }
        else
        {
            keyPressing = false;
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    public void setSelectedItem(Object anObject)
    {
        Boolean silent;
        // Uses the protected JComboBox fields selectedItemReminder, selectingItem and dataModel.
        Object oldSelection = selectedItemReminder;
        if (oldSelection == null || !oldSelection.equals(anObject))
        {
            // On a non-editable box, an item absent from the model is dropped with no event at
            // all.
            if (anObject != null && !isEditable())
            {
                // For non editable combo boxes, an invalid selection
                // will be rejected.
                boolean found = false;
                for (int i = 0; i < dataModel.getSize(); i++)
                {
                    Object element = dataModel.getElementAt(i);
                    if (anObject.equals(element))
                    {
                        found = true;
                        break;
                    }
                }
                if (found == false)
                {
                    return;
                }
            }
            
            // Must toggle the state of this flag since this method
            // call may result in ListDataEvents being fired.
            selectingItem = true;
            dataModel.setSelectedItem(anObject);
            selectingItem = false;
            
            // Compared by identity, so the change notice goes out whenever the model now holds a
            // different object.
            if (selectedItemReminder != dataModel.getSelectedItem())
            {
                selectedItemChanged();
            }
        }

        // a combo box in silent mode fires no action event
        silent = (Boolean) getClientProperty("SILENT_MODE");
        // With SILENT_MODE set to true, the selection is still updated, but the method returns
        // before any event or callback.
        if ((silent != null) && (silent.booleanValue()))
        {
            return;
        }
        
        // The callback runs only after listeners have seen the action event.
        if (keyPressing == false)
        {
            fireActionEvent();
            if (callback != null)
            {
                callback.onComboBoxAction();
            }
        }
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // An event with ID 0 and an empty command is ignored.
        if ((e.getID() == 0) && (e.getActionCommand().equals("")))
        {
            return;
        }
        Object editItem;

        editItem = getEditor().getItem();
        setPopupVisible(false);

        getModel().setSelectedItem(editItem);
        
        // Notify everyone interested that an "editing" action has been performed.
        String saveCommand = getActionCommand();
        // Listeners see "comboBoxEdited" only for this event; the previous command is restored
        // afterwards.
        setActionCommand("comboBoxEdited");
        fireActionEvent();
        setActionCommand(saveCommand);
        
        if (callback != null)
        {
            callback.onComboBoxAction();
        }
    }
    
    public void setCallback(WriteFrameApi callback)
    {
        this.callback = callback;
    }
    
    public WriteFrameApi getCallback()
    {
        return this.callback;
    }

    /**
     * editedText holds the editor text from when focus was gained, or null after focus is lost.
     */
    static Object getEditedText(WriteComboBox box)
    {
        return box.editedText;
    }

    static Object setEditedText(WriteComboBox box, Object text)
    {
        box.editedText = text;
        return text;
    }
}
