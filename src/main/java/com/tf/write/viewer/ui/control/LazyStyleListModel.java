/*
 * List model for StyleComboBox that fills its items from FontUtils.getFontNames when an element is
 * first read, not at construction. getElementAt goes through ensureLoaded, which loads only while
 * the inherited itemsLoaded flag is false and then sets the local loaded flag, so later reads skip
 * the check.
 */
package com.tf.write.viewer.ui.control;

import com.tf.common.control.LazyComboBoxModel;
import com.tf.write.model.util.FontUtils;

import java.util.ArrayList;
import java.util.Arrays;

class LazyStyleListModel
    extends LazyComboBoxModel
{
    private boolean loaded;
    private final StyleComboBox owner;
    
    LazyStyleListModel(StyleComboBox scb)
    {
        owner = scb;
        loaded = false;
    }

    protected void loadItems()
    {
        String[] fontNames = FontUtils.getFontNames();
        // The extra capacity of 20 lets up to 20 more entries be added before the list has to
        // grow.
        items = new ArrayList<>(fontNames.length + 20);
        items.addAll(Arrays.asList(fontNames));
        itemsLoaded = true;
    }

    private void ensureLoaded()
    {
        if (itemsLoaded == false)
        {
            loadItems();
        }
        loaded = true;
    }

    public Object getElementAt(int index)
    {
        if (loaded == false)
        {
            ensureLoaded();
        }
        // An index outside the list returns null instead of throwing.
        if (0 <= index && index < items.size())
        {
            return items.get(index);
        }
        return null;
    }
}
