package com.tf.write.model.parser;

import com.tf.write.model.StreamParser;

/**
 * A parser handed to the reader it feeds, so that the reader can end the parse once it has read
 * what it needs (for example the end of a pasted fragment).
 */
public abstract class ParserCallback extends StreamParser {
    private volatile boolean stopped;

    /** Asks the parser to stop after the current element. */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Clears the stop request before a new parse. */
    protected void reset() {
        stopped = false;
    }
}
