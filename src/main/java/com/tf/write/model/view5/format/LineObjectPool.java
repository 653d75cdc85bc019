/*
 * Keeps one static free list of LineInfo and one of LineBreaker, shared by all threads under the
 * class lock; obtain takes the most recently released object or makes a new one, and release
 * resets it and then keeps it only while its list holds fewer than MAX.
 */
package com.tf.write.model.view5.format;

import java.util.ArrayList;

/** Reuses the per-line scratch records of the formatter instead of allocating them per line. */
final class LineObjectPool {
    /**
     * Caps each list at 8 objects; a released object past that is dropped after its reset.
     */
    private static final int MAX = 8;
    private static final ArrayList<LineInfo> lineInfos = new ArrayList<LineInfo>();
    private static final ArrayList<LineBreaker> lineBreakers = new ArrayList<LineBreaker>();

    private LineObjectPool() {
    }

    static synchronized LineInfo obtainLineInfo() {
        return lineInfos.isEmpty() ? new LineInfo() : lineInfos.remove(lineInfos.size() - 1);
    }

    static synchronized void releaseLineInfo(LineInfo info) {
        info.reset();
        if (lineInfos.size() < MAX) {
            lineInfos.add(info);
        }
    }

    static synchronized LineBreaker obtainLineBreaker() {
        return lineBreakers.isEmpty() ? new LineBreaker() : lineBreakers.remove(lineBreakers.size() - 1);
    }

    static synchronized void releaseLineBreaker(LineBreaker breaker) {
        breaker.reset();
        if (lineBreakers.size() < MAX) {
            lineBreakers.add(breaker);
        }
    }
}
