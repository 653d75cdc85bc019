package com.tf.write.util;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import com.tf.write.resource.MessageResources;

/**
 * Message boxes whose text is a message key; the int is a JOptionPane message type
 * (0 error, 1 information, 2 warning, 3 question).
 */
public final class MessageDialog {
    private MessageDialog() {
    }

    public static void show(Component parent, String key, int type) {
        showMessage(parent, key, type);
    }

    public static void showMessage(Component parent, String key, int type) {
        JOptionPane.showMessageDialog(parent, MessageResources.getString(key), title(parent), type);
    }

    public static void showMessage(Component parent, String key, Object[] args, int type) {
        JOptionPane.showMessageDialog(parent, MessageFormat.format(MessageResources.getString(key), args), title(parent), type);
    }

    /** A message already in words, with its own title. */
    public static void showMessage(Component parent, String message, String title, int type) {
        JOptionPane.showMessageDialog(parent, message, title, type);
    }

    /** Asks a yes/no question; 0 is yes. */
    public static int showConfirm(Component parent, String key, int type) {
        return JOptionPane.showConfirmDialog(parent, MessageResources.getString(key), title(parent), JOptionPane.YES_NO_OPTION, type);
    }

    private static String title(Component parent) {
        Component c = parent;
        while (c != null && !(c instanceof java.awt.Dialog) && !(c instanceof java.awt.Frame)) {
            c = c.getParent();
        }
        String t = c instanceof java.awt.Dialog ? ((java.awt.Dialog) c).getTitle() : c instanceof java.awt.Frame ? ((java.awt.Frame) c).getTitle() : null;
        return t == null ? "" : t;
    }
}
