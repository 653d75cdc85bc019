package com.tf.write.model.view5.debug;

/**
 * The debug window that owns an element tree and its cell renderer. The tree and the renderer
 * only keep it; they call nothing on it.
 */
interface DebugContext {
}
