/*
 * Converts lengths between pixels, inches and twips, gives one shared off-screen Graphics for text
 * measuring, maps image file extensions to the type codes passed to FileImageResource, and tells
 * whether a Graphics draws to a printer, export, PDF or SVG target. All state is static: the
 * screen resolution, read once when the class loads, and the shared Graphics, built lazily.
 */
package com.tf.write.model.view5.utils;

import com.tf.common.awt.GraphicsWrapper;
import com.tf.common.awt.ScreenUtil;
import com.tf.common.filter.ExportGraphics;
import com.tf.drawing.DrawingShape;
import com.tf.writefilter.drawing.DrawingFlag;
import com.tf.writefilter.drawing.DrawingKeys;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterGraphics;

/**
 * Utility methods for unit conversion and drawing.
 */

public class DrawingUtil {

	/**
	 * Read only once, so a later change of screen resolution is not seen by any of the pixel
	 * conversions.
	 */
	private static int screenResolution = ScreenUtil.getScreenResolution(); // pixel / inch
	private static Graphics sharedGraphics = null;
	
	/**
	 * Converts pixels to inches using the screen resolution.
	 */
	public static float pixelsToInches(float pixels){
		return pixels / (float) screenResolution;
	}
	
	/**
	 * Converts inches to pixels using the screen resolution.
	 */
	public static float inchesToPixels(float inches) {
		return inches * (float) screenResolution;
	}

	/**
	 * A twip is 1/1440 inch, so 0.5 inch gives 720 twips; the twip and inch conversions need no
	 * screen resolution.
	 */
	public static float inchesToTwips(float inches) {
		return inches * (float) 1440;
	}

	public static float twipsToInches(float twips) {
		return twips / (float) 1440;
	}
	
	/**
	 * Multiplies before dividing, so integer division truncates only once; at a resolution of 96,
	 * 10 pixels give 14400 / 96 = 150 twips, and twipsToPixels(150) gives 150 * 96 / 1440 = 10.
	 */
	public static int pixelsToTwips(int pixels) {
		return pixels * 1440 / screenResolution;
	}

	public static int twipsToPixels(int twips) {
		return twips * screenResolution / 1440;
	}

	public static Graphics getSharedGraphics() {
		// Built on the first call from a 1x1 image with fractional metrics on; every later call
		// returns that same object, which TextWidthCalculator passes to getStringBounds.
		if (sharedGraphics == null) {					
			sharedGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
			((Graphics2D)sharedGraphics).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
					RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		}
		return sharedGraphics;
	}
	
	
	/**
	 * <p>Get target image type by image's extension</p>
	 * <p>Target image type is used for FileImageResource object</p>
	 */

	public static int getImageTypeByExtension(String fileName){
		
		if( fileName == null ){
			return -1;
		}
		
		// Lower-casing first lets ".JPG" match ".jpg"; ".wmf" and ".emf" share one code, and any
		// extension not listed here, ".jpeg" among them, gives -1 like null.
		fileName = fileName.toLowerCase();
		
		if (fileName.endsWith(".gif")) {
			return 0;
		} else if (fileName.endsWith(".jpg")) {
			return 1;
		} else if (fileName.endsWith(".bmp")) {
			return 3;
		} else if (fileName.endsWith(".wmf") || fileName.endsWith(".emf")) {
			return 2;
		}else if (fileName.endsWith(".wmz") ) {
			return 11;
		}else if (fileName.endsWith(".emz")) {
			return 12;
		}else if (fileName.endsWith(".png")) {
			return 4;
		}else if (fileName.endsWith(".pict") || fileName.endsWith(".pct")) {
			return 8;
		}else if(fileName.endsWith(".tiff") || fileName.endsWith(".tif")) {
			return 9;
		}
		else {
			return -1;
		}
	}

	static public boolean isDrawingFlagSet(DrawingShape drawingShape) {
		return ((DrawingFlag) drawingShape.getProperty(DrawingKeys.FLAG)).isSet();
	}
	
	static public boolean isPrinterOrPdfGraphics(Graphics graphics){
		Graphics picturePrimaryTarget = graphics;
		
		// Each layer is tested before it is unwrapped, so a printer graphics inside a
		// GraphicsWrapper is found on the second pass; a layer that matches nothing and is not a
		// wrapper ends the loop with false.
		while(picturePrimaryTarget != null) {
			if(picturePrimaryTarget instanceof PrinterGraphics
					|| (Object) picturePrimaryTarget instanceof ExportGraphics) {
				return true;
			}
			if(picturePrimaryTarget.getClass().getName().endsWith("PdfGraphics2D") 
					|| picturePrimaryTarget.getClass().getName().endsWith("SVGGraphics2D")){
				return true;
			}
			// unwrap wrapped graphics until the real target is reached
			if((Object) picturePrimaryTarget instanceof GraphicsWrapper) {
				picturePrimaryTarget = ((GraphicsWrapper) (Object) picturePrimaryTarget)
						.getWrappedGraphics();
			} else {
				break;
			}
		}
		
		return false;
	}
}
