package com.tf.common.api;

/**
 * Stands in for the outside scripting API's context of an editor pane: what a scripting or
 * embedding host gets for a pane (EditActions.getContext). The pane hands out its DocumentControl,
 * which is one.
 */
public interface ApiContext {
}
