package com.tf.write.viewer.ui;

/**
 * The kinds of menu item a popup menu builder can add.
 */
public interface MenuItemTypes {

    public static final int MENU_ITEM = 0;
    public static final int CHECK_BOX_ITEM = 1;
    public static final int RADIO_ITEM = 2;
    /** A radio item that starts out selected. */
    public static final int RADIO_SELECTED_ITEM = 3;
}
