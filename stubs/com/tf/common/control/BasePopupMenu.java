package com.tf.common.control;

import javax.swing.JPopupMenu;

/**
 * Stands in for the outside base of the application's popup menus; all it needs is JPopupMenu.
 */
public class BasePopupMenu extends JPopupMenu {
}
