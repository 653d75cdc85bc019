/*
 * Every public check overload passes its arguments to the private three-argument check, which
 * supplies a null message or no stack dump where an overload has none. All the public switches
 * except the two fixed ones copy a single value that is read once, and log prints only while it is
 * true.
 */
package com.tf.write.debug;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Debug switches and assertion checks of the editor. The switches are off unless the
 * system property "tf.write.debug" is set; failed checks are reported on stderr, never thrown.
 */
public final class DebugLog {
    /**
     * Boolean.getBoolean is true only when the property's value is "true", ignoring case, and it
     * is read once at class initialisation, so setting the property later changes nothing.
     */
    public static final boolean enabled = Boolean.getBoolean("tf.write.debug");
    public static final boolean ENABLED = enabled, DEBUG = enabled, ASSERT = enabled, TRACE = enabled;
    public static final boolean assertEnabled = enabled, checksEnabled = enabled, debugEnabled = enabled;
    public static final boolean verbose = enabled, paintViewBounds = enabled, showLineBounds = enabled;
    /**
     * These two stay false whatever the property says.
     */
    public static final boolean disableSavePrompt = false, SKIP_RTF_PASTE = false;
    /**
     * A one-unit dashed line, two on and two off, starting at the dash's beginning.
     */
    public static final Stroke boundsStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] {2f, 2f}, 0f);

    private DebugLog() {
    }

    public static void check(boolean condition) {
        check(condition, null, false);
    }

    public static void check(boolean condition, boolean dump) {
        check(condition, null, dump);
    }

    public static void check(boolean condition, String message) {
        check(condition, message, false);
    }

    public static void checkWithMessage(boolean condition, String message) {
        check(condition, message, false);
    }

    public static void checkWithMessage(boolean condition, String message, boolean dump) {
        check(condition, message, dump);
    }

    public static void checkAndDump(boolean condition, boolean dump) {
        check(condition, null, dump);
    }

    public static void assertTrue(boolean condition) {
        check(condition, null, false);
    }

    public static void assertTrue(boolean condition, String message) {
        check(condition, message, false);
    }

    public static void assertWithMessage(boolean condition, String message) {
        check(condition, message, false);
    }

    public static void report(boolean condition) {
        check(condition, null, false);
    }

    public static void report(boolean condition, String message) {
        check(condition, message, false);
    }

    public static void log(String message) {
        if (enabled) {
            System.err.println(message);
        }
    }

    private static void check(boolean condition, String message, boolean dump) {
        // A passing condition or disabled checks return at once, so a check costs only this test
        // when debugging is off.
        if (condition || !enabled) {
            return;
        }
        // For example, check(false, "x", true) with checks enabled prints "check failed: x" and
        // then the calling thread's stack.
        System.err.println("check failed" + (message == null ? "" : ": " + message));
        if (dump) {
            // Thread.dumpStack prints the current stack trace to stderr without throwing, so the
            // caller carries on.
            Thread.dumpStack();
        }
    }
}
