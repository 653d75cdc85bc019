package com.tf.common.api;

/**
 * Stands in for the outside scripting API's context of an editor pane. The project only names it
 * as a return type, so it has no members.
 */
public interface ApiContext {
}
