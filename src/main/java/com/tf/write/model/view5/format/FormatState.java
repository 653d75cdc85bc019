package com.tf.write.model.view5.format;

/** Where formatting of a page resumes: the body's wrap state left by the page before. */
public class FormatState {
    private final WrapState bodyFormat;

    public FormatState(WrapState bodyFormat) {
        this.bodyFormat = bodyFormat;
    }

    public WrapState getBodyFormat() {
        return bodyFormat;
    }
}
