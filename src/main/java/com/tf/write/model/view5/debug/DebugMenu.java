/*
 * Popup menu of debugging tools for the document model. Each label in ITEM_NAMES becomes a menu
 * item whose clicks come back to this menu's actionPerformed. That handler first resolves the
 * document context of the active editor in the owning frame, and does nothing when any link in
 * that chain is null. It then maps the clicked label back to its position in ITEM_NAMES and opens
 * the matching viewer window or dialog, so the order of ITEM_NAMES is tied to the switch cases.
 */
package com.tf.write.model.view5.debug;

import com.tf.common.control.BasePopupMenu;
import com.tf.write.BaseAction;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class DebugMenu extends BasePopupMenu
    implements ActionListener
{

    /**
     * Item labels double as action commands, which lets actionPerformed find the item that fired
     * by comparing the command with ITEM_NAMES.
     */
    public DebugMenu(WriteFrameApi frame)
    {
        owner = frame;
        for(int i = 0; i < ITEM_NAMES.length; i++)
        {
            JMenuItem item = new JMenuItem(ITEM_NAMES[i]);
            item.addActionListener(this);
            add(item);
        }

        // pack sizes the popup to its items before it is first shown.
        pack();
    }

    public void showAt(Component owner)
    {
        // Uses the component's height as the y offset, so the menu opens just below the component
        // at its left edge.
        super.show(owner, 0, owner.getHeight());
    }

    public void actionPerformed(ActionEvent e)
    {
        DocumentContext de = null;
        // Tests each step of the frame, editor and context chain before calling the next one. Any
        // missing link leaves de null, and the click is then ignored, even for items such as
        // Memory Viewer that do not use the context.
        if(owner != null && owner.getActiveFrame() != null && owner.getActiveFrame().getActiveEditor() != null && owner.getActiveFrame().getActiveEditor().getDocumentContext() != null)
            de = owner.getActiveFrame().getActiveEditor().getDocumentContext();
        if(de == null)
            return;
        String command = e.getActionCommand();
        int index = 0;
        // Linear search with an empty body. For example, the command "layout viewer" matches
        // case-insensitively at index 2, and no match leaves index equal to the array length.
        for(index = 0; index < ITEM_NAMES.length && !command.equalsIgnoreCase(ITEM_NAMES[index]); index++);
        if(index < 0 || index >= ITEM_NAMES.length)
            return;
        // Case numbers are positions in ITEM_NAMES, so reordering the labels requires reordering
        // these cases.
        switch(index)
        {
        case 0:
            new ModelViewer(de).setVisible(true);
            break;

        case 1:
            MemoryViewer mv = new MemoryViewer();
            mv.setVisible(true);
            break;

        case 2:
            new LayoutViewer(de).setVisible(true);
            break;

        case 3:
        {
            JFrame testFrame = new JFrame("Element Spec.");
            SpecPanel panel = new SpecPanel();
            panel.setEditorPane(de);
            testFrame.getContentPane().add(panel);
            // wide enough for the button row on one line
            testFrame.pack();
            testFrame.setVisible(true);
            break;
        }

        case 4:
            CountViewer.getInstance().setVisible(true);
            break;

        case 5:
            (new GoToDialog((Component)owner)).setVisible(true);
            break;
        }
    }

    /**
     * Frame whose active editor supplies the document; it is set once in the constructor.
     */
    private WriteFrameApi owner;
    private static final String ITEM_NAMES[] = {
        "Model Viewer", "Memory Viewer", "Layout Viewer", "Element Spec", "Count Viewer", "Go to"
    };

}
