package com.tf.write.viewer.ui.dlg;

import com.tf.write.resource.MessageResources;

/**
 * Holds the ids, texts and types of the go-to items.
 * 
 */
class GoToWhatItems {
    /**
     * The three arrays are parallel: one index picks an id, a text and a type, so all three
     * resources need the same length.
     */
    String[] ids;
    String[] texts;
    String[] types;
    
    static final int ID_INDEX = 0;
    static final int TEXT_INDEX = 1;
    private final FindReplaceDialog owner;

    GoToWhatItems(FindReplaceDialog owner) {
        this.owner = owner;
        ids = MessageResources.getStringArray("IDMS_FRG_GO_TO_WHAT_ID");
        texts = MessageResources.getStringArray("IDMS_FRG_GO_TO_WHAT_TEXT");
        types = MessageResources.getStringArray("IDMS_FRG_GO_TO_WHAT_TYPE");
    }
    
    /**
     * Returns the go to item's ID.
     * 
     * @param index the item index
     * @return the id
     */
    String getId(int index) {
        return ids[index];
    }

    /**
     * Returns the go to item's text.
     * 
     * @param index the item index
     * @return the text
     */
    String getText(int index) {
        return texts[index];
    }
    
    /**
     * Returns the go to item's type.
     * 
     * @param index the item index
     * @return the type
     */
    int getType(int index) {
        // Each type entry must be a decimal integer, or NumberFormatException is thrown. An index
        // out of range throws as well.
        return Integer.parseInt(types[index]);
    }
    
}
