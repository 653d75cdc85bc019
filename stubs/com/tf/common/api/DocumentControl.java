package com.tf.common.api;

import java.io.IOException;
import java.util.Properties;

/**
 * Stands in for the outside scripting API's document contract: the calls a scripting or embedding
 * host makes on one open document (ViewActionHandler carries them out on an editor pane).
 */
public interface DocumentControl extends ApiContext {
    void appendItem(DocumentItem item);

    DocumentItem getItem(int pos);

    void insertContent(DocumentItem item);

    void close(int saveOption) throws IOException;

    void save(int saveOption) throws IOException;

    void saveAs(String fileName, int saveOption) throws IOException;

    boolean canUndo();

    boolean canRedo();

    void undo(int count);

    void redo(int count);

    void print() throws IOException;

    void selectRange(String range);

    void selectItem(DocumentItem item);

    void copy();

    void cut();

    void paste();

    boolean isEditable();

    void setEditable(boolean editable);

    Properties getProperties();

    void setProperties(Properties properties);
}
