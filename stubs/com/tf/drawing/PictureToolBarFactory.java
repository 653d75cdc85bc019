// A plain stand-in for the drawing engine's picture tool bar factory: makes sure a host's drawing actions
// exist before picture actions are added, and makes the tool bar.
package com.tf.drawing;

public final class PictureToolBarFactory {

	private PictureToolBarFactory() {
	}

	public static void install(DrawingContext context) {
		context.getDrawingActionMap();
	}

	public static void initialize(DrawingContext context) {
		install(context);
	}

	public static PictureToolBar create(DrawingContext context) {
		return new PictureToolBar(context);
	}
}
