// Stands in for the drawing engine's per-session drawing state (created by a container; no members called).
package com.tf.drawing;

public class DrawingState {
}
