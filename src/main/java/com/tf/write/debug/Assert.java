package com.tf.write.debug;

/** Assertion check under another name; reports through {@link DebugLog}. */
public final class Assert {
    public static final boolean enabled = DebugLog.enabled, ENABLED = DebugLog.enabled;

    private Assert() {
    }

    public static void check(boolean condition) {
        DebugLog.check(condition);
    }
}
