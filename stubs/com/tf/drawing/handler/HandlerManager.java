// A plain stand-in for the drawing engine's handler manager: processes handler requests one after another.
package com.tf.drawing.handler;

public class HandlerManager {

	public synchronized void process(DrawingHandler handler) {
		handler.execute();
	}
}
