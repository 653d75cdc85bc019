/*
 * Holds a document's drawing layers and serves them, with a default format and a property table,
 * to drawing code through DrawingContainer. The constructor builds both layers, main at index 0
 * and overlay at 1, each bound back to this manager. findDrawingObject searches them in that order
 * and returns the first shape of the given type, or null if neither layer has one.
 */
package com.tf.write.model;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingFormat;
import com.tf.drawing.DrawingLayer;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingState;

import java.util.Hashtable;

public class DrawingManager implements DrawingContainer {
	/** for using layered drawing */
	public static final int LAYER_MAIN = 0;
	public static final int LAYER_OVERLAY = 1;
	public static final int LAYER_COUNT = 2;

	private DrawingLayer[] layers;

	private DrawingFormat defaultFormat = new WriteDrawingFormat();

	/**
	 * <code>properties</code> is used to hold some accompanying information created during the initialization step.
	 */
	private Hashtable properties;
	
	public DrawingManager() {
		layers = new DrawingLayer[LAYER_COUNT];
		layers[LAYER_MAIN] = new WriteDrawingLayer(this);
		layers[LAYER_OVERLAY] = new WriteDrawingLayer(this, 2048);
		properties = new Hashtable();
	}

	/**
	 * layerID indexes the array directly, so only LAYER_MAIN and LAYER_OVERLAY are valid; any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	public DrawingLayer getLayer(int layerID) {
		return layers[layerID];
	}

	public DrawingFormat getDefaultFormat() {
		return defaultFormat;
	}

	// property method
	public Hashtable getProperties() {
		return properties;
	}

	public DrawingState newDrawingState() {
		return new DrawingState();
	}

	/**
	 * Both index getters return a fixed 0.
	 */
	public int getBaseIndex() {
		return 0;
	}

	public int getExtraIndex() {
		return 0;
	}

	public int getLayerCount() {
		return layers.length;
	}

	/** find a drawing object */
	public DrawingShape findDrawingObject(int type) {
		DrawingShape shape;
		for (int ii = 0; ii < layers.length; ii++) {
			shape = layers[ii].getDrawingObject(type);
			if (shape != null) {
				return shape;
			}
		}
		return null;
	}
	
}
