package com.tf.write.viewer.ui.control;

import com.tf.common.control.FontCellRenderer;
import com.tf.write.model.util.FontUtils;

public class StyleComboBox
    extends WriteComboBox
{

    public StyleComboBox()
    {
        // super() installs the editor listeners before the lazy model replaces the default one.
        super();

        // the items are loaded on first access
        setModel(new LazyStyleListModel(this));
        setRenderer(new FontCellRenderer());
    }

    /**
     * Selects the name at the given index, or clears the selection for -1.
     */
    public void selectByIndex(int iStyleIdx)
    {
        if (iStyleIdx == -1)
        {
            this.getModel().setSelectedItem(null);
            return;
        }
        this.getModel().setSelectedItem(FontUtils.getFontNameAt(iStyleIdx));
    }

    /**
     * @return  whether the selected item equals, ignoring case, the name at the given index;
     *          false when nothing is selected
     * @param  styleIndex  index of the name it is checked against
     */
    public boolean matchesStyle(int styleIndex)
    {
        // The selected item must be a String; any other type fails this cast.
        String selectedName = (String) this.getSelectedItem();
        if (selectedName == null)
        {
            return false;
        }
        return selectedName.equalsIgnoreCase(FontUtils.getFontName(styleIndex));
    }

}
