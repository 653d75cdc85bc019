package com.tf.write;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import com.tf.common.util.CommonUtil;

/**
 * The modifier keys of the mouse gestures on the text: the menu shortcut key (Ctrl, Cmd on macOS)
 * follows a link; a drag of the selection copies with Ctrl held (Option on macOS) and moves with
 * no modifier key held.
 */
public final class MouseGestures {

    private static final boolean MAC = CommonUtil.isMacOS();

    private MouseGestures() {
    }

    public static boolean isLinkClick(MouseEvent e) {
        return (e.getModifiersEx() & menuKeyMask()) != 0;
    }

    public static boolean isCopyDrag(MouseEvent e) {
        return (e.getModifiersEx() & (MAC ? InputEvent.ALT_DOWN_MASK : InputEvent.CTRL_DOWN_MASK)) != 0;
    }

    public static boolean isMoveDrag(MouseEvent e) {
        return (e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK
                | InputEvent.META_DOWN_MASK | InputEvent.ALT_GRAPH_DOWN_MASK)) == 0;
    }

    private static int menuKeyMask() {
        try {
            return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        } catch (java.awt.HeadlessException ex) {
            return MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
        }
    }
}
