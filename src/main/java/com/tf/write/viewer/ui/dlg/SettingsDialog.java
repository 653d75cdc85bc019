/*
 * Table-of-contents settings dialog that can be opened from a frame or from another dialog. Each
 * factory stores the dialog in the static instance and finds the editor of the enclosing
 * WriteFrameApi. It then passes the TOC style name of the paragraph at the caret (empty when there
 * is none) and the dialog type to init, and packs the dialog. create always builds a new dialog,
 * createWithType reuses an existing one, and createForDialog parents the dialog to a window found
 * from the given dialog. handleEvent passes results to the DialogResultListener; open installs a
 * listener that applies the returned style name.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.dlg.CommonDialog;
import com.tf.common.event.DialogEvent;
import com.tf.common.event.DialogEventListener;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.ApplyStyleAction;
import com.tf.write.model.AttrOps;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.MessageResources;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * The static instance is shared by all factories, so a later create or createForDialog call
 * replaces the dialog held there.
 */
@SuppressWarnings("serial")
public class SettingsDialog extends CommonDialog implements DialogEventListener, ActionListener {
    
    /** the listener to notify the event. */
    DialogResultListener listener;
    
    /** the instance of the dialog. */
    private static SettingsDialog instance;
    
    /**
     * Constructor with the parent frame.
     */
    public SettingsDialog(JFrame frame) {
        super(frame, false);
    }

    /**
     * Constructor with the style.
     * @param frame
     * @param style
     */
    public SettingsDialog(JFrame frame, int style) {
        super(frame, style);
    }
    
    /**
     * @param dialog
     * @param style
     */
    public SettingsDialog(Dialog dialog, int style) {
        super(dialog, style);
    }
    
    /**
     * Creates the dialog.
     * @param frame the parent of this dialog
     * @return the dialog
     */
    public static SettingsDialog create(JFrame frame) {
        // Always builds a new dialog and replaces the shared instance with it.
        instance = new SettingsDialog(frame);
        // Stays empty when the frame is not a WriteFrameApi, when there is no document context, or
        // when no paragraph lies at the caret.
        String tocStyleName="";
        
        if (frame instanceof WriteFrameApi) {
            WriteFrameApi writeFrame = (WriteFrameApi) frame;
            DocumentContext kit = writeFrame.getDocumentPane().getEditor().getDocumentContext();
            if (kit != null) {
                XMLDocument document = (XMLDocument)kit.getDocument();
                Element caret = document.getParagraphElement(kit.getCaretPosition());
                if (caret != null) {
                    // isTocStyle returns the style name string passed to init.
                    tocStyleName = AttrOps.isTocStyle(caret.getAttributes());
                }
            }
        }
        
        // create does not call setType itself; the type comes from getDialogType.
        instance.init(tocStyleName, getDialogType());
        instance.pack();
        return instance;
    }
    
    
    /**
     * Creates the dialog once and reuses it afterwards.
     * @param frame the parent of this dialog
     * @return the dialog
     */
    public static SettingsDialog createWithType(JFrame frame, int type) {
        // The type is set before init reads it through getDialogType. An existing instance is
        // re-initialised and reused, even if it was created with a different parent.
        setType(type);
        if (instance == null) {
            instance = new SettingsDialog(frame);
        }
        
        String tocStyleName="";
        
        if (frame instanceof WriteFrameApi) {
            WriteFrameApi writeFrame = (WriteFrameApi) frame;
            DocumentContext kit = writeFrame.getDocumentPane().getEditor().getDocumentContext();
            if (kit != null) {
                XMLDocument document = (XMLDocument)kit.getDocument();
                Element caret = document.getParagraphElement(kit.getCaretPosition());
                if (caret != null) {
                    tocStyleName = AttrOps.isTocStyle(caret.getAttributes());
                }
            }
        }
        
        instance.init(tocStyleName, getDialogType());
        instance.pack();
        return instance;
    }
    
    /**
     * Creates the dialog over another dialog.
     * @param dialog the dialog that opens this dialog
     * @return the dialog, or null if no window was found
     */
    public static SettingsDialog createForDialog(Dialog dialog, int type, DialogResultListener l) {
        // Returns null when no window is found; findWindow returns any non-null dialog argument
        // itself, so w is then the given dialog.
        Container w = findWindow(dialog);
        if (w == null) {
            return null;
        }

        // Chooses the constructor by window kind; the type is passed to the constructor here, not
        // through setType.
        if (w instanceof JFrame) {
            instance = new SettingsDialog((JFrame) w, type);
        } else if (w instanceof Dialog) {
            instance = new SettingsDialog((Dialog) w, type);
        }
        
        String tocStyleName="";
        
        // Walks the parent chain of the given dialog to the first WriteFrameApi; writeFrame stays
        // null and the style name stays empty if there is none.
        WriteFrameApi writeFrame = null;
        Container ancester = dialog;
        while (ancester != null) {
            if(ancester instanceof WriteFrameApi){
                writeFrame = (WriteFrameApi) ancester;
                break;
            }
            ancester = ancester.getParent();
        }
        
        if(writeFrame != null){
            DocumentContext kit = writeFrame.getDocumentPane().getEditor().getDocumentContext();
            if (kit != null) {
                XMLDocument document = (XMLDocument)kit.getDocument();
                Element caret = document.getParagraphElement(kit.getCaretPosition());
                if (caret != null) {
                    tocStyleName = AttrOps.isTocStyle(caret.getAttributes());
                }
            }
        }
        
        instance.init(tocStyleName, getDialogType());
        // The listener is set here, so results can reach handleEvent without a separate
        // setListener call.
        instance.setListener(l);
        instance.pack();
        return instance;
    }

    /**
     * Index and Tables: shows the table-of-contents style of the paragraph at the caret; OK gives
     * the selected paragraphs the style named.
     */
    public static void open(final JFrame frame) {
        // The frame must be a WriteFrameApi or the cast fails; the context is captured at the
        // moment the dialog opens.
        final DocumentContext context = ((WriteFrameApi) frame).getEditor().getDocumentContext();
        SettingsDialog dialog = create(frame);
        dialog.setListener(new DialogResultListener() {
            public void onResult(String command, Object value) {
                // A null, empty or whitespace-only result applies nothing.
                String style = value == null ? "" : value.toString().trim();
                if (style.length() > 0) {
                    // Falls back to the frame's current context when none was captured at opening.
                    DocumentContext target = context != null ? context
                            : ((WriteFrameApi) frame).getEditor().getDocumentContext();
                    if (target != null) {
                        // Runs ApplyStyleAction with the document context as the event source.
                        new ApplyStyleAction("ApplyStyle", style).actionPerformed(
                                new ActionEvent(target, ActionEvent.ACTION_PERFORMED, "ApplyStyle"));
                    }
                }
            }
        });
        // The title is the IndexAndTables resource with every "..." removed.
        dialog.setTitle(MessageResources.getString("IndexAndTables").replace("...", ""));
        dialog.prepare();
        dialog.setVisible(true);
    }

    /** {@inheritDoc} */
    public void handleEvent(DialogEvent e) {
        // setListener must have been called before any event arrives, because the listener is used
        // without a null check.
        listener.onResult(e.getCommand(), e.getValue());
    }
    
    /** {@inheritDoc} */
    public void onEventIgnored(DialogEvent event) {
        
    }
    
    /**
     * set the listener.
     * @param listener
     */
    public void setListener(DialogResultListener listener) {
        this.listener = listener;
    }
    
    /**
     * Finds the frame or dialog for the given dialog.
     * @param container
     * @return the window, or null
     */
    public static Container findWindow(Dialog container) {
        // Because the argument is itself a Dialog, the first check returns it whenever it is
        // non-null, and null gives null.
        Container parent = container;
        while (true) {
            if (parent == null) {
                return null;
            }
            
            if (parent instanceof JFrame) {
                return parent;
            } else if (parent instanceof Dialog) {
                return parent;
            }
            
            parent = parent.getParent();
        }
    }
}
