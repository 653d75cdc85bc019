/*
 * Handles New, Open and the two Save As keys from the key given at construction. Open runs the
 * shared file dialog, starting in the remembered directory. Both Save As keys hand off to the
 * frame's Save action, and SaveAsPDF first points Save's static format index at the pdf row.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.write.AppSettings;
import com.tf.write.BaseAction;
import com.tf.write.WriteFrameApi;
import com.tf.write.WriteMode;
import com.tf.write.resource.MessageResources;
import com.tf.write.resource.ResourceBundleUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The File actions without a class of their own: NewWrite (a new document), Open (a file chosen
 * in the file dialog), SaveAs and SaveAsPDF (Save As, with the PDF format chosen for the latter).
 */
public class FileAction extends BaseAction {
    /**
     * Each row pairs a label with an extension. The labels are looked up once, when the class
     * loads.
     */
    private static final String[][] OPEN_FORMATS = {{MessageResources.getString("IDMS_DP_TYPE_XML"), "xml"},
            {MessageResources.getString("IDMS_DP_TYPE_DOC"), "doc"}, {MessageResources.getString("IDMS_DP_TYPE_RTF"), "rtf"},
            {MessageResources.getString("IDMS_DP_TYPE_HTML"), "html"}, {"*", "*"}};

    private final String key;

    public FileAction(String key) {
        this.key = key;
    }

    public void actionPerformed(ActionEvent e) {
        WriteFrameApi view = getWriteView(e);
        if (!isBitOneSet(getAvailability(view))) {
            return;
        }
        if (key.equals("NewWrite")) {
            WriteMode.open(null);
        } else if (key.equals("Open")) {
            IFileDialog dialog = FileDialogFactory.createFileDialog((Component) view,
                    (String) ResourceBundleUtil.getResources().get("Open"), 0);
            // Five rows make length - 1 equal to 4, so the dialog starts on the "*" row.
            dialog.setFilters(OPEN_FORMATS, OPEN_FORMATS.length - 1);
            dialog.setCurrentDirectory(AppSettings.getLastDirectory());
            dialog.setVisible(true);
            // With no file chosen, nothing opens and the remembered directory stays as it was.
            if (dialog.getFile() != null) {
                AppSettings.setLastDirectory(dialog.getDirectory());
                WriteMode.open(dialog.getDirectory() + dialog.getFile());
            }
        } else {
            // Every key other than NewWrite and Open ends here, so SaveAs and SaveAsPDF share this
            // path.
            Save save = (Save) view.getActions().get("Save");
            // The loop runs only for SaveAsPDF, and the last pdf row wins. For SaveAs,
            // selectedFormat keeps whatever value it already had.
            for (int i = 0; key.equals("SaveAsPDF") && i < Save.formats.length; i++) {
                if (Save.formats[i][1].equals("pdf")) {
                    Save.selectedFormat = i;
                }
            }
            save.saveIfUnlocked(view);
        }
    }

    /** NewWrite and Open are always available; saving needs a document. */
    public int getAvailability(WriteFrameApi view) {
        if (key.equals("NewWrite") || key.equals("Open")) {
            return 1;
        }
        return super.getAvailability(view);
    }
}
