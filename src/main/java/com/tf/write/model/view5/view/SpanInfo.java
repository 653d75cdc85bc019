package com.tf.write.model.view5.view;

/** The measured spans of a flow view's children along one axis. */
class SpanInfo {
    int maxSpan;
    int totalSpan;

    SpanInfo(FlowView owner) {
    }
}
