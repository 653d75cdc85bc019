/*
 * Rebuilds the recent-files menu, flips toggle actions and hands out the themed tool bar panel for
 * a frame. updateRecentFiles finds the menu by its action command with a depth-first search over
 * the menu bar and nested submenus, then replaces all of its items with one per recent path.
 * Nothing is kept between calls: each call reads the frame's menu bar, action table and
 * recent-file list afresh.
 */
package com.tf.write.viewer.ui;

import com.tf.common.swing.ToggleAction;
import com.tf.write.AppSettings;
import com.tf.write.WriteFrameApi;
import com.tf.write.WriteMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Helpers of the frame's user interface: the themed background of the tool bar area, the
 * toggle state of an action, and the recent-files menu.
 */
public class UiUtil {

    /** The panel behind the tool bars, painted with the theme's gradient. */
    public JPanel createToolBarPanel() {
        return new ThemedPanel(this);
    }

    /**
     * A missing action table, an unknown key or an action that is not a ToggleAction changes
     * nothing, so callers need not check first.
     */
    public static void setActionSelected(WriteFrameApi view, String key, boolean selected) {
        Action action = view.getActionTable() == null ? null : view.getActionTable().get(key);
        if (action instanceof ToggleAction) {
            ((ToggleAction) action).setSelected(selected);
        }
    }

    /** Refills the frame's "MenuFileRecent" menu from the recent files, newest first. */
    public static void updateRecentFiles(WriteFrameApi view) {
        JMenu menu = findMenu(view.getJMenuBar(), "MenuFileRecent");
        if (menu == null) {
            return;
        }
        menu.removeAll();
        List files = AppSettings.getRecentFiles();
        for (int i = 0; i < files.size(); i++) {
            final String path = (String) files.get(i);
            // Only the file name is shown: a first entry /docs/report.doc is labelled "1
            // report.doc", and the full path goes to the tooltip.
            JMenuItem item = new JMenuItem((i + 1) + " " + new File(path).getName());
            item.setMnemonic('1' + i);
            item.setToolTipText(path);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    WriteMode.open(path);
                }
            });
            menu.add(item);
        }
        // With no recent files the menu stays in place, empty and disabled.
        menu.setEnabled(!files.isEmpty());
    }

    private static JMenu findMenu(JMenuBar bar, String command) {
        for (int i = 0; bar != null && i < bar.getMenuCount(); i++) {
            JMenu found = findMenu(bar.getMenu(i), command);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JMenu findMenu(JMenu menu, String command) {
        // A null menu gives null; a menu is matched before its items, only JMenu items are
        // searched further, and the first match wins.
        if (menu == null || command.equals(menu.getActionCommand())) {
            return menu;
        }
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) instanceof JMenu) {
                JMenu found = findMenu((JMenu) menu.getItem(i), command);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
