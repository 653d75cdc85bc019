package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.XMLDocument;

import java.io.File;
import java.util.Properties;

/**
 * The application's controller of one open document: its file name, untitled and modified
 * states, file properties ("file.type", from the name's extension when opened, else set by a
 * save), and the editor that shows it with its undo history.
 * Edits made during a batch update (field refreshes) are not recorded for undo.
 */
public class DocumentController {
    private final DocumentContext context;
    private final Properties properties = new Properties();
    private String fileName;
    private boolean untitled;
    private boolean batchUpdate;

    public DocumentController(DocumentContext context, String fileName, boolean untitled) {
        this.context = context;
        this.fileName = fileName;
        this.untitled = untitled;
        String name = untitled || fileName == null ? "" : fileName.toLowerCase();
        String[][] types = {{".xml", "application/xml"}, {".rtf", "application/rtf"}, {".htm", "text/html"},
                {".html", "text/html"}, {".txt", "text/plain"}};
        for (int i = 0; i < types.length; i++) {
            if (name.endsWith(types[i][0])) {
                properties.put("file.type", types[i][1]);
            }
        }
    }

    public DocumentContext getContext() {
        return context;
    }

    public DocumentContext getDocumentContext() {
        return context;
    }

    public XMLDocument getDocument() {
        return (XMLDocument) context.getDocument();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        if (context.getEditor() != null) {
            context.getEditor().updateTitle();
        }
    }

    public boolean isUntitled() {
        return untitled;
    }

    public void setUntitled(boolean untitled) {
        this.untitled = untitled;
    }

    /** The document is read-only, or its file exists and cannot be written. */
    public boolean isReadOnly() {
        File file = untitled || fileName == null ? null : new File(fileName);
        return getDocument().isReadOnly() || (file != null && file.exists() && !file.canWrite());
    }

    public void setModified(boolean modified) {
        setModified(modified, true);
    }

    /** Sets the document's modified flag; notify also tells the frame (title and close prompt). */
    public void setModified(boolean modified, boolean notify) {
        getDocument().setModified(modified);
        if (context.getEditor() != null) {
            context.getEditor().setModified(modified);
            if (notify) {
                context.getEditor().updateTitle();
            }
        }
    }

    public boolean canUndo() {
        return context.canUndo();
    }

    public void undo() {
        context.undo();
    }

    public boolean canRedo() {
        return context.canRedo();
    }

    public void redo() {
        context.redo();
    }

    /** While a batch update runs, the undo history does not hear the document's edits. */
    public void setBatchUpdate(boolean batchUpdate) {
        if (this.batchUpdate != batchUpdate) {
            this.batchUpdate = batchUpdate;
            if (batchUpdate) {
                getDocument().removeUndoableEditListener(context.getUndoHistory());
            } else {
                getDocument().addUndoableEditListener(context.getUndoHistory());
            }
        }
    }

    public Properties getProperties() {
        return properties;
    }

    /** Lays out and repaints the editor after a change it was not told of. */
    public void refresh() {
        context.revalidate();
        context.repaint();
    }

    /** Detaches the editor's kit from the document (its updater threads stop). */
    public void dispose() {
        context.setEditorKit(null);
    }
}
