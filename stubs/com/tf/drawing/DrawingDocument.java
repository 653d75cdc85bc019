// Stands in for the drawing engine's drawing document of a host: its shape layer, pictures (blip store),
// hit detector, handler manager and undo manager. A host that keeps none gets one per host object.
package com.tf.drawing;

import java.util.Map;
import java.util.WeakHashMap;

import com.tf.drawing.handler.HandlerManager;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.drawing.util.BlipStore;

public class DrawingDocument {

	private static final Map<Object, DrawingDocument> BY_HOST = new WeakHashMap<>();

	private final DrawingLayer layer = new DrawingLayer();
	private final BlipStore blipStore = new BlipStore();
	private final HitDetector hitDetector = new HitDetector(layer);
	private final HandlerManager handlerManager = new HandlerManager();
	private final DrawingUndoManager undoManager = new DrawingUndoManager();

	static synchronized DrawingDocument of(Object host) {
		return BY_HOST.computeIfAbsent(host, h -> new DrawingDocument());
	}

	public BlipStore getBlipStore() {
		return blipStore;
	}

	DrawingLayer getLayer() {
		return layer;
	}

	HitDetector getHitDetector() {
		return hitDetector;
	}

	HandlerManager getHandlerManager() {
		return handlerManager;
	}

	DrawingUndoManager getUndoManager() {
		return undoManager;
	}
}
