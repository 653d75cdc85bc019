package com.tf.write.debug;

/** Assertion check under another name; reports through {@link DebugLog}. */
public final class Assertions {
    public static final boolean enabled = DebugLog.enabled, ENABLED = DebugLog.enabled;

    private Assertions() {
    }

    public static void check(boolean condition) {
        DebugLog.check(condition);
    }
}
